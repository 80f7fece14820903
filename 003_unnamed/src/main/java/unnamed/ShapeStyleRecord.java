package unnamed;

/**
 * The chart record TEXT (sid 0x1025): alignment, background mode, colour, position and size,
 * flags, palette index and rotation of a text label.
 */
public final class ShapeStyleRecord extends BiffRecord {
    public static final short sid = 0x1025;

    private byte horizontalAlignment;
    private byte verticalAlignment;
    private short backgroundMode;
    private int color;
    private int x;
    private int y;
    private int width;
    private int height;
    private short flags;
    private short colorIndex;
    private short flags2;
    private short rotation;

    public ShapeStyleRecord() {
    }

    public ShapeStyleRecord(LittleEndianInput in) {
        this.horizontalAlignment = in.readByte();
        this.verticalAlignment = in.readByte();
        this.backgroundMode = in.readShort();
        this.color = in.readInt();
        this.x = in.readInt();
        this.y = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.flags = in.readShort();
        this.colorIndex = in.readShort();
        this.flags2 = in.readShort();
        this.rotation = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 32;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeByte(this.horizontalAlignment);
        out.writeByte(this.verticalAlignment);
        out.writeShort(this.backgroundMode);
        out.writeInt(this.color);
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeInt(this.width);
        out.writeInt(this.height);
        out.writeShort(this.flags);
        out.writeShort(this.colorIndex);
        out.writeShort(this.flags2);
        out.writeShort(this.rotation);
    }

    public final byte getWidthScale() {
        return this.horizontalAlignment;
    }

    public final byte getHeightScale() {
        return this.verticalAlignment;
    }

    public final short getLabelIndex() {
        return this.backgroundMode;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final short getGroupIndex() {
        return this.colorIndex;
    }

    public final short getSeriesIndex() {
        return this.flags2;
    }

    public final short getDepthScale() {
        return this.rotation;
    }

    /** The colour is automatic. */
    public final boolean getFilled() {
        return (this.flags & 0x1) != 0;
    }

    /** The legend key is shown. */
    public final boolean getAnimated() {
        return (this.flags & 0x2) != 0;
    }

    /** The value is shown. */
    public final boolean getShadowed() {
        return (this.flags & 0x4) != 0;
    }

    /** The text is automatic. */
    public final boolean getRoundedCorners() {
        return (this.flags & 0x10) != 0;
    }

    /** The label was generated. */
    public final boolean getVaryColors() {
        return (this.flags & 0x20) != 0;
    }

    /** The label was deleted. */
    public final boolean getOutlined() {
        return (this.flags & 0x40) != 0;
    }

    /** The background mode is automatic. */
    public final boolean getShowMarkers() {
        return (this.flags & 0x80) != 0;
    }

    /** Label and percentage are shown. */
    public final boolean getDraggable() {
        return (this.flags & 0x800) != 0;
    }

    /** The percentage is shown. */
    public final boolean getShowLabel() {
        return (this.flags & 0x1000) != 0;
    }

    /** Bubble sizes are shown. */
    public final boolean getSmooth() {
        return (this.flags & 0x2000) != 0;
    }

    /** The category label is shown. */
    public final boolean getSelectable() {
        return (this.flags & 0x4000) != 0;
    }

    public final int getColor() {
        return this.color;
    }
}
