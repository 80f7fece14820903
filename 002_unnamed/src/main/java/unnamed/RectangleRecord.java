package unnamed;

/**
 * The group shape record (0xF009): the rectangle of the group's child coordinate space, left, top,
 * right and bottom.
 */
public class RectangleRecord extends FixedRecord {
    public static final short RECORD_ID = (short) 0xF009;

    public RectangleRecord() {
        super(RECORD_ID, 4);
        setVersion((short) 1);
    }

    public final int getLeft() { return values[0]; }
    public final int getTop() { return values[1]; }
    public final int getRight() { return values[2]; }
    public final int getBottom() { return values[3]; }

    public final void setLeft(int v) { values[0] = v; }
    public final void setTop(int v) { values[1] = v; }
    public final void setRight(int v) { values[2] = v; }
    public final void setBottom(int v) { values[3] = v; }

    public final void setX1(int v) { values[0] = v; }
    public final void setY1(int v) { values[1] = v; }
    public final void setX2(int v) { values[2] = v; }
    public final void setY2(int v) { values[3] = v; }

    public final void setRectLeft(int v) { values[0] = v; }
    public final void setRectTop(int v) { values[1] = v; }
    public final void setRectRight(int v) { values[2] = v; }
    public final void setRectBottom(int v) { values[3] = v; }
}
