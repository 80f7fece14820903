/*
 * Static file helpers: extension extraction by a marker string, recursive deletion, and MD5
 * hashing of file contents as lowercase hex. computeMd5 streams the file through a MessageDigest
 * in 8 KB chunks and passes the digest to the private toHex encoder. I/O and algorithm failures
 * are logged and become a null result.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileUtils {

    private static String toHex(byte[] binary) {
        char[] DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        char[] hex = new char[binary.length * 2];
        for (int i = 0; i < binary.length; i++) {
            byte b = binary[i];
            // High nibble first: byte 0xA5 becomes 'a' then '5'; the mask after >>> drops the
            // sign-extended bits of negative bytes.
            hex[i * 2] = DIGITS[(b >>> 4) & 0xf];
            hex[i * 2 + 1] = DIGITS[b & 0xf];
        }
        return new String(hex);
    }

    public static String getFileExtension(String f, String mark) {
        String ext = "";
        int i = f.lastIndexOf(mark);
        int p = f.length();

        // The marker must sit after position 0 and not be the last character. For example, "a.txt"
        // with "." gives ".txt" with the marker included, while ".txt", "a." or a name without the
        // marker give a single space.
        if (i > 0 && i + 1 != p) {
            ext = f.substring(i, f.length());
        } else {
            ext = " ";
        }
        return ext;

    }

    public static boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            // Children go first because File.delete removes only empty directories; the first
            // failure stops the walk and leaves the remaining entries in place.
            for (String child : f.list()) {
                if (!deleteRecursively(new File(f, child))) {
                    return false;
                }
            }
        }
        return f.delete();
    }

    /**
     * Computes the checksum for a file using the MD5 Digest algorithm.
     *
     * @param file The file to checksum.
     * @return The hex encoded file checksum.
     */
    public static String computeMd5(File file) {
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            byte[] buf = new byte[8192];
            while (true) {
                int read = in.read(buf);
                if (read == -1) {
                    break;
                }
                digest.update(buf, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException ex) {
            Logger.getLogger(FileUtils.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(FileUtils.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(FileUtils.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Reached only after an exception has been logged.
        return null;
    }

}
