/*
 * Static tests on a short of style flag bits. Each method masks the value and requires every bit
 * of its mask to be set, so a value with only some of those bits gives false.
 */
package unnamed;

public final class CellStyleFlags
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	// ===========================================================
	// Constructors
	// ===========================================================

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================
	
	public final static boolean hasFlags1010(final short styleFlags)
	{
		// 4112 equals 0x1010, so this is true only when both bit 0x1000 and bit 0x0010 are set.
		// For example, 0x1011 passes and 0x1000 fails.
		return (styleFlags & 0x1010) == 4112;	
	}

	public final static boolean hasFlag2000(final short styleFlags)
	{
		return (styleFlags & 0x2000) == 8192;
	}
	
	public final static boolean hasFlags1012(final short styleFlags)
	{
		// 4114 equals 0x1012, so bits 0x1000, 0x0010 and 0x0002 must all be present.
		return (styleFlags & 0x1012) == 4114;
	}
	
	public final static boolean hasFlags2016(final short styleFlags)
	{
		// 8214 equals 0x2016, so all four bits 0x2000, 0x0010, 0x0004 and 0x0002 must be set.
		return (styleFlags & 0x2016) == 8214;
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
