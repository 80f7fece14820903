/*
 * Holds the BitField masks for byte 2 of the seven-byte cell record. The low two bits carry the
 * value type, and bits 2 through 6 carry one boolean flag each.
 */
package unnamed;

final class CellFlagMasks {

	/**
	 * @see CellRecord#valueType
	 */
	public static final BitField typeMask = new BitField(0x3);
	
	/**
	 * @see CellRecord#locked
	 */
	public static final BitField lockedMask = new BitField(0x4);

	/**
	 * @see CellRecord#hidden
	 */
	public static final BitField hiddenMask = new BitField(0x8); 
	
	/**
	 * @see CellRecord#wrapText
	 */
	public static final BitField wrapMask = new BitField(0x10);
	
	/**
	 * @see CellRecord#shrinkToFit
	 */
	public static final BitField shrinkMask = new BitField(0x20);

	/**
	 * @see CellRecord#quotePrefix
	 */
	public static final BitField quotePrefixMask = new BitField(0x40);
	
}
