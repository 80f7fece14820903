package unnamed;

/**
 * The chart record SURF (sid 0x103F): flags of a surface chart group (filled 0x1, Phong
 * shading 0x2).
 */
public final class BoxRecord extends BiffRecord {
    public static final short sid = 0x103F;

    private short flags;

    public BoxRecord() {
    }

    public BoxRecord(LittleEndianInput in) {
        this.flags = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.flags);
    }

    /** The surface is filled. */
    public final boolean getFlipHorizontal() {
        return (this.flags & 0x1) != 0;
    }

    /** The surface is Phong shaded. */
    public final boolean getFlipVertical() {
        return (this.flags & 0x2) != 0;
    }

    public final void setFillSurface(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setPhongShading(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }
}
