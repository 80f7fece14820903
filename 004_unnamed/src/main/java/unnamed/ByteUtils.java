package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The Class ByteUtils.
 */
public final class ByteUtils {

    /**
     * Instantiates a new byte utils.
     */
    private ByteUtils() {
    }

    /**
     * Decode utf16.
     * 
     * @param aData the a data
     * @param offset the offset
     * @param length the length in characters
     * 
     * @return the string
     * 
     * @throws ArrayIndexOutOfBoundsException the array index out of bounds exception
     * @throws IllegalArgumentException the illegal argument exception
     */
    private static String decodeUtf16(final byte[] aData, final int offset, final int length)
            throws ArrayIndexOutOfBoundsException, IllegalArgumentException {
        // The offset must lie inside the array. An empty array always fails here, so callers must
        // handle zero length first.
        if (offset < 0 || offset >= aData.length) {
            throw new ArrayIndexOutOfBoundsException("Illegal offset " + offset + " (String data is of length "
                    + aData.length + ")");
        }
        // The length counts UTF-16 characters. Example: 10 bytes from offset 0 allow at most 5
        // characters.
        if (length < 0 || ((aData.length - offset) / 2) < length) {
            throw new IllegalArgumentException("Illegal length " + length);
        }
        try {
            return new String(aData, offset, length * 2, "UTF-16LE");
        }
        catch (UnsupportedEncodingException e) {
            // UTF-16LE is a standard charset on every JVM, so this is not expected to happen.
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts the lower three bytes of an int to six hex digits, least significant byte first.
     * 
     * @param n the n
     * 
     * @return the string
     */
    public static String toHex(final int n) {
        // Output is ordered byte by byte, lowest byte first. Example: 0x123456 gives "563412", and
        // the top byte is ignored.
        String s = hexDigit((n & 0x000000F0) >> 4) + hexDigit(n & 0x0000000F);
        s += hexDigit((n & 0x0000F000) >> 12);
        s += hexDigit((n & 0x00000F00) >> 8);
        s += hexDigit((n & 0x00F00000) >> 20);
        s += hexDigit((n & 0x000F0000) >> 16);
        return s;
    }

    /**
     * Hex digit.
     * 
     * @param n the n
     * 
     * @return the string
     */
    private static String hexDigit(int n) {
        // Returns a decimal digit for 0 to 9 and a lowercase letter for 10 to 15.
        return n == 10 ? "a" : (n == 11 ? "b" : (n == 12 ? "c" : (n == 13 ? "d" : (n == 14 ? "e" : (n == 15 ? "f" : ""
                + n)))));
    }

    /**
     * Read int le.
     * 
     * @param s the bytes
     * 
     * @return the int
     */
    public static int readIntLe(final byte[] s) {
        // Reads only the first four bytes, little-endian. Example: {01,02,03,04} gives 0x04030201.
        // Shorter arrays throw.
        return ((s[0] & 0xFF) << 0) + ((s[1] & 0xFF) << 8) + ((s[2] & 0xFF) << 16) + ((s[3] & 0xFF) << 24);
    }

    /**
     * Read string.
     * 
     * @param bytes the UTF-16LE bytes
     * 
     * @return the trimmed string, or null if it is empty or a single zero character
     */
    public static String readString(final byte[] bytes) {

        final String TRAILING_ZERO = String.valueOf('\0');
        String content = "";

        // Handled separately because decodeUtf16 rejects offset 0 on an empty array.
        if (bytes.length == 0) {
            content = "";
        }
        else {
            // An odd trailing byte is dropped by the integer division.
            int length = bytes.length / 2;
            content = decodeUtf16(bytes, 0, length);
        }
        // Empty text and a lone NUL character both map to null. Whitespace-only text still returns
        // "" after trimming.
        if ((TRAILING_ZERO.equals(content)) || content == null || "".equals(content)) {
            return null;
        }
        return content.trim();
    }

    /**
     * @param bytes the bytes
     * 
     * @return the float
     */
    public static float readFloatLe(final byte[] bytes) {
        return Float.intBitsToFloat(readIntLe(bytes));
    }
}
