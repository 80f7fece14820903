package unnamed;

/**
 * Small collection of string utility routines. These helpers
 * provide minimal parsing operations such as finding the last
 * digit and removing whitespace or quotes.
 **/
public abstract class StringUtils {

    /**
     * Whitespace characters removed by stripWhitespace.
     **/
    public static final char[] WHITESPACE_CHARS = { ' ', '\t', '\n', '\f', '\r' };

    /**
     * Search for the last numeric digit within the supplied string.
     * The method returns the zero-based index of the last matching
     * character or -1 when no digits are present.
     **/
    public static int lastDigitIndex(String str) {
        // Scan from the end of the string towards the start and
        // return the index of the first digit encountered.
        int ix = -1;
        // str must not be null. An empty string skips the loop and returns -1.
        int u = str.length();
        // The pre-decrement starts the scan at length - 1. For "ab12c", u is 4 ('c') and then 3
        // ('2'), so the result is 3.
        while (--u >= 0) {
            char ch = str.charAt(u);
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
            boolean bd = Character.isDigit(ch);
            if (bd) {
                ix = u;
                break;
            }
        }
        return ix;
    }

    /**
     * Remove every whitespace character from the supplied string.
     * The method is intentionally simple and matches each
     * character against the fixed whitespace set.
     *
     * @param str string to process, must not be null
     * @return new string with whitespace characters removed
     **/
    public static String stripWhitespace(String str) {
        // Iterate and copy non-whitespace characters into a new
        // buffer; this preserves original ordering and removes any
        // matched whitespace characters.
        StringBuilder stb = new StringBuilder();
        // Only the five listed characters count as whitespace. Vertical tab and non-breaking
        // space, for example, are kept.
        int sl = str.length();
        int sc = WHITESPACE_CHARS.length;
        for (int w = 0; w < sl; w++) {
            char ch = str.charAt(w);
            boolean bws = false;
            for (int c = 0; c < sc; c++) {
                char ws = WHITESPACE_CHARS[c];
                if (ws == ch) {
                    bws = true;
                    break;
                }
            }
            if (!bws) {
                stb.append(ch);
            }
        }
        return stb.toString();
    }

    /**
     * Remove all double-quote characters from the string. This
     * helper performs a simple replace operation.
     **/
    public static String stripQuotes(String str) {
        // replaceAll takes a regular expression, and a double quote has no special meaning in one,
        // so every quote is removed; "\"a\"b" becomes "ab". A null str throws
        // NullPointerException.
        return str.replaceAll("\"", "");
    }
}
