package unnamed;

public final class PackedTable {
	private int indexShift;
	private int indexMask;
	private int bitShift;
	private int valueMask;
	private int[] data;

	public PackedTable( int indexShift, int indexMask, int bitShift, int valueMask, int[] data ) {
		this.indexShift = indexShift;
		this.indexMask = indexMask;
		this.bitShift = bitShift;
		this.valueMask = valueMask;
		this.data = data;
	}

	/**
	 * Packs eight 4-bit values into one int, the first argument in the lowest bits.
	 */
	public static int packNibbles(
		int ab, int cd, int ef, int gh,
		int ij, int kl, int mn, int op
	) {
		// Shift binds tighter than |, so mn and op land in bits 24–31, above ij and kl.
		return
			  (        ab         | (cd << 4) )
			| (       (ef | (gh << 4))        << 8 )
			| ((ij | (kl << 4)) | (mn | (op << 4)) << 8 ) << 16 ;
	}

	/**
	 * Extracts the packed entry stored at the given index.
	 */
	public final int lookup(int index) {
		// Index 27 reads data[3] >> 12 & 15, the fourth nibble; the mask also drops sign bits set
		// by a top nibble of 8 or more.
		return
			(data[index >> indexShift]
				>> ((indexMask & index) << bitShift)
			) & valueMask;
	}
}
