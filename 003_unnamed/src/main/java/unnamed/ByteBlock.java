/*
 * Mutable holder that pairs a byte array with an integer offset; the array is stored and returned
 * as is, without copying.
 */
package unnamed;

public final class ByteBlock {
    public void setContent (byte[] content) {
        this.content = content;
    }

    public void setOffset (int offset) {
        this.offset = offset;
    }

    public int getOffset () {
        return offset;
    }

    private int offset;
    private byte[] content;

    public byte[] getContent () {
        return content;
    }
}
