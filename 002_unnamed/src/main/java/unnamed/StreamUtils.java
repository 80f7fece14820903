package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Copies and reads whole streams.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Copies everything left in in to out. */
    public static void copyAll(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Copies exactly length bytes; EOFException when in ends first. */
    public static void copyBytes(InputStream in, int length, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int left = length;
        while (left > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, left));
            if (n < 0) {
                throw new EOFException((length - left) + " of " + length + " bytes copied");
            }
            out.write(buffer, 0, n);
            left -= n;
        }
    }

    public static void copy(InputStream in, int length, OutputStream out) throws IOException {
        copyBytes(in, length, out);
    }

    /** All the bytes left in in. */
    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyAll(in, out);
        return out.toByteArray();
    }

    /** The CRC-32 of data. */
    public static Long checksumOf(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return Long.valueOf(crc.getValue());
    }
}
