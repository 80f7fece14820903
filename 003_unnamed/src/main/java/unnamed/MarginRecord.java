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
}
