package unnamed;

/**
 * Writes little-endian values into a byte array, from an offset up to a limit.
 */
public final class BufferWriter {
    private final byte[] buffer;
    private final int limit;
    private int position;

    public BufferWriter(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    private void ensure(int size) {
        if (position + size > limit) {
            throw new IndexOutOfBoundsException("write past " + limit);
        }
    }

    public void writeShort(int value) {
        ensure(2);
        buffer[position++] = (byte) value;
        buffer[position++] = (byte) (value >> 8);
    }

    public void writeInt(int value) {
        ensure(4);
        buffer[position++] = (byte) value;
        buffer[position++] = (byte) (value >> 8);
        buffer[position++] = (byte) (value >> 16);
        buffer[position++] = (byte) (value >> 24);
    }

    /** Where the next value goes. */
    public int getPosition() {
        return position;
    }
}
