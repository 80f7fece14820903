/*
 * Base holding two flag constants built from the bit-29 mask and an offset table.
 */
package unnamed;

class FlagsHolder {
	protected static final int firstFlag = BitFlags.mask29.setBits(0x0);
	protected static final int secondFlag = BitFlags.mask29.setBits(0x1);
	protected byte[] stepOffsets = new byte[] { 0, 7, 15, 23, 29, 36, 42 };
}
