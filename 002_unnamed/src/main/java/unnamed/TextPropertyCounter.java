package unnamed;

import java.io.UnsupportedEncodingException;

public final class TextPropertyCounter {

	private static final String TAG;

	static {
		TAG = null;
	}

	/**
	 * Counts set font, alignment, size and spacing properties. The boolean style flags go into
	 * array and are not counted. Returns 0 for a null item or no action.
	 */
	public static int countTextProperties(final Item item, final ChangeListener3 changeListener, final int[] array) {
		int n = 0;
		if (item == null) {
			return 0;
		}
		final TextStyle action = item.getAction();
		if (action == null) {
			return 0;
		}
		CharCodeTable.setFlagMask(CharCodeTable.textStrike, action.isStrike(), array);
		final String latinTypeface = action.getLatinTypeface();
		int n2;
		if (latinTypeface != null && CharCodeTable.setComplexProperty(CharCodeTable.textLatinFont, getBytes(latinTypeface, "UTF-16LE"), null, false, changeListener)) {
			n2 = 1;
		} else {
			n2 = 0;
		}
		final String eastAsiaTypeface = action.getEastAsiaTypeface();
		// The East Asian typeface is encoded as UTF-8, while the latin, complex and symbol
		// typefaces use UTF-16LE.
		if (eastAsiaTypeface != null && CharCodeTable.setComplexProperty(CharCodeTable.textEastAsiaFont, getBytes(eastAsiaTypeface, "UTF-8"), null, false, changeListener)) {
			++n2;
		}
		if (action.getComplexTypeface() != null && CharCodeTable.setComplexProperty(CharCodeTable.textComplexFont, getBytes(action.getComplexTypeface(), "UTF-16LE"), null, false, changeListener)) {
			++n2;
		}
		if (action.getSymbolTypeface() != null && CharCodeTable.setComplexProperty(CharCodeTable.textSymbolFont, getBytes(action.getSymbolTypeface(), "UTF-16LE"), null, false, changeListener)) {
			++n2;
		}
		if (CharCodeTable.setProperty(CharCodeTable.textAlignment, action.getAlignment(), false, changeListener)) {
			++n2;
		}
		// Size and spacing are 16.16 fixed point, so 12.0 becomes 786432.
		if (CharCodeTable.setProperty(CharCodeTable.textSize, (int) (action.getSize() * 65536.0f), false, changeListener)) {
			++n2;
		}
		if (CharCodeTable.setProperty(CharCodeTable.textSpacing, (int) (action.getSpacing() * 65536.0f), false, changeListener)) {
			++n2;
		}
		n = n2;
		// Flags are written whether or not any property above was set.
		CharCodeTable.setFlag(CharCodeTable.textUnderline, action.isUnderline(), array);
		CharCodeTable.setFlag(CharCodeTable.textCaps, action.isCaps(), array);
		CharCodeTable.setFlag(CharCodeTable.textSmallCaps, action.isSmallCaps(), array);
		CharCodeTable.setFlag(CharCodeTable.textShadow, action.isShadow(), array);
		CharCodeTable.setFlag(CharCodeTable.textEmboss, action.isEmboss(), array);
		CharCodeTable.setFlag(CharCodeTable.textOutline, action.isOutline(), array);
		CharCodeTable.setFlag(CharCodeTable.textKerning, action.isKerning(), array);
		CharCodeTable.setFlag(CharCodeTable.textHighlight, action.isHighlight(), array);
		CharCodeTable.setFlag(CharCodeTable.textDoubleStrike, action.isDoubleStrike(), array);
		CharCodeTable.setFlag(CharCodeTable.textBold, action.getBold(), array);
		CharCodeTable.setFlag(CharCodeTable.textItalic, action.getItalic(), array);
		CharCodeTable.setFlag(CharCodeTable.textSubscript, action.isSubscript(), array);
		CharCodeTable.setFlag(CharCodeTable.textSuperscript, action.isSuperscript(), array);
		CharCodeTable.setFlag(CharCodeTable.textHidden, action.isHidden(), array);
		CharCodeTable.setFlag(CharCodeTable.textNoProof, action.isNoProof(), array);
		return n;
	}

	// encodes the string and appends a two-byte terminator
	private static byte[] getBytes(final String s, final String s2) {
		byte[] array = null;
		if (s != null) {
			try {
				final byte[] bytes = s.getBytes(s2);
				final int length = bytes.length;
				// The two extra bytes stay zero from allocation and form the terminator.
				array = new byte[length + 2];
				System.arraycopy(bytes, 0, array, 0, length);
			} catch (UnsupportedEncodingException ex) {
				final String tag = TextPropertyCounter.TAG;
			}
		}
		return array;
	}
}
