package unnamed;

/**
 * The BITMAP record (sid 0xE9): the background picture of a sheet, in the given format (9 for a
 * device-independent bitmap, whose 12-byte header starts the data). Data longer than one record
 * goes on in CONTINUE records.
 */
public final class MetaRecord extends BiffRecord {
    public static final short sid = 0xE9;

    private static final short CONTINUE_SID = 0x3C;
    private static final int MAX_DATA = 8224;

    private short format = 9;
    private short environment = 1;
    private byte[] data = new byte[0];

    public MetaRecord() {
    }

    public MetaRecord(LittleEndianInput in) {
        this.format = in.readShort();
        this.environment = in.readShort();
        int size = in.readInt();
        this.data = new byte[size];
        int read = 0;
        while (read < size) {
            if (in.available() == 0) {
                if (in.peekSid() != CONTINUE_SID) {
                    break;
                }
                in.nextRecord();
            }
            int n = Math.min(in.available(), size - read);
            in.readFully(this.data, read, n);
            read += n;
        }
    }

    public final short getFormat() {
        return this.format;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /**
     * The size of this record's own data; the CONTINUE records follow in writeData.
     */
    @Override
    protected final int getDataSize() {
        return Math.min(8 + this.data.length, MAX_DATA);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.format);
        out.writeShort(this.environment);
        out.writeInt(this.data.length);
        int pos = Math.min(this.data.length, MAX_DATA - 8);
        out.write(this.data, 0, pos);
        while (pos < this.data.length) {
            int n = Math.min(this.data.length - pos, MAX_DATA);
            out.writeShort(CONTINUE_SID);
            out.writeShort(n);
            out.write(this.data, pos, n);
            pos += n;
        }
    }
}
