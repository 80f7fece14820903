/*
 * Public holder: a short index plus border, shade and link references.
 */
package unnamed;

public final class Binding extends ChartElement {
    public short cellIndex;
    public LabelStyle border;
    public ShapeProperties shade;
    public ValueRecord link;
}
