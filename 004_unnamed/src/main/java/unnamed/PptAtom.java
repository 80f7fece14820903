package unnamed;

/**
 * An atom of a binary presentation read whole: its header and the bytes of its body.
 */
public abstract class PptAtom extends LeafBox {
    protected byte[] header = new byte[HEADER_SIZE];
    protected byte[] data;

    protected PptAtom(DataReader reader, int start, int length) {
        data = new byte[Math.max(length - HEADER_SIZE, 0)];
        try {
            reader.readFully(header);
            reader.readFully(data);
        } catch (RuntimeException e) {
            this.reporter.report(e);
        }
    }

    protected PptAtom(byte[] source, int start, int length) {
        System.arraycopy(source, start, header, 0, HEADER_SIZE);
        data = new byte[Math.max(length - HEADER_SIZE, 0)];
        System.arraycopy(source, start + HEADER_SIZE, data, 0, data.length);
    }

    @Override
    public final long getTypeId() {
        return ByteUtil.readUnsignedShort(header, 2);
    }

    public final int getInstance() {
        return ByteUtil.readUnsignedShort(header, 0) >> 4;
    }
}
