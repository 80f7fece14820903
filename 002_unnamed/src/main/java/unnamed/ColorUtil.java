/*
 * Replaces a colour's top byte with alpha scaled from 0–1 to 0–255.
 */
package unnamed;

public final class ColorUtil {
    public static int applyAlpha(int color, float alpha) {
        int alphaFix = (int)(alpha*255.0F) << 24;
        return alphaFix | color & 16777215;
    }

}
