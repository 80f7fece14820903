package unnamed;

/**
 * A property whose data follows the table's simple parts: strings (UTF-16LE), arrays (vertices,
 * segments, guides: a 6-byte header of count, allocated count and element size, then the elements)
 * and other blobs.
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

    public final byte[] getComplexData() {
        return data;
    }

    public final void setBytes(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    /** The data read as a UTF-16LE string up to the first NUL. */
    public final String getStringValue() {
        StringBuilder text = new StringBuilder(data.length / 2);
        for (int i = 0; i + 1 < data.length; i += 2) {
            char c = (char) ((data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8);
            if (c == 0) {
                break;
            }
            text.append(c);
        }
        return text.toString();
    }

    /** For arrays: the number of elements. */
    public final int getElementCount() {
        return data.length >= 2 ? ByteUtil.readUnsignedShort(data, 0) : 0;
    }

    /**
     * For arrays: the size of one element. A stored size of 0xFFF0 means 4-byte elements stored
     * as two shorts, so 4.
     */
    public final int getElementSize() {
        if (data.length < 6) {
            return 0;
        }
        int size = ByteUtil.readUnsignedShort(data, 4);
        return size == 0xFFF0 ? 4 : size;
    }

    /** For arrays: the bytes of element index. */
    public final byte[] getElement(int index) {
        int size = getElementSize();
        int start = 6 + index * size;
        if (size <= 0 || start + size > data.length) {
            return new byte[0];
        }
        byte[] element = new byte[size];
        System.arraycopy(data, start, element, 0, size);
        return element;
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
