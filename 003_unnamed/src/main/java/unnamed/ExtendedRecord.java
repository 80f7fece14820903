package unnamed;

/**
 * An SXADDL record (sid 0x864) of a pivot table's additional information, kept as its raw data to
 * be written back unchanged.
 */
public final class ExtendedRecord extends BiffRecord {
    public static final short sid = 0x864;

    private final byte[] data;

    public ExtendedRecord(LittleEndianInput in) {
        this.data = in.readRestBytes();
    }

    @Override
    public final short getSid() {
        return sid;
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
