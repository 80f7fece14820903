package unnamed;

import java.io.InputStream;

/**
 * Reads a stream of a CompoundDocument from memory: bytes and little-endian numbers from a
 * position that seek and skip move.
 */
public class DataReader extends InputStream implements RecordInput {
    private final byte[] data;
    private final int length;
    private int pos;

    public DataReader(StreamEntry entry) {
        this(entry.data, entry.data.length);
    }

    public DataReader(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    /** The length of the stream. */
    public int length() {
        return length;
    }

    @Override
    public int available() {
        return length - pos;
    }

    @Override
    public void close() {
    }

    /** Moves to pos (kept within the stream) and returns the new position. */
    @Override
    public long seek(long pos) {
        this.pos = (int) Math.max(0, Math.min(pos, length));
        return this.pos;
    }

    @Override
    public long getPosition() {
        return pos;
    }

    @Override
    public long skip(long amount) {
        int old = pos;
        seek(pos + amount);
        return pos - old;
    }

    @Override
    public int read() {
        return pos < length ? data[pos++] & 0xff : -1;
    }

    @Override
    public int read(byte[] dest) {
        return read(dest, 0, dest.length);
    }

    @Override
    public int read(byte[] dest, int off, int len) {
        if (len == 0) {
            return 0;
        }
        if (pos >= length) {
            return -1;
        }
        int n = Math.min(len, length - pos);
        System.arraycopy(data, pos, dest, off, n);
        pos += n;
        return n;
    }

    @Override
    public void readFully(byte[] dest) {
        readFully(dest, 0, dest.length);
    }

    /** Throws IndexOutOfBoundsException when fewer than len bytes are left. */
    @Override
    public void readFully(byte[] dest, int off, int len) {
        if (len > length - pos) {
            throw new IndexOutOfBoundsException("reading " + len + " bytes at " + pos + " of " + length);
        }
        System.arraycopy(data, pos, dest, off, len);
        pos += len;
    }

    private int next() {
        if (pos >= length) {
            throw new IndexOutOfBoundsException("reading past the end of the stream (" + length + ")");
        }
        return data[pos++] & 0xff;
    }

    @Override
    public byte readByte() {
        return (byte) next();
    }

    @Override
    public int readUnsignedByte() {
        return next();
    }

    @Override
    public short readShort() {
        return (short) readUnsignedShort();
    }

    @Override
    public int readUnsignedShort() {
        int b0 = next();
        return b0 | next() << 8;
    }

    @Override
    public int readInt() {
        int lo = readUnsignedShort();
        return lo | readUnsignedShort() << 16;
    }

    @Override
    public long readLong() {
        long lo = readInt() & 0xffffffffL;
        return lo | (long) readInt() << 32;
    }

    @Override
    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }
}
