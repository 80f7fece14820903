package unnamed;

/**
 * The RIGHTMARGIN record (sid 0x27): the right page margin in inches.
 */
public final class RightMarginRecord extends BiffRecord {
    public static final short sid = 0x27;

    private double margin;

    public RightMarginRecord(double margin) {
        this.margin = margin;
    }

    public RightMarginRecord(LittleEndianInput in) {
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
