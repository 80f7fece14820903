package unnamed;

/**
 * The chart record AREA (sid 0x101A): flags of an area chart group (stacked 0x1, 100% stacked
 * 0x2, shadow 0x4).
 */
public final class DataRecord2 extends BiffRecord {
    public static final short sid = 0x101A;

    private short flags;

    public DataRecord2() {
    }

    public DataRecord2(LittleEndianInput in) {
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

    /** The areas are stacked. */
    public final boolean getLineVisible() {
        return (this.flags & 0x1) != 0;
    }

    /** The areas are stacked to 100%. */
    public final boolean getSmoothLine() {
        return (this.flags & 0x2) != 0;
    }

    public final boolean getHasShadow() {
        return (this.flags & 0x4) != 0;
    }

    public final void setStacked(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setPercentage(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setShadow(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }
}
