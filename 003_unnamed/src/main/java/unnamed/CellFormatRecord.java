package unnamed;

/**
 * The chart record CATSERRANGE (sid 0x1020): where the value axis crosses a category axis, the
 * label and tick mark intervals and flags (between categories 0x1, crosses at maximum 0x2,
 * reversed 0x4).
 */
public final class CellFormatRecord extends BiffRecord {
    public static final short sid = 0x1020;

    private short crossing;
    private short labelInterval;
    private short markInterval;
    private short flags;

    public CellFormatRecord() {
    }

    public CellFormatRecord(LittleEndianInput in) {
        this.crossing = in.readShort();
        this.labelInterval = in.readShort();
        this.markInterval = in.readShort();
        this.flags = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 8;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.crossing);
        out.writeShort(this.labelInterval);
        out.writeShort(this.markInterval);
        out.writeShort(this.flags);
    }

    public final short getCrossDate() {
        return this.crossing;
    }

    public final short getLabelInterval() {
        return this.labelInterval;
    }

    public final short getMarkInterval() {
        return this.markInterval;
    }

    public final boolean getBetween() {
        return (this.flags & 0x1) != 0;
    }

    public final boolean getMaxCross() {
        return (this.flags & 0x2) != 0;
    }

    public final boolean getReversed() {
        return (this.flags & 0x4) != 0;
    }

    public final void setCrossingPoint(short crossing) {
        this.crossing = crossing;
    }

    public final void setLabelFrequency(short labelInterval) {
        this.labelInterval = labelInterval;
    }

    public final void setMarkFrequency(short markInterval) {
        this.markInterval = markInterval;
    }

    public final void setBetween(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setMaxCross(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setReversed(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }
}
