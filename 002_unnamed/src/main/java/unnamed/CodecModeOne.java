/*
 * Supplies CodecBase with the tables for the mode named by ModeTables.MODE_ONE_NAME. The primary
 * table has 32 words of 256 four-bit entries, one per unsigned byte. The secondary table has 9
 * words and is read with stride 10, and the values array has 10 entries. Each PackedTable finds
 * entry i in word i >> 3 at bits 4 * (i & 7).
 */
package unnamed;

public final class CodecModeOne extends CodecBase {
	/**
	 * Byte 0x20 (32) lands in row 4, nibble 0. Byte -128 becomes 128 through & 0xff and lands in
	 * row 16, nibble 0.
	 */
	private static int[] lookupTableA = {
		PackedTable.packNibbles( 2, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 2, 2 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 1,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   7, 0, 0, 0 ),
		PackedTable.packNibbles( 3, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 0, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 6, 0, 4, 0,   8, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 9, 5, 0,   0, 0, 0, 0 ),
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
	 * The 72 entries at stride 10 let valueB run from 0 to 6 for every valueA from 0 to 9, since 6
	 * * 10 + 9 = 69. With valueB 7, only indices 70 and 71 stay in range.
	 */
	private static int[] lookupTableB = {
		PackedTable.packNibbles( 0, 3, 1, 0,   0, 0, 0, 0 ),
		PackedTable.packNibbles( 0, 0, 1, 1,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   2, 2, 2, 2 ),
		PackedTable.packNibbles( 2, 2, 2, 2,   2, 2, 1, 1 ),
		PackedTable.packNibbles( 1, 5, 1, 1,   1, 4, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 6,   2, 1, 2, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   1, 1, 2, 2 ),
		PackedTable.packNibbles( 1, 1, 1, 2,   1, 1, 1, 1 ),
		PackedTable.packNibbles( 1, 1, 1, 1,   2, 1, 0, 0 ),
	};

	/**
	 * Every entry is 0, so getValue(0) through getValue(9) all return 0; its length equals the
	 * stride.
	 */
	private static int[] zeroTable = {
		0, 0, 0, 0, 0,
		0, 0, 0, 0, 0,
	};

	/**
	 * Each new CodecModeOne wraps the same static arrays in fresh PackedTable objects.
	 */
	public CodecModeOne() {
		super(
			new PackedTable( 3, 7, 2, 15, lookupTableA ),
			10,
			new PackedTable( 3, 7, 2, 15, lookupTableB ),
			zeroTable,
			ModeTables.MODE_ONE_NAME
		);
	}
}
