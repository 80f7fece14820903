package unnamed;

import java.io.IOException;

/**
 * The font descriptor of a font: its flags, the width of missing characters and its embedded
 * font program, if any. A font without a descriptor gets one from its name alone.
 */
public final class FontDescriptor {
	private final String fontName;
	private int flags;
	private float missingWidth;
	private PdfObject2 fontFile;
	private PdfObject2 fontFile2;
	private PdfObject2 fontFile3;

	public FontDescriptor(final PdfObject2 dict) throws IOException {
		final PdfObject2 name = dict.getDictValue("FontName");
		fontName = name != null ? name.getStringValue() : null;
		final PdfObject2 flagsObj = dict.getDictValue("Flags");
		flags = flagsObj != null ? flagsObj.getIntValue() : 0;
		final PdfObject2 missing = dict.getDictValue("MissingWidth");
		missingWidth = missing != null ? missing.getFloatValue() / 1000f : 0f;
		fontFile = dict.getDictValue("FontFile");
		fontFile2 = dict.getDictValue("FontFile2");
		fontFile3 = dict.getDictValue("FontFile3");
	}

	public FontDescriptor(final String baseName) {
		fontName = baseName;
	}

	public final String getFontName() {
		return fontName;
	}

	/** The PDF font flags: 1 fixed pitch, 2 serif, 0x40 italic, 0x40000 force bold, ... */
	public final int getFlags() {
		return flags;
	}

	/** The width of characters the Widths array leaves out, in text space units. */
	public final float getMissingWidth() {
		return missingWidth;
	}

	/** An embedded Type 1 font program. */
	public final PdfObject2 getFontFile() {
		return fontFile;
	}

	/** An embedded TrueType font program. */
	public final PdfObject2 getFontFile2() {
		return fontFile2;
	}

	/** An embedded CFF or OpenType font program. */
	public final PdfObject2 getFontFile3() {
		return fontFile3;
	}
}
