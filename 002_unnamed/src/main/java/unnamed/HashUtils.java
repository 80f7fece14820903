package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA-1 of a file's content as lower-case hex, as cloud storages report it for their files.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /** The SHA-1 of the file as hex, or "" when the file cannot be read. */
    public static String fileSha1(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                sha1.update(buffer, 0, n);
            }
            return PathUtil.digestToName(sha1.digest());
        } catch (IOException e) {
            return "";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
