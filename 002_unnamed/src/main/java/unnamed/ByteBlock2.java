/*
 * Holds a package-visible 16-byte array and nothing else.
 */
package unnamed;

public final class ByteBlock2 {
    byte bytes[] = new byte[16];
}
