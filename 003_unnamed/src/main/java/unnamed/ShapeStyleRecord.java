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

    public final void setHorizontalAlignment(byte horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public final void setVerticalAlignment(byte verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public final void setBackgroundMode(short backgroundMode) {
        this.backgroundMode = backgroundMode;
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

    public final void setTextColorIndex(short colorIndex) {
        this.colorIndex = colorIndex;
    }

    public final void setRotation(short rotation) {
        this.rotation = rotation;
    }

    public final void setAutoColor(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setShowKey(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setShowValue(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }

    public final void setAutoText(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x10) : (this.flags & ~0x10));
    }

    public final void setGenerated(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x20) : (this.flags & ~0x20));
    }

    public final void setDeleted(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x40) : (this.flags & ~0x40));
    }

    public final void setAutoMode(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x80) : (this.flags & ~0x80));
    }

    public final void setShowLabelAndPercent(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x800) : (this.flags & ~0x800));
    }

    public final void setShowPercent(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1000) : (this.flags & ~0x1000));
    }

    public final void setShowBubbleSizes(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2000) : (this.flags & ~0x2000));
    }

    public final void setVertical(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4000) : (this.flags & ~0x4000));
    }
}
