/*
 * Implements DataBuffer over a plain byte array with big-endian reads and writes. The fields hold
 * absolute array indexes, while the public API reports positions relative to the view start
 * (offset). setPosition, setLimit and get(index) add offset; position and limit subtract it.
 * slice, duplicate and toNioBuffer share the same array, so writes through any of them show in
 * all. Reads and writes move pos and are bounded only by the array; limitPos is read by
 * hasRemaining, remaining, limit, slice, duplicate and toNioBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ArrayDataBuffer extends DataBuffer {

    // absolute mark position
    private int markPos;

    /**
     * Shared with every slice and duplicate and returned as-is by array(), so it is never copied
     * here.
     */
    private final byte[] buf;

    // start of this view in the array
    private int offset;
    // absolute read/write position in the array
    private int pos;

    // absolute limit position
    private int limitPos;

    /**
     * A null array gives limit 0; any read or write on it then throws NullPointerException.
     */
    public ArrayDataBuffer(byte[] buffer) {
        this(buffer, 0, 0, buffer == null ? 0 : buffer.length);
    }

    /**
     * All three ints are absolute array indexes here, unlike setPosition and setLimit, which take
     * values relative to bufferOffset.
     */
    public ArrayDataBuffer(byte[] buffer, int bufferOffset, int startPosition, int limit) {
        buf = buffer;
        offset = bufferOffset;
        pos = startPosition;
        limitPos = limit;
    }

    @Override
    public final void getBytes(byte[] dst, int dstOffset, int length) {
        // Starts at the absolute position; if the range is out of bounds, System.arraycopy throws
        // before pos moves.
        System.arraycopy(buf, pos, dst, dstOffset, length);
        pos += length;
    }

    @Override
    public final void setPosition(int index) {
        // Example: with offset 10, setPosition(4) puts pos at array index 14, and position()
        // reports 4 again.
        pos = offset + index;
    }

    @Override
    public final void setLimit(int limit) {
        limitPos = offset + limit;
    }

    @Override
    public final void putInt(int value) {
        // Most significant byte first: 0x12345678 is written as 12 34 56 78, the same order
        // ByteBuffer uses by default, so both DataBuffer kinds produce identical bytes.
        put((byte) ((value >> 24) & 0xff));
        put((byte) ((value >> 16) & 0xff));
        put((byte) ((value >> 8) & 0xff));
        put((byte) ((value >> 0) & 0xff));
    }

    @Override
    public final void putLong(long value) {
        put((byte) ((value >> 56) & 0xff));
        put((byte) ((value >> 48) & 0xff));
        put((byte) ((value >> 40) & 0xff));
        put((byte) ((value >> 32) & 0xff));
        put((byte) ((value >> 24) & 0xff));
        put((byte) ((value >> 16) & 0xff));
        put((byte) ((value >> 8) & 0xff));
        put((byte) ((value >> 0) & 0xff));
    }

    @Override
    public final void put(byte b) {
        buf[pos++] = b;
    }

    @Override
    public final void getBytes(byte[] dst) {
        System.arraycopy(buf, pos, dst, 0, dst.length);
        pos += dst.length;
    }

    @Override
    public final void putBytes(byte[] src) {
        final int len = src.length;
        System.arraycopy(src, 0, buf, pos, len);
        pos += len;
    }

    @Override
    public final void putChar(char value) {
        put((byte) (value >> 8 & 0xff));
        put((byte) (value >> 0 & 0xff));
    }

    @Override
    public final byte[] array() {
        return buf;
    }

    @Override
    public final int arrayOffset() {
        return offset;
    }

    @Override
    public final DataBuffer slice() {
        // The new view starts at the current position: its offset and pos are both pos, so its
        // position() is 0 and its limit() equals what remained here.
        return new ArrayDataBuffer(buf, pos, pos, limitPos);
    }

    @Override
    public final void flip() {
        // Example: with offset 0, after writing 6 bytes pos 6 becomes the limit and pos returns to
        // 0, so those 6 bytes can be read back.
        limitPos = pos;
        pos = offset;
    }

    @Override
    public final DataBuffer duplicate() {
        return new ArrayDataBuffer(buf, offset, pos, limitPos);
    }

    @Override
    public final void mark() {
        // markPos starts at 0, so reset before mark moves to array index 0, whatever offset is.
        markPos = pos;
    }

    @Override
    public final ByteBuffer toNioBuffer() {
        // The wrapper's position is pos and its limit is limitPos, both absolute array indexes;
        // moving the wrapper does not move this buffer's pos.
        return ByteBuffer.wrap(buf, pos, limitPos - pos);
    }

    @Override
    public final void putShort(short value) {
        put((byte) ((value >> 8) & 0xff));
        put((byte) ((value >> 0) & 0xff));
    }

    @Override
    public final byte get() {
        return buf[pos++];
    }

    @Override
    public final byte get(int index) {
        // index is relative to offset, and pos is left unchanged.
        return buf[offset + index];
    }

    @Override
    public final char getChar() {
        // Operands are evaluated left to right, so the first get() supplies the high byte.
        return (char) (((get() & 0xff) << 8) + ((get() & 0xff) << 0));
    }

    @Override
    public final char getChar(int index) {
        return (char) (((get(index) & 0xff) << 8) + ((get(index + 1) & 0xff) << 0));
    }

    @Override
    public final int getInt() {
        final int p = pos;
        final byte[] b = buf;
        // Advances pos only after all four bytes are read. The & 0xff stops a negative byte's sign
        // from spreading, so bytes FF FF FF FE give -2.
        int result = ((b[p  ] & 0xff) << 24) +
                     ((b[p+1] & 0xff) << 16) +
                     ((b[p+2] & 0xff) << 8) +
                     ((b[p+3] & 0xff) << 0);
        pos += 4;
        return result;
    }

    @Override
    public final long getLong() {
        // Before each next byte is added, the running value is shifted left by 8, over eight reads
        // in order. Bytes 00 00 00 00 00 00 01 02 give 0x0102, that is 258.
        return ((((((((long) (get() & 0xff) << 8) + (get() & 0xff) << 8) + (get() & 0xff) << 8)
                + (get() & 0xff) << 8) + (get() & 0xff) << 8) + (get() & 0xff) << 8)
                + (get() & 0xff) << 8) + (get() & 0xff);
    }

    @Override
    public final short getShort() {
        // Example: bytes FF FE form 0xFFFE, which the cast to short turns into -2.
        final int result = ((buf[pos] & 0xff) << 8) + ((buf[pos + 1] & 0xff) << 0);
        pos += 2;
        return (short) result;
    }

    @Override
    public final boolean hasArray() {
        return true;
    }

    @Override
    public final boolean hasRemaining() {
        return pos < limitPos;
    }

    @Override
    public final int limit() {
        // Example: offset 10 and limitPos 30 report a limit of 20.
        return limitPos - offset;
    }

    @Override
    public final void putBuffer(DataBuffer src) {
        final int numBytes = src.remaining();
        // The source's absolute start is its position() plus arrayOffset(). All remaining source
        // bytes are copied, and only this buffer's pos advances.
        System.arraycopy(src.array(), src.position() + src.arrayOffset(), buf, pos, numBytes);
        pos += numBytes;
    }

    @Override
    public final int position() {
        return pos - offset;
    }

    @Override
    public final int remaining() {
        return limitPos - pos;
    }

    @Override
    public final void reset() {
        // Jumps back to the absolute index stored by mark().
        pos = markPos;
    }

    @Override
    public final void rewind() {
        pos = offset;
    }
}
