package unnamed;

/**
 * The child anchor record (0xF00F): where a shape of a group lies in the group's coordinate space,
 * left (dx1), top (dy1), right (dx2) and bottom (dy2). Table cells use it as their grid position.
 */
public class ShapeInsets extends FixedRecord {
    public static final short RECORD_ID = (short) 0xF00F;

    public ShapeInsets() {
        super(RECORD_ID, 4);
    }

    public final int getLeft() { return values[0]; }
    public final int getTop() { return values[1]; }
    public final int getRight() { return values[2]; }
    public final int getBottom() { return values[3]; }

    public final int getLeftIndex() { return values[0]; }
    public final int getTopIndex() { return values[1]; }
    public final int getRightIndex() { return values[2]; }
    public final int getBottomIndex() { return values[3]; }

    public final int getInsetLeft() { return values[0]; }
    public final int getInsetTop() { return values[1]; }
    public final int getInsetRight() { return values[2]; }
    public final int getInsetBottom() { return values[3]; }

    public final void setLeft(int v) { values[0] = v; }
    public final void setTop(int v) { values[1] = v; }
    public final void setRight(int v) { values[2] = v; }
    public final void setBottom(int v) { values[3] = v; }

    public final void setDx1(int v) { values[0] = v; }
    public final void setDy1(int v) { values[1] = v; }
    public final void setDx2(int v) { values[2] = v; }
    public final void setDy2(int v) { values[3] = v; }
}
