/*
 * Byte buffer that holds the unfinished token XmlTokenizer keeps between chunks. Its capacity is
 * clamped to between 16 and 32768 bytes. When size plus length reaches the capacity given at
 * construction, append throws if that capacity is 32768; otherwise it copies the data into a new
 * 32768-byte array. pos is only stored here, for the caller to use.
 */
package unnamed;

public final class GrowableBuffer {
    private byte[] data;
    private int capacity;
    private int size;
    private int pos;

    /**
     * Example: 10368 is kept, 5 becomes 16 and 40000 becomes 32768.
     */
    public GrowableBuffer(int initialCapacity) {
        this.pos = 0;
        if(initialCapacity < 16) {
            initialCapacity = 16;
        } else if(initialCapacity > 32768) {
            initialCapacity = 32768;
        }

        this.data = new byte[initialCapacity];
        this.capacity = initialCapacity;
        this.size = 0;
    }

    public final int getSize() {
        return this.size;
    }

    public final byte[] buffer() {
        return this.data;
    }

    /**
     * Only the size is reset; the array and pos are kept.
     */
    public final void clear() {
        this.size = 0;
    }

    public final byte get(int index) {
        if(index >= this.size) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            return this.data[index];
        }
    }

    public final int getPos() {
        return this.pos;
    }

    public final void append(byte[] source, int offset, int length) {
        if(source.length < offset + length) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            // Growth also happens when the data would exactly fill the array, not only when it
            // would overflow it.
            if(this.size + length >= this.capacity) {
                if(this.capacity >= 32768) {
                    throw new ArrayIndexOutOfBoundsException("SIZE: " + this.capacity + " TOP: " + this.size);
                }

                byte[] grown = new byte[32768];
                System.arraycopy(this.data, 0, grown, 0, this.size);
                this.data = grown;
            }

            System.arraycopy(source, offset, this.data, this.size, length);
            this.size += length;
        }
    }

    public final void setPos(int pos) {
        this.pos = pos;
    }
}
