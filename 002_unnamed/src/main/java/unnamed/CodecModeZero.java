/*
 * Supplies CodecBase with the tables for the mode named by ModeTables.MODE_ZERO_NAME. The primary
 * table has 32 words, 256 four-bit entries indexed by unsigned byte. The secondary table has 8
 * words and is read with stride 9, and the values array has nine entries. In both PackedTable
 * objects, entry i is bits 4 * (i & 7) of word i >> 3, with the first packNibbles argument the
 * lowest.
 */
package unnamed;

public final class CodecModeZero extends CodecBase {
	/**
	 * Byte 0x41 (65) reads row 8, nibble 1, which is bits 4 to 7.
	 */
	private static int[] lookupTableA = {
		PackedTable.packNibbles( 2, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 1,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 3, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 4,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
	};

	/**
	 * The 64 entries at stride 9 let valueB run from 0 to 6 for valueA 0 to 8, since 9 * 6 + 8 =
	 * 62. Index 63 is the only one reached with valueB 7.
	 */
	private static int[] lookupTableB = {
		PackedTable.packNibbles( 0, 3, 1, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 1,   1, 1, 4, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 2,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 5, 6, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 2,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 2, 1, 0 ),
	};

	/**
	 * Nine entries, matching the stride, and all of them are 0.
	 */
	private static int[] zeroTable = {
		0, 0, 0, 0,   0, 0, 0, 0,
		0
	};

	/**
	 * Changing the stride here without rebuilding lookupTableB would move every decodeSymbol index
	 * except those with valueB 0.
	 */
	public CodecModeZero() {
		super(
			new PackedTable( 3, 7, 2, 15, lookupTableA ),
			9,
			new PackedTable( 3, 7, 2, 15, lookupTableB ),
			zeroTable,
			ModeTables.MODE_ZERO_NAME
		);
	}
}
