/*
 * Collects characters in one array whose size is clamped to 16..32768 and grows straight to 32768
 * the first time an append would reach the current capacity. Callers append slices, read single
 * characters within the filled length, and may take the backing array directly. clear only resets
 * the length, so the old characters stay in the array.
 */
package unnamed;

public final class CharBuffer3 {

    private char[] data;
    private int capacity;
    private int length;

    public CharBuffer3(int size) {
        if (size < 16) {
            size = 16;
        }
        else if (size > 32768) {
            size = 32768;
        }
        data = new char[size];
        capacity = size;
        length = 0;
    }

    public final int getLength() {
        return length;
    }

    public final char[] buffer() {
        return data;
    }

    public final void clear() {
        length = 0;
    }

    public final char get(int i) {
        if (i >= length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return data[i];
    }

    public final void append(char[] buf, int off, int size) {
        if (buf.length < off + size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // With capacity 100 and length 60, appending 50 gives 110 >= 100, so the 60 filled chars
        // are copied into a new 32768-char array.
        if (length + size >= capacity) {
            if (capacity >= 32768) {
                throw new ArrayIndexOutOfBoundsException("SIZE: " + capacity + " TOP: " + length);
            }
            char[] newData = new char[32768];
            System.arraycopy(data, 0, newData, 0, length);
            data = newData;
            capacity = 32768;
        }
        // Input that would pass 32768 chars is cut to fit the space left.
        if (length + size > 32768) {
            size = 32768 - length;
        }
        System.arraycopy(buf, off, data, length, size);
        length += size;
    }
}
