/*
 * Implements DataBuffer by delegating to one java.nio ByteBuffer, so position, limit, mark, byte
 * order and bounds checks all come from that buffer. array() and arrayOffset() expose its backing
 * array and throw when it has none. Multi-byte calls use the buffer's byte order, which is
 * big-endian unless changed and then matches the layout ArrayDataBuffer writes. toNioBuffer
 * returns the wrapped buffer itself, so a caller that moves it moves this buffer too.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class NioDataBuffer extends DataBuffer {

    private ByteBuffer buffer;

    public NioDataBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final void getBytes(byte[] dst, int offset, int length) {
        for (int i = 0; i < length; i++) {
            // Bytes are copied one at a time. If fewer than length remain,
            // BufferUnderflowException is thrown after the earlier bytes are already taken.
            dst[offset + i] = buffer.get();
        }
    }

    /**
     * The cast binds the call to Buffer's method rather than to any ByteBuffer override with a
     * ByteBuffer return type. The other state-changing calls below are cast for the same reason.
     */
    @Override
    public final void setPosition(int index) {
        ((Buffer) buffer).position(index);
    }

    @Override
    public final void setLimit(int limit) {
        ((Buffer) buffer).limit(limit);
    }

    @Override
    public final void putInt(int value) {
        buffer.putInt(value);
    }

    @Override
    public final void putLong(long value) {
        buffer.putLong(value);
    }

    @Override
    public final void put(byte b) {
        buffer.put(b);
    }

    @Override
    public final void getBytes(byte[] dst) {
        final int length = dst.length;
        for (int i = 0; i < length; i++) {
            dst[i] = buffer.get();
        }
    }

    @Override
    public final void putBytes(byte[] src) {
        buffer.put(src);
    }

    @Override
    public final void putChar(char value) {
        buffer.putChar(value);
    }

    @Override
    public final byte[] array() {
        return buffer.array();
    }

    @Override
    public final int arrayOffset() {
        return buffer.arrayOffset();
    }

    @Override
    public final DataBuffer slice() {
        // slice and duplicate share content with this buffer but have their own position, limit
        // and mark.
        return new NioDataBuffer(buffer.slice());
    }

    @Override
    public final void flip() {
        ((Buffer) buffer).flip();
    }

    @Override
    public final DataBuffer duplicate() {
        return new NioDataBuffer(buffer.duplicate());
    }

    @Override
    public final void mark() {
        ((Buffer) buffer).mark();
    }

    @Override
    public final ByteBuffer toNioBuffer() {
        return buffer;
    }

    @Override
    public final void putShort(short value) {
        buffer.putShort(value);
    }

    /**
     * Equality and hashCode follow ByteBuffer: they compare the remaining bytes, so they change as
     * the position moves. A plain ByteBuffer with the same remaining bytes also counts as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof NioDataBuffer) {
            obj = ((NioDataBuffer) obj).buffer;
        }
        return buffer.equals(obj);
    }

    @Override
    public final byte get() {
        return buffer.get();
    }

    @Override
    public final byte get(int index) {
        return buffer.get(index);
    }

    @Override
    public final char getChar() {
        return buffer.getChar();
    }

    @Override
    public final char getChar(int index) {
        return buffer.getChar(index);
    }

    @Override
    public final int getInt() {
        return buffer.getInt();
    }

    @Override
    public final long getLong() {
        return buffer.getLong();
    }

    @Override
    public final short getShort() {
        return buffer.getShort();
    }

    @Override
    public final boolean hasArray() {
        return buffer.hasArray();
    }

    @Override
    public final boolean hasRemaining() {
        return buffer.hasRemaining();
    }

    @Override
    public final int hashCode() {
        return buffer.hashCode();
    }

    @Override
    public final int limit() {
        return buffer.limit();
    }

    @Override
    public final void putBuffer(DataBuffer src) {
        // Drains src's remaining bytes. A NioDataBuffer source has its position moved to its
        // limit, while an ArrayDataBuffer source hands over a fresh wrapper and keeps its own
        // position.
        buffer.put(src.toNioBuffer());
    }

    @Override
    public final int position() {
        return buffer.position();
    }

    @Override
    public final int remaining() {
        return buffer.remaining();
    }

    @Override
    public final void reset() {
        ((Buffer) buffer).reset();
    }

    @Override
    public final void rewind() {
        ((Buffer) buffer).rewind();
    }

    @Override
    public final String toString() {
        return buffer.toString();
    }
}
