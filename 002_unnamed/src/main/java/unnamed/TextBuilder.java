/*
 * Accumulates characters in a growable char array, where count marks how many leading slots hold
 * text. The append methods copy text in, delete shifts the tail left, and toString and substring
 * build Strings from the array. A null String or CharSequence is appended as the four characters
 * null. Each append first grows the array when count plus the added length would exceed its
 * length.
 */
package unnamed;

import java.io.IOException;

public final class TextBuilder implements Appendable, CharSequence {
    int count;
    char[] chars;

    public TextBuilder() {
        this(16);
    }

    public TextBuilder(int capacity) {
        chars = new char[capacity];
    }

    /**
     * Reserves 16 slots beyond the string's length.
     */
    public TextBuilder(String string) {
        this(string.length() + 16);
        appendString(string);
    }

    private TextBuilder appendString(String string) {
        String textString = string == null ? "null" : string;
        int textLength = textString.length();
        if (textLength != 0) {
            int newCount = this.count + textLength;
            if (newCount > this.chars.length) {
                grow(newCount);
            }
            textString.getChars(0, textLength, this.chars, this.count);
            this.count = newCount;
        }
        return this;
    }

    /**
     * Grows to twice the old length plus 2 (e.g. 16 to 34), or to the required size i when that is
     * larger. A negative result from int overflow is replaced by Integer.MAX_VALUE. Existing chars
     * are copied over.
     */
    private void grow(int i) {
        int newCapacity = (this.chars.length + 1) * 2;
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        } else if (i > newCapacity) {
            newCapacity = i;
        }
        char[] newChars = new char[newCapacity];
        if (this.chars != null) {
            System.arraycopy(this.chars, 0, newChars, 0, this.chars.length);
        }
        this.chars = newChars;
    }

    @Override
    public final Appendable append(char c) throws IOException {
        int newCount = this.count + 1;
        if (newCount > this.chars.length) {
            grow(newCount);
        }
        this.chars[this.count++] = c;
        return this;
    }

    /**
     * Strings are copied in bulk through appendString. Every other sequence, StringBuffer
     * included, goes through the range overload over its full length.
     */
    @Override
    public final Appendable append(CharSequence charSequence) throws IOException {
        String text;
        if (charSequence == null) {
            charSequence = "null";
        }
        if (charSequence instanceof String) {
            text = (String) charSequence;
        } else {
            if (charSequence instanceof StringBuffer) {
                return append((StringBuffer) charSequence, 0, charSequence.length());
            }
            return append(charSequence, 0, charSequence.length());
        }
        return appendString(text);
    }

    /**
     * Appends chars from i up to but excluding i2. Throws IndexOutOfBoundsException unless 0 <= i
     * <= i2 <= length, and an empty range changes nothing.
     */
    @Override
    public final Appendable append(CharSequence charSequence, int i, int i2) throws IOException {
        CharSequence s = charSequence == null ? "null" : charSequence;
        if (i < 0 || i2 < 0 || i > i2 || i2 > s.length()) {
            throw new IndexOutOfBoundsException("start " + i + ", end " + i2 + ", s.length() " + s.length());
        }
        int i4 = i2 - i;
        if (i4 != 0) {
            int i5 = this.count + i4;
            if (i5 > this.chars.length) {
                grow(i5);
            }
            while (i < i2) {
                char[] cArr = this.chars;
                int i6 = this.count;
                this.count = i6 + 1;
                cArr[i6] = s.charAt(i);
                i++;
            }
            this.count = i5;
        }
        return this;
    }

    /**
     * Removes chars from start up to end, clamping end to the current length. For example,
     * deleting 1 to 3 from abcde shifts de left and leaves ade. Throws when start is negative or
     * beyond the clamped end.
     */
    public final TextBuilder delete(int start, int end) {
        if (start < 0) {
            throw new StringIndexOutOfBoundsException(start);
        }
        if (end > this.count) {
            end = this.count;
        }
        if (start > end) {
            throw new StringIndexOutOfBoundsException();
        }
        int i = end - start;
        if (i > 0) {
            System.arraycopy(this.chars, start + i, this.chars, start, this.count - end);
            this.count -= i;
        }
        return this;
    }

    @Override
    public final char charAt(int i) {
        return this.chars[i];
    }

    @Override
    public final int length() {
        return this.count;
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return substring(start, end);
    }

    public final String substring(int start, int end) {
        return new String(this.chars, start, end - start);
    }

    /**
     * Uses only the first count chars; slots past count are ignored.
     */
    @Override
    public final String toString() {
        return new String(this.chars, 0, this.count);
    }
}
