package unnamed;

/**
 * The TOPMARGIN record (sid 0x28): the top page margin in inches.
 */
public final class TopMarginRecord extends BiffRecord {
    public static final short sid = 0x28;

    private double margin;

    public TopMarginRecord(double margin) {
        this.margin = margin;
    }

    public TopMarginRecord(LittleEndianInput in) {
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
