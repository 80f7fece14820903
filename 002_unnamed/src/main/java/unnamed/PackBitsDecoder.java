/*
 * Expands PackBits data from data at offset until size bytes are produced. Output goes into dst,
 * or into a new array of size bytes when dst is null. A header n from 0 to 127 copies the next n +
 * 1 bytes, one from -1 to -127 repeats the following byte 1 - n times, and -128 is skipped.
 * Running off either array becomes a RuntimeException.
 */
package unnamed;

public final class PackBitsDecoder {
    public static byte[] unpack(final byte[] data, int offset, int size, byte[] dst) {
        int count = 0;
        int b;
        int theNum;

        if (dst == null) {
            dst = new byte[size];
        }

        try {
            while (count < size) {
                b = data[offset++];

                if ((b >= 0) && (b <= 127)) {
                    for (int i = 0; i < b + 1; i++) {
                        dst[count] = data[offset];
                        offset++;
                        count++;
                    }

                } else if ((b < 0) && (b >= -127)) {
                    // A header of -3 gives 4 copies.
                    theNum = -b + 1;

                    byte b2;
                    b2 = data[offset++];
                    for (int i = 0; i < theNum; i++) {
                        dst[count] = b2;
                        count++;
                    }
                } else {
                    // -128 is a no-op: the next byte is the next header
                }

            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new RuntimeException("PackBitDecoder_IndexOutOfBounds");
        }

        return dst;
    }
}
