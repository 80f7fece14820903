/*
 * Pairs an empty fill colour list with an empty line colour list, created per instance.
 */
package unnamed;

public final class ColorPair {
    public FillColorList fillColors = new FillColorList();
    public LineColorList lineColors = new LineColorList();
}
