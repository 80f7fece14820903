package unnamed;

/**
 * The chart record LINE (sid 0x1018): flags of a line chart group (stacked 0x1, 100% stacked
 * 0x2, shadow 0x4).
 */
public final class TrendRecord extends BiffRecord {
    public static final short sid = 0x1018;

    private short flags;

    public TrendRecord() {
    }

    public TrendRecord(LittleEndianInput in) {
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

    /** The lines are stacked. */
    public final boolean getLineVisible() {
        return (this.flags & 0x1) != 0;
    }

    /** The lines are stacked to 100%. */
    public final boolean getRounded() {
        return (this.flags & 0x2) != 0;
    }

    /** The lines have a shadow. */
    public final boolean getInvertColors() {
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
