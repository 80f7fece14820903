package unnamed;

/**
 * The chart record POS (sid 0x104F): the position modes of the top-left and bottom-right corners
 * of a chart element and its coordinates (each coordinate followed by an unused word).
 */
public final class PositionRecord extends BiffRecord {
    public static final short sid = 0x104F;

    private short topLeftMode;
    private short bottomRightMode;
    private short x1;
    private short unused1;
    private short y1;
    private short unused2;
    private short x2;
    private short unused3;
    private short y2;
    private short unused4;

    public PositionRecord() {
    }

    public PositionRecord(LittleEndianInput in) {
        this.topLeftMode = in.readShort();
        this.bottomRightMode = in.readShort();
        this.x1 = in.readShort();
        this.unused1 = in.readShort();
        this.y1 = in.readShort();
        this.unused2 = in.readShort();
        this.x2 = in.readShort();
        this.unused3 = in.readShort();
        this.y2 = in.readShort();
        this.unused4 = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 20;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.topLeftMode);
        out.writeShort(this.bottomRightMode);
        out.writeShort(this.x1);
        out.writeShort(this.unused1);
        out.writeShort(this.y1);
        out.writeShort(this.unused2);
        out.writeShort(this.x2);
        out.writeShort(this.unused3);
        out.writeShort(this.y2);
        out.writeShort(this.unused4);
    }

    public final short getBoundsLeft() {
        return this.x1;
    }

    public final short getBoundsTop() {
        return this.y1;
    }

    public final short getBoundsRight() {
        return this.x2;
    }

    public final short getBoundsBottom() {
        return this.y2;
    }

    /** How the top-left corner is placed (MDCHART, MDABS, MDPARENT...). */
    public final short getBoundsWidth() {
        return this.topLeftMode;
    }

    /** How the bottom-right corner is placed; 2 makes x2 and y2 a width and height. */
    public final short getBoundsHeight() {
        return this.bottomRightMode;
    }

    public final void setXMode(short mode) {
        this.topLeftMode = mode;
    }

    public final void setYMode(short mode) {
        this.bottomRightMode = mode;
    }

    public final void setX(short x) {
        this.x1 = x;
    }

    public final void setY(short y) {
        this.y1 = y;
    }

    public final void setWidth(short width) {
        this.x2 = width;
    }

    public final void setHeight(short height) {
        this.y2 = height;
    }
}
