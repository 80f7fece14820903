package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Keeps account details (user names, passwords, server keys) out of plain sight in the app's
 * settings and databases: the text's UTF-8 bytes are mixed with the key's bytes and written as
 * Base64. Decoding with the same key gives the text back.
 */
public final class Base64Codec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Base64Codec() {
    }

    public static String encode(String text, String key) {
        return Base64.encodeToString(mix(text.getBytes(UTF8), key), Base64.NO_WRAP);
    }

    /** Text that is no Base64 gives "". */
    public static String decode(String encoded, String key) {
        try {
            return new String(mix(Base64.decode(encoded, Base64.NO_WRAP), key), UTF8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Each byte is XORed with the key's bytes in turn; a missing key leaves the bytes as they are. */
    private static byte[] mix(byte[] data, String key) {
        if (key == null || key.length() == 0)
            return data;
        byte[] k = key.getBytes(UTF8);
        for (int i = 0; i < data.length; i++)
            data[i] ^= k[i % k.length];
        return data;
    }
}
