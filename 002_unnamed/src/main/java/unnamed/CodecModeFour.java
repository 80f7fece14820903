/*
 * Supplies CodecBase with the tables for the mode named by ModeTables.MODE_FOUR_NAME. The primary
 * table has 32 words of 256 four-bit entries, one per unsigned byte. The secondary table has 3
 * words and is read with stride 6, and the values array has 6 entries. Both tables hold eight
 * entries per word, with entry i at bits 4 * (i & 7) of word i >> 3.
 */
package unnamed;

public final class CodecModeFour extends CodecBase {
	private static int[] lookupTableA = {
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 0, 0 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 0,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 1 ),
		PackedTable.packNibbles( 3, 3, 3, 3,   3, 3, 3, 3 ),
		PackedTable.packNibbles( 3, 3, 3, 3,   3, 3, 3, 3 ),
		PackedTable.packNibbles( 3, 3, 3, 3,   3, 3, 3, 3 ),
		PackedTable.packNibbles( 3, 3, 3, 3,   3, 3, 3, 3 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 3, 3, 3, 3,   3, 3, 3, 3 ),
		PackedTable.packNibbles( 3, 3, 3, 3,   3, 4, 4, 4 ),
		PackedTable.packNibbles( 4, 4, 4, 4,   4, 4, 4, 4 ),
		PackedTable.packNibbles( 4, 4, 4, 4,   4, 0, 0, 0 ),
	};

	/**
	 * There are only 24 entries, so with stride 6 valueB runs from 0 to 3. The pair (5, 3) gives
	 * 23, the last entry. The pair (0, 4) gives 24, which falls in word 3 and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int[] lookupTableB = {
		PackedTable.packNibbles( 1, 0, 0, 3,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 1, 1,   0, 0, 0, 0 ),
	};

	/**
	 * Six entries, matching the stride, for getValue indices 0 to 5.
	 */
	private static int[] zeroTable = {
		0, 1, 1, 2,
		0, 0,
	};

	public CodecModeFour() {
		super(
			new PackedTable( 3, 7, 2, 15, lookupTableA ),
			6,
			new PackedTable( 3, 7, 2, 15, lookupTableB ),
			zeroTable,
			ModeTables.MODE_FOUR_NAME
		);
	}
}
