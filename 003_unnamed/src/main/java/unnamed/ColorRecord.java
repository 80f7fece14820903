package unnamed;

/**
 * The split menu colors record (0xF11E) of the drawing group: the colors offered first for fill,
 * line, shadow and text (3-D) in the drawing menus.
 */
public class ColorRecord extends FixedRecord {
    public static final short RECORD_ID = (short) 0xF11E;

    public ColorRecord() {
        super(RECORD_ID, 4);
    }

    public final void setFillColor(int color) {
        values[0] = color;
    }

    public final void setLineColor(int color) {
        values[1] = color;
    }

    public final void setShadowColor(int color) {
        values[2] = color;
    }

    public final void setTextColor(int color) {
        values[3] = color;
    }
}
