package unnamed;

/**
 * The chart record TICK (sid 0x101E): major and minor tick marks, label position, background
 * mode, text colour, flags (auto colour 0x1, auto mode 0x2, auto rotation 0x20), palette index
 * and text rotation of an axis.
 */
public final class MarginRecord extends BiffRecord {
    public static final short sid = 0x101E;

    private byte major;
    private byte minor;
    private byte labelPosition;
    private byte backgroundMode;
    private int color;
    private byte[] reserved = new byte[16];
    private short flags;
    private short colorIndex;
    private short rotation;

    public MarginRecord() {
    }

    public MarginRecord(LittleEndianInput in) {
        this.major = in.readByte();
        this.minor = in.readByte();
        this.labelPosition = in.readByte();
        this.backgroundMode = in.readByte();
        this.color = in.readInt();
        in.readFully(this.reserved);
        this.flags = in.readShort();
        this.colorIndex = in.readShort();
        this.rotation = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 30;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeByte(this.major);
        out.writeByte(this.minor);
        out.writeByte(this.labelPosition);
        out.writeByte(this.backgroundMode);
        out.writeInt(this.color);
        out.write(this.reserved);
        out.writeShort(this.flags);
        out.writeShort(this.colorIndex);
        out.writeShort(this.rotation);
    }

    public final byte getDashIndex() {
        return this.major;
    }

    public final byte getCapIndex() {
        return this.minor;
    }

    public final byte getJoinIndex() {
        return this.labelPosition;
    }

    public final byte getZScale() {
        return this.backgroundMode;
    }

    public final int getColorValue() {
        return this.color;
    }

    public final short getLineWidth() {
        return this.colorIndex;
    }

    /** The text colour is automatic. */
    public final boolean getSmoothed() {
        return (this.flags & 0x1) != 0;
    }

    /** The background mode is automatic. */
    public final boolean getAntialiased() {
        return (this.flags & 0x2) != 0;
    }

    /** The rotation is automatic. */
    public final boolean getHairline() {
        return (this.flags & 0x20) != 0;
    }

    public final int getAlpha() {
        return this.rotation;
    }

    public final void setMajorTickType(byte major) {
        this.major = major;
    }

    public final void setMinorTickType(byte minor) {
        this.minor = minor;
    }

    public final void setLabelPosition(byte labelPosition) {
        this.labelPosition = labelPosition;
    }

    public final void setBackgroundMode(byte backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setRotation(short rotation) {
        this.rotation = rotation;
    }

    /** The preset text rotation (0 custom, 1 stacked, 2 and 3 turned by 90 degrees) in bits 0x1C of the flags. */
    public final void setTextRotation(short rotation) {
        this.flags = (short) ((this.flags & ~0x1C) | ((rotation & 0x7) << 2));
    }

    /** Writes the value little-endian into the reserved bytes from offset 0. */
    public final void setReserved1(int value) {
        for (int i = 0; i < 4; i++) {
            this.reserved[0 + i] = (byte) (value >>> (8 * i));
        }
    }

    /** Writes the value little-endian into the reserved bytes from offset 4. */
    public final void setReserved2(int value) {
        for (int i = 0; i < 4; i++) {
            this.reserved[4 + i] = (byte) (value >>> (8 * i));
        }
    }

    public final void setAutoColor(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setAutoMode(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setAutoRotation(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x20) : (this.flags & ~0x20));
    }
}
