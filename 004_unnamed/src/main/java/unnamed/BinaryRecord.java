/*
 * Mutable holder of three short fields and one byte array, zero and null until set.
 */
package unnamed;

public final class BinaryRecord {
   public short firstShort = 0;
   public short secondShort = 0;
   public short thirdShort = 0;
   public byte[] data = null;
}
