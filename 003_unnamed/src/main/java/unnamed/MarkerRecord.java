package unnamed;

/**
 * The chart record BAR (sid 0x1017): overlap and gap of the bars (percent) and flags
 * (horizontal 0x1, stacked 0x2, 100% stacked 0x4, shadow 0x8).
 */
public final class MarkerRecord extends BiffRecord {
    public static final short sid = 0x1017;

    private short overlap;
    private short gap;
    private short flags;

    public MarkerRecord() {
    }

    public MarkerRecord(LittleEndianInput in) {
        this.overlap = in.readShort();
        this.gap = in.readShort();
        this.flags = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 6;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.overlap);
        out.writeShort(this.gap);
        out.writeShort(this.flags);
    }

    /** The gap between the groups of bars, as an .xlsx chart's gapWidth gives it to the chart's model. */
    public final short getMarkerShape() {
        return this.gap;
    }

    /** The overlap negated, as an .xlsx chart's overlap gives it to the chart's model. */
    public final short getMarkerSize() {
        return (short) -this.overlap;
    }

    /** The bars are horizontal. */
    public final boolean getMarkerEnabled() {
        return (this.flags & 0x1) != 0;
    }

    /** The bars are stacked. */
    public final boolean getLineVisible() {
        return (this.flags & 0x2) != 0;
    }

    /** The bars are stacked to 100%. */
    public final boolean getSmoothLine() {
        return (this.flags & 0x4) != 0;
    }

    /** The bars have a shadow. */
    public final boolean getInvertColors() {
        return (this.flags & 0x8) != 0;
    }

    public final void setOverlap(short overlap) {
        this.overlap = overlap;
    }

    public final void setGap(short gap) {
        this.gap = gap;
    }

    public final void setHorizontal(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setStacked(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setPercentage(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }

    public final void setShadow(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x8) : (this.flags & ~0x8));
    }
}
