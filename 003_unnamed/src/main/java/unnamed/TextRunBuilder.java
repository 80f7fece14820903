/*
 * Copies a shape's text-effect properties into a locked TextStyle and attaches it to an Item as
 * its action. addTextRun finds the container's property child and stops unless GTEXT_ENABLED is
 * set and at least one of the GTEXT_UNICODE and GTEXT_RTF byte properties exists. It then fills
 * the typefaces, alignment, size, spacing and flags, with getString turning each byte property
 * into text.
 */
package unnamed;

public final class TextRunBuilder {
	/**
	 * Returns null when the bytes are null or decoding throws, for example on an unsupported
	 * charset name; only the second case prints the exception.
	 */
	private static String getString(byte[] paramArrayOfByte,
			String paramString) {
		String value = null;

		if (paramArrayOfByte != null)
			try {
				value = new String(paramArrayOfByte,
						paramString);
			} catch (Exception localException) {
				System.out.println(localException);
			}
		return value;
	}

	public final void addTextRun(ShapeContainer paramTextBoxSegment,
			Item paramItem) {
		ChangeListener3 shape = (ChangeListener3) paramTextBoxSegment
				.findChild((short) -4085);

		if (shape == null) {
			return;
		}
		if (!ObjectQuery.hasFlag(CodeTable.GTEXT_ENABLED, shape)) {
			return;
		}

		BinaryProperty localByteVa = (BinaryProperty) (shape
				.getProperty(CodeTable.GTEXT_UNICODE));

		BinaryProperty eastAsiaVa = (BinaryProperty) (shape
				.getProperty(CodeTable.GTEXT_RTF));

		if ((localByteVa == null) && (eastAsiaVa == null)) {
			return;
		}
		TextStyle textStyle = new TextStyle();
		textStyle.setLocked(true);

		// The style is handed to setAction before it is filled, so every later setter acts on that
		// same object.
		paramItem.setAction(textStyle);

		// GTEXT_UNICODE, GTEXT_FONT and GTEXT_CSS_FONT are decoded as UTF-16LE, and GTEXT_RTF as
		// UTF-8; a failed decode sets that typeface to null.
		if (localByteVa != null)
			textStyle.setLatinTypeface(getString(
					localByteVa.getBytes(), "UTF-16LE"));
		if (eastAsiaVa != null) {
			textStyle.setEastAsiaTypeface(getString(
					eastAsiaVa.getBytes(), "UTF-8"));
		}
		Integer value = ObjectQuery.getValue(CodeTable.GTEXT_ALIGN, shape);
		if (value != null)
			textStyle.setAlignment(value);

		// Size and spacing are converted with fixedToFloat, while alignment is passed on as the
		// raw Integer.
		value = ObjectQuery.getValue(CodeTable.GTEXT_SIZE, shape);
		if (value != null) {
			textStyle.setSize(NumberUtils
					.fixedToFloat(value.intValue()));
		}
		value = ObjectQuery.getValue(CodeTable.GTEXT_SPACING, shape);
		if (value != null) {
			textStyle.setSpacing(NumberUtils
					.fixedToFloat(value.intValue()));
		}

		BinaryProperty localByteVa2 = (BinaryProperty) (shape
				.getProperty(CodeTable.GTEXT_FONT));

		if (localByteVa2 != null) {
			textStyle.setComplexTypeface(getString(
					localByteVa2.getBytes(), "UTF-16LE"));
		}

		localByteVa2 = (BinaryProperty) (shape
				.getProperty(CodeTable.GTEXT_CSS_FONT));

		if (localByteVa2 != null) {
			textStyle.setSymbolTypeface(getString(
					localByteVa2.getBytes(), "UTF-16LE"));
		}

		// Each flag can only turn its setter on; a clear flag leaves whatever value the new
		// TextStyle starts with.
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_REVERSE_ROWS, shape)) {
			textStyle.setCaps(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_VERTICAL, shape)) {
			textStyle.setEmboss(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_KERN, shape)) {
			textStyle.setKerning(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_TIGHT, shape)) {
			textStyle.setOutline(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_STRETCH, shape)) {
			textStyle.setHighlight(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_SHRINK_FIT, shape)) {
			textStyle.setDoubleStrike(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_BEST_FIT, shape)) {
			textStyle.setSubscript(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_NORMALIZE, shape)) {
			textStyle.setSuperscript(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_DX_MEASURE, shape)) {
			textStyle.setHidden(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_BOLD, shape)) {
			textStyle.setBold(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_ITALIC, shape)) {
			textStyle.setItalic(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_UNDERLINE, shape)) {
			textStyle.setUnderline(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_SHADOW, shape)) {
			textStyle.setShadow(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_SMALL_CAPS, shape)) {
			textStyle.setSmallCaps(true);
		}
		if (ObjectQuery.hasFlag(CodeTable.GTEXT_STRIKETHROUGH, shape))
			textStyle.setStrike(true);
	}
}
