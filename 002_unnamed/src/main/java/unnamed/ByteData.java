/*
 * Holds a byte array by reference; ResourceMap stores its values wrapped in it.
 */
package unnamed;

public final class ByteData {

    byte[] bytes;

    public ByteData(byte[] bytes) {
        this.bytes = bytes;
    }

}
