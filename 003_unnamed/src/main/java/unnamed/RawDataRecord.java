package unnamed;

/**
 * A record kept as the raw data it was read with, to be written back unchanged. A subclass gives
 * the sid.
 */
public abstract class RawDataRecord extends BiffRecord {
    private final byte[] data;

    protected RawDataRecord(LittleEndianInput in) {
        this.data = in.readRestBytes();
    }

    @Override
    protected final int getDataSize() {
        return this.data.length;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.write(this.data);
    }
}
