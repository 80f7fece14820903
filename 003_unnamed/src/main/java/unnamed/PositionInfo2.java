/*
 * Holds width, height and depth as integers, each zero until set; ContextRegistry keeps these in
 * insertion order.
 */
package unnamed;

public final class PositionInfo2 {

    private int width;
    private int height;
    private int depth;

    public final int getDepth() {
        return depth;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
