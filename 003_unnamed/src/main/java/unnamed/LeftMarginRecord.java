package unnamed;

/**
 * The LEFTMARGIN record (sid 0x26): the left page margin in inches.
 */
public final class LeftMarginRecord extends BiffRecord {
    public static final short sid = 0x26;

    private double margin;

    public LeftMarginRecord(double margin) {
        this.margin = margin;
    }

    public LeftMarginRecord(LittleEndianInput in) {
        this.margin = in.readDouble();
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
        out.writeDouble(this.margin);
    }

    public final double getMargin() {
        return this.margin;
    }
}
