/*
 * Holds a PointStyle reference and a short id that starts at 2.
 */
package unnamed;

public final class Connector extends ChartElement {
    public PointStyle connector;
    public short id = 2;
}
