package unnamed;

import java.util.Arrays;

/**
 * Reads and writes little-endian numbers in byte arrays, and copies parts of arrays. Several names
 * of one operation are in use (readInt/getInt, writeInt/putInt, ...); they do the same.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte readByte(byte[] data, int offset) {
        return data[offset];
    }

    public static short readShort(byte[] data, int offset) {
        return (short) readUnsignedShort(data, offset);
    }

    public static short getShort(byte[] data, int offset) {
        return readShort(data, offset);
    }

    public static int readUnsignedShort(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8;
    }

    public static int readUShort(byte[] data, int offset) {
        return readUnsignedShort(data, offset);
    }

    public static int readWord(byte[] data, int offset) {
        return readUnsignedShort(data, offset);
    }

    public static int readInt(byte[] data, int offset) {
        return readUnsignedShort(data, offset) | readUnsignedShort(data, offset + 2) << 16;
    }

    public static int getInt(byte[] data, int offset) {
        return readInt(data, offset);
    }

    public static long readUnsignedInt(byte[] data, int offset) {
        return readInt(data, offset) & 0xffffffffL;
    }

    public static long readLong(byte[] data, int offset) {
        return readUnsignedInt(data, offset) | (long) readInt(data, offset + 4) << 32;
    }

    public static void writeShort(byte[] data, int offset, short value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
    }

    public static void putShort(byte[] data, int offset, short value) {
        writeShort(data, offset, value);
    }

    public static void putShort(byte[] data, int offset, int value) {
        writeShort(data, offset, (short) value);
    }

    public static void putUShort(byte[] data, int offset, int value) {
        writeShort(data, offset, (short) value);
    }

    public static void writeInt(byte[] data, int offset, int value) {
        writeShort(data, offset, (short) value);
        writeShort(data, offset + 2, (short) (value >> 16));
    }

    public static void putInt(byte[] data, int offset, int value) {
        writeInt(data, offset, value);
    }

    /** A copy of length bytes from offset. */
    public static byte[] copyRange(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    public static byte[] subArray(byte[] data, int offset, int length) {
        return copyRange(data, offset, length);
    }
}
