package unnamed;

/**
 * Copies geometric text properties of a shape into a TextStyle on the item.
 */
public final class TextRunBuilder {
	/**
	 * Returns null for null bytes or when decoding fails; failures are printed.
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
		if (!ObjectQuery.getBoolean(CodeTable.GTEXT_ENABLED, shape)) {
			return;
		}

		ByteChange localByteVa = (ByteChange) (shape
				.getProperty(CodeTable.GTEXT_UNICODE));

		ByteChange eastAsiaVa = (ByteChange) (shape
				.getProperty(CodeTable.GTEXT_RTF));

		// Nothing is added unless text is enabled and at least one of the two text properties
		// exists.
		if ((localByteVa == null) && (eastAsiaVa == null)) {
			return;
		}
		TextStyle textStyle = new TextStyle();
		textStyle.setEnabled(true);

		// The style is added before its fields are set, so it stays on the item even when decoding
		// leaves the text null.
		paramItem.add(textStyle);

		if (localByteVa != null)
			textStyle.setText(getString(
					localByteVa.getData(), "UTF-16LE"));
		if (eastAsiaVa != null) {
			// RTF text is decoded as UTF-8, whereas the other strings here are UTF-16LE.
			textStyle.setRtfText(getString(
					eastAsiaVa.getData(), "UTF-8"));
		}
		Integer value = ObjectQuery.getInt(CodeTable.GTEXT_ALIGN, shape);
		if (value != null)
			textStyle.setAlign(value);

		value = ObjectQuery.getInt(CodeTable.GTEXT_SIZE, shape);
		if (value != null) {
			textStyle.setSize(NumberUtils
					.fixedToFloat(value.intValue()));
		}
		value = ObjectQuery.getInt(CodeTable.GTEXT_SPACING, shape);
		if (value != null) {
			textStyle.setSpacing(NumberUtils
					.fixedToFloat(value.intValue()));
		}

		ByteChange localByteVa2 = (ByteChange) (shape
				.getProperty(CodeTable.GTEXT_FONT));

		if (localByteVa2 != null) {
			textStyle.setFont(getString(
					localByteVa2.getData(), "UTF-16LE"));
		}

		localByteVa2 = (ByteChange) (shape
				.getProperty(CodeTable.GTEXT_CSS_FONT));

		if (localByteVa2 != null) {
			textStyle.setCssFont(getString(
					localByteVa2.getData(), "UTF-16LE"));
		}

		// Flags are only ever set to true. A false property leaves the TextStyle's own value.
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_REVERSE_ROWS, shape)) {
			textStyle.setReverseRows(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_VERTICAL, shape)) {
			textStyle.setVertical(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_KERN, shape)) {
			textStyle.setKern(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_TIGHT, shape)) {
			textStyle.setTight(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_STRETCH, shape)) {
			textStyle.setStretch(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_SHRINK_FIT, shape)) {
			textStyle.setShrinkFit(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_BEST_FIT, shape)) {
			textStyle.setBestFit(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_NORMALIZE, shape)) {
			textStyle.setNormalize(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_DX_MEASURE, shape)) {
			textStyle.setDxMeasure(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_BOLD, shape)) {
			textStyle.setBold(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_ITALIC, shape)) {
			textStyle.setItalic(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_UNDERLINE, shape)) {
			textStyle.setUnderline(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_SHADOW, shape)) {
			textStyle.setShadow(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_SMALL_CAPS, shape)) {
			textStyle.setSmallCaps(true);
		}
		if (ObjectQuery.getBoolean(CodeTable.GTEXT_STRIKETHROUGH, shape))
			textStyle.setStrikethrough(true);
	}
}
