/*
 * Presents two text buffers as one sequence, the first followed by the second. Reads, setCharAt
 * and getChars compare the offset with the first buffer's current length and shift any offset past
 * it into the second. Inserts and appends always go to writeTarget, which the constructor sets to
 * the first buffer.
 */
package unnamed;

public final class ConcatenatedText implements TextBuffer {

    TextBuffer first;
    TextBuffer second;

    /**
     * Set only in the constructor; insertString passes its offset unchanged, so that offset counts
     * within this buffer, not the joined sequence.
     */
    TextBuffer writeTarget;

    public ConcatenatedText(TextBuffer first, TextBuffer second) {
        this.first = first;
        this.second = second;
        this.writeTarget = this.first;
    }

    @Override
    public final void setCharAt(int offset, char ch) {
        int firstLen = first.length();
        if (offset < firstLen) {
            first.setCharAt(offset, ch);
        } else {
            second.setCharAt(offset - firstLen, ch);
        }
    }

    @Override
    public final void insertString(String text, int offset, int length) {
        writeTarget.insertString(text, offset, length);
    }

    @Override
    public final void append(char ch) {
        writeTarget.append(ch);
    }

    @Override
    public final void append(String text) {
        writeTarget.append(text);
    }

    @Override
    public final void append(char[] chars, int offset, int length) {
        writeTarget.append(chars, offset, length);
    }

    @Deprecated
    public final char[] copyChars(int start, int end) {
        char[] result = new char[end - start];
        getChars(start, end, result, 0);
        return result;
    }

    @Override
    public final char charAt(int offset) {
        char result = 0;

        int firstLen = first.length();
        if (offset < firstLen) {
            result = first.charAt(offset);
        } else {
            result = second.charAt(offset - firstLen);
        }

        return result;
    }

    /**
     * Disposes both parts and drops them, so any later call fails on the null buffers.
     */
    @Override
    public final void dispose() {
        first.dispose();
        second.dispose();
        first = null;
        second = null;
    }

    /**
     * Copies the part before the boundary from first, then the rest from second. With first of
     * length 4, getChars(2, 7, a, 0) copies first's 2..3 into a[0..1] and second's 0..2 into
     * a[2..4].
     */
    @Override
    public final void getChars(int start, int end, char[] array, int offset) {
        int firstLen = first.length();

        if (start < firstLen) {
            int copyEnd = Math.min(firstLen, end);
            first.getChars(start, copyEnd, array, offset);
            offset += copyEnd - start;
            start = copyEnd;
        }

        if (start < end) {
            second.getChars(start - firstLen, end - firstLen, array, offset);
        }
    }

    @Override
    public final int length() {
        return first.length() + second.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

}
