/*
 * Converts an item's text style into drawing properties. Typeface names are stored as terminated
 * byte strings and numeric settings as integers. On/off attributes become flags in the caller's
 * int array. The return value counts only the successful typeface and numeric writes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class TextPropertyCounter {

	private static final String TAG;

	static {
		TAG = null;
	}

	/**
	 * Returns 0 without touching the array when the item or its text style is missing.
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
		CharCodeTable.setFlag(CharCodeTable.charCode241, action.isStrike(), array);
		final String latinTypeface = action.getLatinTypeface();
		int n2;
		// The Latin, complex and symbol names are encoded as UTF-16LE and the East Asian name as
		// UTF-8. In each case getBytes adds the terminator.
		if (latinTypeface != null && CharCodeTable.setComplexProperty(CharCodeTable.charCode192, getBytes(latinTypeface, "UTF-16LE"), null, false, changeListener)) {
			n2 = 1;
		} else {
			n2 = 0;
		}
		final String eastAsiaTypeface = action.getEastAsiaTypeface();
		if (eastAsiaTypeface != null && CharCodeTable.setComplexProperty(CharCodeTable.charCode193, getBytes(eastAsiaTypeface, "UTF-8"), null, false, changeListener)) {
			++n2;
		}
		if (action.getComplexTypeface() != null && CharCodeTable.setComplexProperty(CharCodeTable.charCode197, getBytes(action.getComplexTypeface(), "UTF-16LE"), null, false, changeListener)) {
			++n2;
		}
		if (action.getSymbolTypeface() != null && CharCodeTable.setComplexProperty(CharCodeTable.charCode198, getBytes(action.getSymbolTypeface(), "UTF-16LE"), null, false, changeListener)) {
			++n2;
		}
		if (CharCodeTable.applyIntValue(CharCodeTable.charCode194, action.getAlignment(), false, changeListener)) {
			++n2;
		}
		// Size and spacing are in 16.16 fixed point, so a size of 12.0 becomes 786432.
		if (CharCodeTable.applyIntValue(CharCodeTable.charCode195, (int) (action.getSize() * 65536.0f), false, changeListener)) {
			++n2;
		}
		if (CharCodeTable.applyIntValue(CharCodeTable.charCode196, (int) (action.getSpacing() * 65536.0f), false, changeListener)) {
			++n2;
		}
		n = n2;
		// These flag writes never change the returned count.
		CharCodeTable.setFlag(CharCodeTable.charCode240, action.isUnderline(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode242, action.isCaps(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode243, action.isSmallCaps(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode244, action.isShadow(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode245, action.isEmboss(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode246, action.isOutline(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode247, action.isKerning(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode248, action.isHighlight(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode249, action.isDoubleStrike(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode250, action.getBold(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode251, action.getItalic(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode252, action.isSubscript(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode253, action.isSuperscript(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode254, action.isHidden(), array);
		CharCodeTable.setFlag(CharCodeTable.charCode255, action.isNoProof(), array);
		return n;
	}

	// encodes the string and appends a two-byte terminator
	private static byte[] getBytes(final String s, final String s2) {
		byte[] array = null;
		if (s != null) {
			try {
				// A null string or a charset name Java does not support makes the method return
				// null.
				final byte[] bytes = s.getBytes(s2);
				final int length = bytes.length;
				// The two extra bytes stay zero because Java zero-fills new arrays.
				array = new byte[length + 2];
				System.arraycopy(bytes, 0, array, 0, length);
			} catch (UnsupportedEncodingException ex) {
			}
		}
		return array;
	}
}
