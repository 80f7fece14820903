package unnamed;

/**
 * A 32-bit value at a fixed offset of a record: made from a value or read little-endian from a
 * byte array, then read and changed through get and set.
 */
public final class Counter {
    private int value;

    /** offset is where the value sits in its record; only the byte-array form reads there. */
    public Counter(int offset, int value) {
        this.value = value;
    }

    public Counter(int offset, byte[] data) {
        this(offset, ByteUtil.readInt(data, offset));
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
