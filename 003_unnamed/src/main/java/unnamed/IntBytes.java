package unnamed;

/**
 * Joins four bytes, most significant first, into an int (the order CellValue2.toBytes writes).
 */
public final class IntBytes {

    private IntBytes() {
    }

    public static int fromBytes(byte b1, byte b2, byte b3, byte b4) {
        return b1 << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | (b4 & 0xFF);
    }
}
