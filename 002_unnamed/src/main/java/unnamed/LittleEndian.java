/*
 * Static helpers that read and write little-endian integers at a byte offset, low byte first.
 */
package unnamed;

/**
 * Helpers for reading and writing little-endian values in byte arrays.
 */
public final class LittleEndian {

    private LittleEndian() {}

    public static void writeInt(byte[] b, int i, int value) {
        // Each byte takes the next eight bits; for example, 0x01020304 is written as 04 03 02 01.
        b[i++] = (byte)((value>>> 0)&0xFF);
        b[i++] = (byte)((value>>> 8)&0xFF);
        b[i++] = (byte)((value>>>16)&0xFF);
        b[i++] = (byte)((value>>>24)&0xFF);
    }

    public static short readShort(byte[] b, int i) {
        // Masking with 0xFF stops negative bytes from sign-extending before they are shifted.
        int l1 = b[i++]&0xFF;
        int l2 = b[i++]&0xFF;
        return (short)((l1<<0)+(l2<<8));
    }

    public static int readInt(byte b[], int i) {
        int l1 = b[i++]&0xFF;
        int l2 = b[i++]&0xFF;
        int l3 = b[i++]&0xFF;
        int l4 = b[i++]&0xFF;
        return (int)((l1<<0)+(l2<<8)+(l3<<16)+(l4<<24));
    }

}
