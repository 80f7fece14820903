package unnamed;

/**
 * A record kept as its raw data under its sid: the CONTINUE record (sid 0x3C) that carries on the
 * data of the record before it, or any record read only to be written back unchanged.
 */
public final class ContinueRecord extends BiffRecord {
    public static final short sid = 0x3C;

    private short recordSid;
    private byte[] data;

    public ContinueRecord() {
        this.recordSid = sid;
        this.data = new byte[0];
    }

    public ContinueRecord(short recordSid, byte[] data) {
        this.recordSid = recordSid;
        this.data = data;
    }

    public ContinueRecord(LittleEndianInput in) {
        this(in, sid);
    }

    public ContinueRecord(LittleEndianInput in, short recordSid) {
        this.recordSid = recordSid;
        this.data = in.readRestBytes();
    }

    @Override
    public final short getSid() {
        return this.recordSid;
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
