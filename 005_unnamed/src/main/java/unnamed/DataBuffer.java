/*
 * Defines a byte-buffer API with position, limit, mark and big-endian reads and writes, plus
 * factories that pick the backing implementation. allocate and wrapArray check the static useNio
 * flag at each call and return NioDataBuffer over a ByteBuffer or ArrayDataBuffer over a byte
 * array. The wrap overloads always produce NioDataBuffer. Changing the flag affects only buffers
 * created afterwards.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public abstract class DataBuffer {

    /**
     * Read only when a buffer is created; existing buffers keep their type.
     */
    public static boolean useNio = false;

    public static DataBuffer allocate(int capacity) {
        if (DataBuffer.useNio) {
            return new NioDataBuffer(ByteBuffer.allocate(capacity));
        } else {
            return new ArrayDataBuffer(new byte[capacity]);
        }
    }

    public static DataBuffer wrapArray(byte[] array) {
        if (useNio) {
            return new NioDataBuffer(ByteBuffer.wrap(array));
        }
        return new ArrayDataBuffer(array);
    }

    public static DataBuffer wrap(ByteBuffer buffer) {
        return new NioDataBuffer(buffer);
    }

    /**
     * MappedByteBuffer is a ByteBuffer, so this overload builds the same kind of NioDataBuffer as
     * wrap(ByteBuffer).
     */
    public static DataBuffer wrap(MappedByteBuffer buffer) {
        return new NioDataBuffer(buffer);
    }

    /**
     * Both implementations read from the current position and advance it by length.
     */
    public abstract void getBytes(byte[] dst, int dstOffset, int length);

    public abstract void setPosition(int index);

    public abstract void setLimit(int limit);

    public abstract void putInt(int value);

    public abstract void putLong(long value);

    public abstract void put(byte b);

    public abstract void getBytes(byte[] dst);

    public abstract void putBytes(byte[] src);

    public abstract void putChar(char value);

    public abstract byte[] array();

    public abstract int arrayOffset();

    public abstract DataBuffer slice();

    public abstract void flip();

    public abstract DataBuffer duplicate();

    public abstract void mark();

    public abstract ByteBuffer toNioBuffer();

    public abstract void putShort(short value);

    public abstract byte get();

    public abstract byte get(int index);

    public abstract char getChar();

    public abstract char getChar(int index);

    public abstract int getInt();

    public abstract long getLong();

    public abstract short getShort();

    public abstract boolean hasArray();

    public abstract boolean hasRemaining();

    public abstract int limit();

    public abstract void putBuffer(DataBuffer src);

    public abstract int position();

    public abstract int remaining();

    public abstract void reset();

    public abstract void rewind();
}
