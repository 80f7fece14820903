package unnamed;

/**
 * The client anchor record (0xF010): where the host application places a shape. Its body belongs to
 * the host: in a presentation 8 bytes (top, left, right, bottom as shorts, in master units) or 16
 * (the same as ints); in a workbook 18 (flag, then column, offset, row and offset of the two
 * corners); in a document 4. The getters read the presentation forms.
 */
public class ClientAnchorRecord extends BlipRecord {
    public static final short RECORD_ID = (short) 0xF010;

    private byte[] data = new byte[0];
    private boolean dataPresent = true;

    public ClientAnchorRecord() {
        setRecordId(RECORD_ID);
    }

    @Override
    public int fillFields(byte[] bytes, int offset, ObjectStorage factory) {
        int length = readHeader(bytes, offset);
        int available = Math.max(0, Math.min(length, bytes.length - offset - HEADER_SIZE));
        data = new byte[available];
        System.arraycopy(bytes, offset + HEADER_SIZE, data, 0, available);
        return HEADER_SIZE + available;
    }

    @Override
    public int getRecordSize() {
        return HEADER_SIZE + (dataPresent ? data.length : 0);
    }

    @Override
    public int serialize(int offset, byte[] out) {
        int length = dataPresent ? data.length : 0;
        writeHeader(out, offset, length);
        System.arraycopy(data, 0, out, offset + HEADER_SIZE, length);
        return HEADER_SIZE + length;
    }

    public final byte[] getRawBytes() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    /** Sets the body length, keeping what fits of the current body. */
    public final void setDataLength(int length) {
        byte[] resized = new byte[Math.max(0, length)];
        System.arraycopy(data, 0, resized, 0, Math.min(data.length, resized.length));
        data = resized;
    }

    public final void setDataPresent(boolean present) {
        this.dataPresent = present;
    }

    private int field(int index) {
        if (data.length >= 16) {
            return ByteUtil.readInt(data, index * 4);
        }
        if (data.length >= (index + 1) * 2) {
            return ByteUtil.readShort(data, index * 2);
        }
        return 0;
    }

    public final int getTop() {
        return field(0);
    }

    public final int getLeft() {
        return field(1);
    }

    public final int getRight() {
        return field(2);
    }

    public final int getBottom() {
        return field(3);
    }
}
