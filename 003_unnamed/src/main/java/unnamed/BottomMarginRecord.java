package unnamed;

/**
 * The BOTTOMMARGIN record (sid 0x29): the bottom page margin in inches.
 */
public final class BottomMarginRecord extends BiffRecord {
    public static final short sid = 0x29;

    private double margin;

    public BottomMarginRecord(double margin) {
        this.margin = margin;
    }

    public BottomMarginRecord(LittleEndianInput in) {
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
