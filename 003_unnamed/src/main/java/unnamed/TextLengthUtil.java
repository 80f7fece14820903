package unnamed;

/**
 * Counts the lines of a cell text, so a row can be made tall enough for it.
 */
public final class TextLengthUtil {

    /**
     * Lines are ended by "\r\n", "\n" or "\r"; a text with no break is one line.
     */
    public static int lineCount(String text) {
        int lines = 1;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                lines++;
                if (i + 1 < length && text.charAt(i + 1) == '\n')
                    i++;
            }
            else if (c == '\n') {
                lines++;
            }
        }
        return lines;
    }
}
