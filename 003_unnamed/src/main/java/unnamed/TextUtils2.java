package unnamed;

/**
 * Character tests for typed cell input: what makes it a formula, a forced text or a signed
 * expression, and the clean-up done before a value is parsed.
 */
public final class TextUtils2 {

    /** '=' or its full-width form starts a formula. */
    public static boolean isFormulaLead(char c) {
        return c == '=' || c == '\uff1d';
    }

    /** A plus or minus sign, half or full width. */
    public static boolean isSignLead(char c) {
        return c == '+' || c == '-' || c == '\uff0b' || c == '\uff0d';
    }

    /** An opening parenthesis, half or full width. */
    public static boolean isOpenLead(char c) {
        return c == '(' || c == '\uff08';
    }

    /** A leading apostrophe keeps the input as text. */
    public static boolean isForcedText(String text) {
        return text.length() > 0 && text.charAt(0) == '\'';
    }

    /**
     * Drops control characters other than line feed, and the zero-width and byte-order marks
     * that pasted text may carry.
     */
    public static String stripSpecialCharacters(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || (!Character.isISOControl(c) && c != '\u200b' && c != '\ufeff'))
                out.append(c);
        }
        return out.toString();
    }
}
