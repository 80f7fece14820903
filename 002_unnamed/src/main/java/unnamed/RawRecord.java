package unnamed;

/**
 * A drawing record of a type no class reads (blips, anchors of the host application, ...): its body
 * is kept as bytes and written back unchanged.
 */
public class RawRecord extends BlipRecord {
    private byte[] body = new byte[0];

    public RawRecord() {
    }

    @Override
    public int fillFields(byte[] data, int offset, ObjectStorage factory) {
        int length = readHeader(data, offset);
        int available = Math.max(0, Math.min(length, data.length - offset - HEADER_SIZE));
        body = new byte[available];
        System.arraycopy(data, offset + HEADER_SIZE, body, 0, available);
        return HEADER_SIZE + available;
    }

    @Override
    public int getRecordSize() {
        return HEADER_SIZE + body.length;
    }

    @Override
    public int serialize(int offset, byte[] data) {
        writeHeader(data, offset, body.length);
        System.arraycopy(body, 0, data, offset + HEADER_SIZE, body.length);
        return getRecordSize();
    }

    /** The body bytes, header excluded. */
    public final byte[] getData() {
        return body;
    }

    public final void setData(byte[] body) {
        this.body = body == null ? new byte[0] : body;
    }
}
