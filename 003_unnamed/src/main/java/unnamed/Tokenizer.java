package unnamed;

/**
 * Tells what kind of markup a tag is, from its bytes or characters between '<' and '>' (both
 * included): 0 a start tag, 1 a start tag with attributes, 2 an empty-element tag, 3 an
 * empty-element tag with attributes, 4 an end tag, 5 a processing instruction, 6 a comment,
 * CDATA section or declaration.
 */
public final class Tokenizer {

    private Tokenizer() {
    }

    public static int getTagType(byte[] bytes, int start, int end) {
        char second = end > start ? (char) (bytes[start + 1] & 0xFF) : ' ';
        boolean empty = end - 1 > start && bytes[end - 1] == '/';
        boolean attributes = false;
        for (int i = start + 1; i < (empty ? end - 1 : end); i++) {
            if (isSpace((char) bytes[i])) {
                attributes = true;
                break;
            }
        }
        return kind(second, empty, attributes);
    }

    public static int classify(char[] buf, int start, int end) {
        char second = end > start ? buf[start + 1] : ' ';
        boolean empty = end - 1 > start && buf[end - 1] == '/';
        boolean attributes = false;
        for (int i = start + 1; i < (empty ? end - 1 : end); i++) {
            if (isSpace(buf[i])) {
                attributes = true;
                break;
            }
        }
        return kind(second, empty, attributes);
    }

    private static int kind(char second, boolean empty, boolean attributes) {
        if (second == '/') {
            return 4;
        }
        if (second == '?') {
            return 5;
        }
        if (second == '!') {
            return 6;
        }
        if (empty) {
            return attributes ? 3 : 2;
        }
        return attributes ? 1 : 0;
    }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }
}
