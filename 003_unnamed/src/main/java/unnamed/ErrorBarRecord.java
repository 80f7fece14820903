package unnamed;

/**
 * The chart record PIE (sid 0x1019): the angle of the first slice, the size of a doughnut's
 * hole (percent) and flags (shadow 0x1, leader lines 0x2).
 */
public final class ErrorBarRecord extends BiffRecord {
    public static final short sid = 0x1019;

    private short startAngle;
    private short donutSize;
    private short flags;

    public ErrorBarRecord() {
    }

    public ErrorBarRecord(LittleEndianInput in) {
        this.startAngle = in.readShort();
        this.donutSize = in.readShort();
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
        out.writeShort(this.startAngle);
        out.writeShort(this.donutSize);
        out.writeShort(this.flags);
    }

    public final short getLower() {
        return this.startAngle;
    }

    public final short getUpper() {
        return this.donutSize;
    }

    /** The slices have a shadow. */
    public final boolean getInverted() {
        return (this.flags & 0x1) != 0;
    }

    /** Leader lines are shown. */
    public final boolean getBarStyle() {
        return (this.flags & 0x2) != 0;
    }

    public final void setStartAngle(short startAngle) {
        this.startAngle = startAngle;
    }

    public final void setDonutSize(short donutSize) {
        this.donutSize = donutSize;
    }

    public final void setShadow(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setShowLeaderLines(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }
}
