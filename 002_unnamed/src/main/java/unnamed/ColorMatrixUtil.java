/*
 * Builds a colour matrix that multiplies the three colour channels by a contrast slope s and
 * offsets them so the value 256*mid/100 stays fixed.
 */
package unnamed;

public final class ColorMatrixUtil {
    public static ColorMatrix2 createContrastMatrix(float progress, float mid) {
        ColorMatrix2 cm = new ColorMatrix2();
        float s = 0;
        // Progress 0..50 maps s to 0..1 and 50..100 maps it to 1..3.5. For example, progress 75
        // and mid 50 give s = 2.25 and offset 128*(1-2.25) = -160, so 128*2.25-160 = 128.
        if(progress < 50.0f) {
            s = progress / 50.0f;
        } else if(progress > 50.0f) {
            s = 1.0f + (progress - 50.0f) / 50.0f * 2.5f;
        } else {
            s = 1.0f;
        }
        cm.set(new float[]{s, 0.0f, 0.0f, 0.0f, (256.0f * mid / 100.0f) * (1.0f - s),
                0.0f, s, 0.0f, 0.0f, (256.0f * mid / 100.0f) * (1.0f - s), 0.0f, 0.0f, s,
                0.0f, (256.0f * mid / 100.0f) * (1.0f - s), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        return cm;
    }
}
