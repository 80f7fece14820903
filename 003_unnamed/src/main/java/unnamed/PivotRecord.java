package unnamed;

/**
 * The chart record SCATTER (sid 0x101B): bubble size ratio, what the bubble size stands for
 * and flags (bubbles 0x1, negative bubbles shown 0x2, shadow 0x4).
 */
public final class PivotRecord extends BiffRecord {
    public static final short sid = 0x101B;

    private short bubbleRatio;
    private short bubbleSize;
    private short flags;

    public PivotRecord() {
    }

    public PivotRecord(LittleEndianInput in) {
        this.bubbleRatio = in.readShort();
        this.bubbleSize = in.readShort();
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
        out.writeShort(this.bubbleRatio);
        out.writeShort(this.bubbleSize);
        out.writeShort(this.flags);
    }

    public final short getXValue() {
        return this.bubbleRatio;
    }

    public final short getYValue() {
        return this.bubbleSize;
    }

    /** The group is a bubble chart. */
    public final boolean getNumeric() {
        return (this.flags & 0x1) != 0;
    }

    /** Negative bubbles are shown. */
    public final boolean getErrorBar() {
        return (this.flags & 0x2) != 0;
    }

    /** The points have a shadow. */
    public final boolean getInverted() {
        return (this.flags & 0x4) != 0;
    }

    public final void setBubbleSizeRatio(short bubbleRatio) {
        this.bubbleRatio = bubbleRatio;
    }

    public final void setBubbleSizeType(short bubbleSize) {
        this.bubbleSize = bubbleSize;
    }

    public final void setBubbles(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setShowNegativeBubbles(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setShadow(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }
}
