/*
 * Provides small static helpers for storage requests: URL path encoding, GMT date formatting, byte
 * array joining and hex formatting.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class Utils {

    public static boolean isTrue(final String value) {
        // Only the exact string "1" counts as true; "true", " 1" and null are all false.
        return "1".equals(value);
    }

    public static String encode(final String in) {

        String out = "";

        try {
            // The path-only URI constructor percent-encodes characters not allowed in a path,
            // toASCIIString escapes non-ASCII characters as UTF-8, and "$" is escaped as well. For
            // example, "a b$" becomes "a%20b%24"; a syntax error yields the empty string.
            out = new java.net.URI(null, null, in, null).toASCIIString().replace("$", "%24");
        } catch (java.net.URISyntaxException e) {
            e.printStackTrace();
        }

        return out;
    } 

    /**
     * The request path of a storage path: the path encoded as encode does, a query after "?" kept
     * as it is.
     */
    public static String buildPath(final String path) {
        int query = path.indexOf('?');
        return query < 0 ? encode(path) : encode(path.substring(0, query)) + path.substring(query);
    }

    public static String formatHttpDate(final Date date) {

        SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        String modTime = formatter.format(date);
        // Returns only the text before the first '+', or an empty string when the formatted date
        // has none.
        return modTime.indexOf("+") == -1 ? "" : modTime.substring(0, modTime.indexOf("+"));
    } 

    public static byte[] concat(final byte[] array1, final byte[] array2, final int readCount) {

        byte[] concurrent = null;

        try {
            // The result holds all of array1 followed by the first readCount bytes of array2. If
            // allocation fails, the stack trace is printed and null is returned.
            concurrent = new byte[array1.length + readCount];

            System.arraycopy(array1, 0, concurrent, 0, array1.length);
            System.arraycopy(array2, 0, concurrent, array1.length, readCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return concurrent;
    } 

    public static String toHex(final byte[] block) {

        StringBuffer buf = new StringBuffer(block.length * 2);
        int i;

        for (i = 0; i < block.length; i++) {

            // Masking maps signed bytes to 0–255, and values under 16 get a leading zero, so every
            // byte becomes two lowercase digits: 10 gives "0a" and -1 gives "ff".
            int v = block[i] & 0xFF;

            if (v < 0x10) {
                buf.append("0");
            } 

            buf.append(Integer.toHexString(v));
        } 

        return buf.toString();
    } 
}
