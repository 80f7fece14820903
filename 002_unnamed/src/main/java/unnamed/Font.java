/*
 * Per-font measurement operations, each taking the font size as its first argument.
 */
package unnamed;

public interface Font {
    BoundsRect getCharBounds(float f, char c);

    void getCharWidths(float f, char[] cArr, int i, int i2, float[] fArr);

    void getMetrics(float f, LineMetrics lineMetrics);

    int getStyle();
}
