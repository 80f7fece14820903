package unnamed;

/**
 * Similar to {@code StringBuilder} buffer reuser.
 *
 */
public final class CharBuffer2 {
    /** chars buffer. */
    char[] buffer;

    /**
     * Constructor.
     */
    public CharBuffer2() {
        this(4);
    }

    /**
     * Constructor.
     * @param size capacity of the buffer.
     */
    public CharBuffer2(int size) {
        // Capacity never goes below 4.
        if (size < 4) {
            size = 4;
        }
        buffer = new char[size];
    }

    public final char[] getBuffer() {
        return buffer;
    }

    /**
     * Ensures buffer capacity. The content is not kept when the buffer grows.
     * @param requestCapacity capacity required
     * @return buffer
     */
    public final char[] ensureCapacity(int requestCapacity) {
        // Grows to exactly the requested size and drops old contents. Callers must use the
        // returned array and refill it.
        if (buffer.length < requestCapacity) {
            buffer = new char[requestCapacity];
        }

        return buffer;
    }
}
