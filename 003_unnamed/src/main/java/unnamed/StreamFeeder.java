package unnamed;

import java.util.Arrays;

/**
 * Splits the characters of an XML stream into tags ('<' to '>', a '>' inside quotes does not end
 * one) and the text between them, and hands each to the listener; a token cut off at the end of a
 * chunk is kept and finished with the next chunk.
 */
public final class StreamFeeder {
    private final TokenListener listener;
    private char[] pending = new char[0];

    public StreamFeeder(TokenListener listener) {
        this.listener = listener;
    }

    public final void feed(char[] chars, int length) {
        char[] buf = chars;
        int size = length;
        if (pending.length != 0) {
            buf = new char[pending.length + length];
            System.arraycopy(pending, 0, buf, 0, pending.length);
            System.arraycopy(chars, 0, buf, pending.length, length);
            size = buf.length;
        }
        int last = size - 1;
        int index = 0;
        while (index <= last) {
            int next = buf[index] == '<' ? tag(buf, index, last) : text(buf, index, last);
            if (next == -1) {
                pending = Arrays.copyOfRange(buf, index, last + 1);
                return;
            }
            index = next;
        }
        pending = new char[0];
    }

    /** The position after the tag starting at start, or -1 when it does not end before end. */
    private int tag(char[] buf, int start, int end) {
        boolean inDouble = false;
        boolean inSingle = false;
        for (int i = start; i <= end; i++) {
            char c = buf[i];
            if (c == '"' && !inSingle) {
                inDouble = !inDouble;
            } else if (c == '\'' && !inDouble) {
                inSingle = !inSingle;
            } else if (c == '>' && !inDouble && !inSingle) {
                listener.token(buf, start, i);
                return i + 1;
            }
        }
        return -1;
    }

    /** The position of the '<' after the text, or -1 when the text runs to end. */
    private int text(char[] buf, int start, int end) {
        for (int i = start; i <= end; i++) {
            if (buf[i] == '<') {
                listener.characters(buf, start, i - 1);
                return i;
            }
        }
        return -1;
    }
}
