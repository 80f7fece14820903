/*
 * Holds the four edge coordinates of a rectangle plus a flipped flag that the constructor sets to
 * false.
 */
package unnamed;

public final class RectangleBounds {

    int left;
    int top;
    int right;
    int bottom;
    boolean flipped;

    public RectangleBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.flipped = false;
    }
}
