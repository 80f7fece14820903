/*
 * Holds a private copy of key bytes taken from a range of an array; getKey returns that copy
 * itself, not a new one.
 */
package unnamed;

public final class RawKey implements KeyMaterial {

    private byte[] keyBytes;

    public RawKey(byte[] raw) {
        this(raw, 0, raw.length);
    }

    public RawKey(byte[] raw, int offset, int length) {
        keyBytes = new byte[length];
        System.arraycopy(raw, offset, keyBytes, 0, length);
    }

    public final byte[] getKey() {
        return keyBytes;
    }
}
