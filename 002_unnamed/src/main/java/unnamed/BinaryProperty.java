package unnamed;

/**
 * A property whose data follows the table's simple parts: strings (UTF-16LE), arrays (vertices,
 * segments, guides) and other blobs.
 */
public class BinaryProperty extends ShapeProperty {
    private byte[] data;

    public BinaryProperty(short id, byte[] data) {
        super(id);
        this.data = data == null ? new byte[0] : data;
    }

    public final byte[] getBytes() {
        return data;
    }

    @Override
    public int getPropertySize() {
        return 6 + data.length;
    }

    @Override
    public int serializeSimplePart(byte[] out, int pos) {
        ByteUtil.writeShort(out, pos, getId());
        ByteUtil.writeInt(out, pos + 2, data.length);
        return 6;
    }

    @Override
    public int serializeComplexPart(byte[] out, int pos) {
        System.arraycopy(data, 0, out, pos, data.length);
        return data.length;
    }
}
