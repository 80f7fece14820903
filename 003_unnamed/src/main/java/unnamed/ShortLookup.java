/*
 * Maps a short code to a table entry chosen by its 6-bit block.
 */
package unnamed;

public final class ShortLookup {
	static int blockSize = 64;
	static int threshold = 48;
	static short[] table = { 0, CodeTable.LOCK_AGAINST_GROUPING, CodeTable.FIT_TEXT_TO_SHAPE, CodeTable.GTEXT_STRIKETHROUGH, CodeTable.PICTURE_ACTIVE, CodeTable.FILL_OK, CodeTable.NO_FILL_HIT_TEST, CodeTable.NO_LINE_DRAW_DASH, CodeTable.SHADOW_OBSCURED, CodeTable.PERSPECTIVE_ON, CodeTable.THREE_D_LIGHT_FACE, CodeTable.THREE_D_FILL_HARSH, CodeTable.BACKGROUND_SHAPE, CodeTable.CALLOUT_LENGTH_SPECIFIED, CodeTable.PRINT };

	/**
	 * The code is masked to its low 6 bits. Values below 48 give 0; otherwise the result is the
	 * entry at index code >> 6, so 368 (low bits 48) gives table[5]. A negative block or one above
	 * 14 falls outside the table.
	 */
	public static short lookup(short paramShort) {
		int i = 0;
		int j = paramShort & blockSize - 1;

		if (j >= threshold)
			i = 1;
		short s = 0;
		if (i != 0) {
			s = table[(paramShort >> 6)];
		}
		return s;
	}
}
