package unnamed;

/**
 * Undoes the escaping of text in Office Open XML parts, where a character that XML cannot hold is
 * written as _xHHHH_ (its code in four hex digits).
 */
public final class StringEscaper {
    private StringEscaper() {
    }

    /**
     * "a_x000D_b" becomes "a\rb". Text without such sequences is returned as it is.
     */
    public static String unescape(String text) {
        if (text == null || text.indexOf("_x") < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            if (i + 7 <= text.length() && text.charAt(i) == '_' && text.charAt(i + 1) == 'x'
                    && text.charAt(i + 6) == '_' && isHex(text, i + 2, i + 6)) {
                sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 7;
            } else {
                sb.append(text.charAt(i++));
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String text, int from, int to) {
        for (int i = from; i < to; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
