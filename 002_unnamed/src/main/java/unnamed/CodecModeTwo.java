/*
 * Supplies CodecBase with the tables for the mode named by ModeTables.MODE_TWO_NAME. The primary
 * table has 32 words, 256 four-bit entries indexed by unsigned byte. The secondary table has 5
 * words and is read with stride 6, and the values array has six entries. Entry i of either table
 * is bits 4 * (i & 7) of word i >> 3.
 */
package unnamed;

public final class CodecModeTwo extends CodecBase {
	/**
	 * Byte 0x2B (43) reads row 5, nibble 3; byte 0xFF reads row 31, nibble 7, which is the highest
	 * entry.
	 */
	private static int[] lookupTableA = {
		PackedTable.packNibbles( 2, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 1,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   3, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 4, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 5,   0, 0, 0, 0 ),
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
	 * The 40 entries at stride 6 let valueB run from 0 to 5 for every valueA below 6, since 6 * 5
	 * + 5 = 35. With valueB 6, only indices 36 to 39 are reached.
	 */
	private static int[] lookupTableB = {
		PackedTable.packNibbles( 0, 3, 1, 0,   0, 0, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 1, 1,   1, 4, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   5, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 2,   0, 0, 0, 0 ),
	};

	/**
	 * Six entries, as many as the stride, and every one is 0.
	 */
	private static int[] zeroTable = {
		0, 0, 0, 0, 0, 0,
	};

	/**
	 * The second argument is the stride that decodeSymbol multiplies valueB by.
	 */
	public CodecModeTwo() {
		super(
			new PackedTable( 3, 7, 2, 15, lookupTableA ),
			6,
			new PackedTable( 3, 7, 2, 15, lookupTableB ),
			zeroTable,
			ModeTables.MODE_TWO_NAME
		);
	}
}
