package unnamed;

/**
 * The DELTA record (sid 0x10): the largest change that ends an iterative calculation.
 */
public final class DeltaRecord extends BiffRecord {
    public static final short sid = 0x10;

    private double scale;

    public DeltaRecord(double scale) {
        this.scale = scale;
    }

    public DeltaRecord(LittleEndianInput in) {
        this.scale = in.readDouble();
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
        out.writeDouble(this.scale);
    }

    public final double getScale() {
        return this.scale;
    }
}
