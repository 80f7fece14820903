package unnamed;

import android.util.Base64;

/**
 * Base64 text of binary content, in one line, as the cloud print page takes a document.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
