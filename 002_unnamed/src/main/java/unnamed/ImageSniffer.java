/*
 * Recognizes image formats from the first bytes of a stream. Each check first requires enough
 * available bytes, then marks the stream, reads, and resets so the stream is back at its start for
 * the next check; the stream must therefore support mark. Multi-byte values in the EMF and WMF
 * checks are assembled little-endian.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ImageSniffer {
    private static byte[] buffer = new byte[8];
    private static final String TAG = null;

    /**
     * Needs 88 bytes. The 32-bit value at offset 0 must equal 1; after a 36-byte skip, the value
     * at offset 40 must equal a fixed constant; after a 14-byte skip, the 16-bit value at offset
     * 58 must be 0.
     */
    public static boolean isEmf(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8];
        if (inputStream.available() < 88) {
            return false;
        }
        inputStream.mark(88);
        inputStream.read(buffer, 0, 4);
        if (((buffer[0] & 255) + ((buffer[1] & 255) << 8)) + ((buffer[2] & 255) << 16) + ((buffer[3] & 255) << 24) != 1) {
            inputStream.reset();
            return false;
        }
        inputStream.skip(36);
        inputStream.read(buffer, 0, 4);
        if (((buffer[0] & 255) + ((buffer[1] & 255) << 8)) + ((buffer[2] & 255) << 16) + ((buffer[3] & 255) << 24) != 1179469088) {
            inputStream.reset();
            return false;
        }
        inputStream.skip(14);
        inputStream.read(buffer, 0, 2);
        int version = (buffer[0] & 255) + ((buffer[1] & 255) << 8);
        inputStream.reset();
        if (version == 0) {
            return true;
        }
        return false;
    }

    public static boolean isWmf(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8];
        if (inputStream.available() < 40) {
            return false;
        }
        inputStream.mark(40);
        inputStream.read(buffer, 0, 4);
        // When the first 32-bit value matches the constant, the 18 bytes after it are skipped so
        // the following checks start at byte 22; otherwise the stream goes back to its start.
        if (((buffer[0] & 255) + ((buffer[1] & 255) << 8)) + ((buffer[2] & 255) << 16) + ((buffer[3] & 255) << 24) == -1698247209) {
            inputStream.skip(18);
        } else {
            inputStream.reset();
            inputStream.mark(40);
        }
        // From the header start, the 16-bit words at offsets 0 and 2 must be 1 and 9, and after 12
        // more skipped bytes the word at offset 16 must be 0. The longest path reads 4 + 18 + 4 +
        // 12 + 2 = 40 bytes, exactly the mark limit.
        inputStream.read(buffer, 0, 4);
        int wmfType = (buffer[0] & 255) + ((buffer[1] & 255) << 8);
        int wmfVersion = (buffer[2] & 255) + ((buffer[3] & 255) << 8);
        inputStream.skip(12);
        inputStream.read(buffer, 0, 2);
        int type = (buffer[0] & 255) + ((buffer[1] & 255) << 8);
        inputStream.reset();
        if (wmfType == 1 && wmfVersion == 9 && type == 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs two bytes; true when they are 255 then 216.
     */
    public static boolean isJpeg(InputStream inputStream) throws IOException {
        boolean jpeg = false;
        if (inputStream.available() < 2) {
            return false;
        }
        inputStream.mark(2);
        int one = inputStream.read();
        int two = inputStream.read();
        inputStream.reset();
        if (one == 255 && two == 216) {
            jpeg = true;
        }
        return jpeg;
    }

    /**
     * Compares all eight leading bytes with the PNG signature; the first byte is masked because
     * 137 does not fit in a signed byte.
     */
    public static boolean isPng(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8];
        if (inputStream.available() < 8) {
            return false;
        }
        inputStream.mark(8);
        inputStream.read(buffer, 0, 8);
        inputStream.reset();
        if ((((buffer[0] & 255) == 137 && buffer[1] == 80) && buffer[2] == 78) && buffer[3] == 71 && buffer[4] == 13 && buffer[5] == 10 && buffer[6] == 26 && buffer[7] == 10) {
            return true;
        }
        return false;
    }

    /**
     * Checks bytes 0 to 2 and accepts either 57 or 55 at byte 4; bytes 3 and 5 are not examined.
     */
    public static boolean isGif(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8];
        boolean gif = false;
        if (inputStream.available() < 6) {
            return false;
        }
        inputStream.mark(6);
        inputStream.read(buffer, 0, 6);
        inputStream.reset();
        if (((buffer[0] == 71 && buffer[1] == 73) && buffer[2] == 70) && (buffer[4] == 57 || buffer[4] == 55)) {
            gif = true;
        }
        return gif;
    }

    /**
     * True when the first two bytes are 66 then 77.
     */
    public static boolean isBmp(InputStream inputStream) throws IOException {
        boolean bmp = false;
        if (inputStream.available() < 2) {
            return false;
        }
        inputStream.mark(2);
        int one = inputStream.read();
        int two = inputStream.read();
        inputStream.reset();
        if (one == 66 && two == 77) {
            bmp = true;
        }
        return bmp;
    }

    /**
     * The first two bytes must both be 73 or both be 77, and the next two must then hold 42 as a
     * 16-bit value in the matching order: 42 then 0 after 73 73, and 0 then 42 after 77 77.
     */
    public static boolean isTiff(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8];
        boolean tiff = false;
        if (inputStream.available() < 4) {
            return false;
        }
        inputStream.mark(4);
        inputStream.read(buffer, 0, 4);
        inputStream.reset();
        if (buffer[0] != (byte) 73 || buffer[1] != (byte) 73) {
            if (buffer[0] == (byte) 77 && buffer[1] == (byte) 77) {
                tiff = true;
            }
            if (!tiff) {
                return tiff;
            }
            if (buffer[2] == (byte) 0 && buffer[3] == (byte) 42) {
                return true;
            }
            return false;
        } else if (buffer[2] == (byte) 42 && buffer[3] == (byte) 0) {
            return true;
        } else {
            return false;
        }
    }
}
