package unnamed;

/**
 * The chart record GELFRAME (sid 0x1066): the fill of a chart element as drawing properties;
 * longer properties go on in CONTINUE records. The bytes are kept as read.
 */
public final class DataBlockRecord extends BiffRecord {
    public static final short sid = 0x1066;

    private byte[] data;

    public DataBlockRecord() {
        this.data = new byte[0];
    }

    public DataBlockRecord(LittleEndianInput in) {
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

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
