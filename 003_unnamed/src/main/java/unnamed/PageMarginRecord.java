package unnamed;

/**
 * A page margin record: the margin in inches as an 8-byte double. A subclass gives the sid of
 * its side.
 */
public abstract class PageMarginRecord extends BiffRecord {
    private double margin;

    protected PageMarginRecord(double margin) {
        this.margin = margin;
    }

    protected PageMarginRecord(LittleEndianInput in) {
        this.margin = in.readDouble();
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
