/*
 * Enumerates bit flags, each single flag a distinct power of two from 1 to 16384, with
 * PUSH_ALLTEXT and PUSH_ALLFONT as OR combinations of them and PUSH_ALL as -1, which has every bit
 * set.
 */
package unnamed;

public enum PushFlag {

	/**
	 * The combined constants can read earlier constants' values because enum constants are created
	 * in declaration order.
	 */
	PUSH_LINECOLOR(1), PUSH_FILLCOLOR(2), PUSH_FONT(4), PUSH_TEXTCOLOR(8), PUSH_MAPMODE(16), PUSH_CLIPREGION(32), PUSH_RASTEROP(
			64), PUSH_TEXTFILLCOLOR(128), PUSH_TEXTALIGN(256), PUSH_REFPOINT(
					512), PUSH_TEXTLINECOLOR(
							1024), PUSH_TEXTLAYOUTMODE(2048), PUSH_TEXTLANGUAGE(4096), PUSH_OVERLINECOLOR(
									8192), PUSH_SCHEMECLRMAP(16384), PUSH_ALLTEXT(
											PUSH_TEXTCOLOR.value | PUSH_TEXTFILLCOLOR.value | PUSH_TEXTLINECOLOR.value
													| PUSH_OVERLINECOLOR.value | PUSH_TEXTALIGN.value
													| PUSH_TEXTLAYOUTMODE.value | PUSH_TEXTLANGUAGE.value), PUSH_ALLFONT(
															PUSH_ALLTEXT.value | PUSH_FONT.value
																	| PUSH_SCHEMECLRMAP.value), PUSH_ALL(-1);

	private int value;

	private PushFlag(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

}
