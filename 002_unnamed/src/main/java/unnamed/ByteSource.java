/*
 * Exposes a byte payload in two forms, getBytes and getEncodedBytes, plus its size.
 */
package unnamed;

public interface ByteSource {
    byte[] getEncodedBytes();
    byte[] getBytes();
    int getSize();
}
