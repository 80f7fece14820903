/*
 * Holds left, top, right and bottom edges as doubles plus an int zIndex, all set by the
 * constructor and publicly writable.
 */
package unnamed;

public final class SelectionStats {
    public double left;
    public double top;
    public double right;
    public double bottom;
    public int zIndex;

    public SelectionStats(double left, double top, double right, double bottom, int zIndex) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.zIndex = zIndex;
    }
}
