package unnamed;

/**
 * The chart record LEGEND (sid 0x1015): position and size of the legend, where it is docked,
 * the spacing and flags (auto position 0x1, auto x 0x4, auto y 0x8, vertical 0x10, was a data
 * table 0x20).
 */
public final class LegendRecord extends BiffRecord {
    public static final short sid = 0x1015;

    private int x;
    private int y;
    private int width;
    private int height;
    private byte location;
    private byte spacing;
    private short flags;

    public LegendRecord() {
    }

    public LegendRecord(LittleEndianInput in) {
        this.x = in.readInt();
        this.y = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.location = in.readByte();
        this.spacing = in.readByte();
        this.flags = in.readShort();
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
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeInt(this.width);
        out.writeInt(this.height);
        out.writeByte(this.location);
        out.writeByte(this.spacing);
        out.writeShort(this.flags);
    }

    public final int getBoxLeft() {
        return this.x;
    }

    public final int getBoxTop() {
        return this.y;
    }

    public final int getBoxRight() {
        return this.width;
    }

    public final int getBoxBottom() {
        return this.height;
    }

    public final byte getType() {
        return this.location;
    }

    public final byte getMode() {
        return this.spacing;
    }

    /** The legend is placed automatically. */
    public final boolean getLayoutFlags() {
        return (this.flags & 0x1) != 0;
    }

    public final boolean getAutoPosition() {
        return (this.flags & 0x2) != 0;
    }

    /** Its x is automatic. */
    public final boolean getAutoSize() {
        return (this.flags & 0x4) != 0;
    }

    /** Its y is automatic. */
    public final boolean getVertical() {
        return (this.flags & 0x8) != 0;
    }

    /** The entries are stacked vertically. */
    public final boolean getShowValue() {
        return (this.flags & 0x10) != 0;
    }

    /** The legend was a data table. */
    public final boolean getShowCategory() {
        return (this.flags & 0x20) != 0;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setPosition(byte location) {
        this.location = location;
    }

    public final void setSpacing(byte spacing) {
        this.spacing = spacing;
    }

    public final void setAutoPosition(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setAutoSeries(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setAutoX(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }

    public final void setAutoY(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x8) : (this.flags & ~0x8));
    }

    public final void setVertical(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x10) : (this.flags & ~0x10));
    }

    public final void setDataTable(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x20) : (this.flags & ~0x20));
    }
}
