/*
 * Supplies CodecBase with the tables for the mode named by ModeTables.MODE_FIVE_NAME. The primary
 * table has 32 words holding 256 four-bit entries, one for each unsigned byte. The secondary table
 * has 26 words and is read with stride 16, and the values array has 16 entries. Both PackedTable
 * objects use shift 3, mask 7, bit shift 2 and value mask 15, so entry i sits in word i >> 3 at
 * bits 4 * (i & 7). The arrays are static, so every instance wraps the same data.
 */
package unnamed;

public final class CodecModeFive extends CodecBase {
	/**
	 * Each row packs eight entries, with the first argument in the lowest bits; byte 0x83 (131)
	 * reads row 131 >> 3 = 16, nibble 131 & 7 = 3, which is bits 12 to 15.
	 */
	private static int[] lookupTableA = {
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 0, 0 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 0,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   3, 3, 3, 3 ),
		PackedTable.packNibbles( 4, 4, 4, 4,   4, 4, 4, 4 ),
		PackedTable.packNibbles( 4, 4, 4, 4,   4, 4, 4, 4 ),
		PackedTable.packNibbles( 4, 4, 4, 4,   4, 4, 4, 4 ),
		PackedTable.packNibbles( 5, 5, 5, 5,   5, 5, 5, 5 ),
		PackedTable.packNibbles( 5, 5, 5, 5,   5, 5, 5, 5 ),
		PackedTable.packNibbles( 5, 5, 5, 5,   5, 5, 5, 5 ),
		PackedTable.packNibbles( 5, 5, 5, 5,   5, 5, 5, 5 ),
		PackedTable.packNibbles( 0, 0, 6, 6,   6, 6, 6, 6 ),
		PackedTable.packNibbles( 6, 6, 6, 6,   6, 6, 6, 6 ),
		PackedTable.packNibbles( 6, 6, 6, 6,   6, 6, 6, 6 ),
		PackedTable.packNibbles( 6, 6, 6, 6,   6, 6, 6, 6 ),
		PackedTable.packNibbles( 7, 8, 8, 8,   8, 8, 8, 8 ),
		PackedTable.packNibbles( 8, 8, 8, 8,   8, 9, 8, 8 ),
		PackedTable.packNibbles( 10, 11, 11, 11,   11, 11, 11, 11 ),
		PackedTable.packNibbles( 12, 13, 13, 13,   14, 15, 0, 0 ),
	};

	/**
	 * The 208 entries at stride 16 cover valueB 0 to 12 with valueA below 16. The pair (15, 12)
	 * gives 207, the last entry, and any larger index throws ArrayIndexOutOfBoundsException.
	 */
	private static int[] lookupTableB = {
		PackedTable.packNibbles( 1,  0,  1,  1,   1,  1, 12, 10 ),
		PackedTable.packNibbles( 9, 11,  8,  7,   6,  5,  4,  3 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 2,  2,  2,  2,   2,  2,  2,  2 ),
		PackedTable.packNibbles( 2,  2,  2,  2,   2,  2,  2,  2 ),
		PackedTable.packNibbles( 1,  1,  5,  5,   5,  5,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  5,   5,  5,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  7,  7,   7,  7,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   7,  7,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  9,  9,   9,  9,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  9,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1, 12, 12,  12, 12,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1, 12,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1, 12, 12,  12,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  0,  0,   0,  0,  1,  1 ),
		PackedTable.packNibbles( 1,  1,  1,  1,   1,  1,  1,  1 ),
	};

	/**
	 * Read by getValue with an index from 0 to 15; its length equals the stride.
	 */
	private static int[] zeroTable = {
		0,  1,  0,  0,  0,  0,  2,  3,
		3,  3,  4,  4,  5,  5,  6,  6,
	};

	/**
	 * Row 30 of the primary table has a top nibble of 11, which makes that word negative; the
	 * value mask in PackedTable.lookup removes the sign bits that >> copies in.
	 */
	public CodecModeFive() {
		super(
			new PackedTable( 3, 7, 2, 15, lookupTableA ),
			16,
			new PackedTable( 3, 7, 2, 15, lookupTableB ),
			zeroTable,
			ModeTables.MODE_FIVE_NAME
		);
	}
}
