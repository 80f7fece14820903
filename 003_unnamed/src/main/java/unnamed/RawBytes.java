/*
 * Mutable holder for one byte array, which is null until setData is called.
 */
package unnamed;

public final class RawBytes {
    private byte[] data;

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
