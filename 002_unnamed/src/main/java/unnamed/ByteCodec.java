package unnamed;

/**
 * All values are little-endian, with the lowest byte at the lowest offset. For example, 0x1234 is
 * written as 0x34 and then 0x12.
 */
public class ByteCodec {

    /** Write a short value from short integer to byte array. */
    public static void writeShort(byte[] buffer, int offset, short value) {
        buffer[offset] = (byte) ((value >>> 0) & 0xFF);
        buffer[offset + 1] = (byte) ((value >>> 8) & 0xFF);
    }

    /** Write the value into intCount consecutive 4-byte slots, starting at the int index offset. */
    public static void writeIntsRepeated(byte[] b, int offset, int intCount, int value) {
        for (int index = 0; index < intCount; index++) {
            writeInt(b, (offset + index) << 2, value);
        }
    }

    /**
     * Write 2 bytes to the byte array.
     */
    public static void writeLowShort(byte[] b, int offset, int value) {
        b[offset] = (byte) ((value >>> 0) & 0xFF);
        b[offset + 1] = (byte) ((value >>> 8) & 0xFF);
    }

    /** Write a 4 bytes integer to the byte array. Little-Endian */
    public static void writeInt(byte[] b, int offset, int value) {
        b[offset] = (byte) ((value >>> 0) & 0xFF);
        b[offset + 1] = (byte) ((value >>> 8) & 0xFF);
        b[offset + 2] = (byte) ((value >>> 16) & 0xFF);
        b[offset + 3] = (byte) ((value >>> 24) & 0xFF);
    }

    /** Write a 4 bytes integer at the given int index. */
    public static void writeIntAt(byte[] b, int offset, int value) {
        // offset is an int index. Index 2 writes bytes 8 to 11.
        writeInt(b, offset << 2, value);
    }

    /**
     * Read a short value from 2 bytes in byte array.
     */
    public static short readShort(byte[] buffer,
                                  int offset) {
        int b0 = (buffer[offset] & 0xFF) << 0;
        int b1 = (buffer[offset + 1] & 0xFF) << 8;
        // The cast to short restores the sign, so bytes 0xFF 0xFF read as -1, while
        // readUnsignedShort gives 65535.
        return (short) (b0 + b1);
    }

    /**
     * Read an unsigned short value from 2 bytes in byte array.
     */
    public static int readUnsignedShort(byte[] buffer,
                                        int offset) {
        int b0 = (buffer[offset] & 0xFF) << 0;
        int b1 = (buffer[offset + 1] & 0xFF) << 8;
        return b0 + b1;
    }

    /**
     * Read an integer value from 4 bytes in byte array.
     */
    public static int readInt(byte[] b, int offset) {
        int b0 = (b[offset] & 0xFF) << 0;
        int b1 = (b[offset + 1] & 0xFF) << 8;
        int b2 = (b[offset + 2] & 0xFF) << 16;
        int b3 = (b[offset + 3] & 0xFF) << 24;
        // Each byte is masked before shifting so it adds no sign bits. The top byte can still make
        // the result negative, so FF FF FF FF reads as -1.
        return b0 + b1 + b2 + b3;
    }
}
