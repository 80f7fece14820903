package unnamed;

import java.io.IOException;

/**
 * A TrueType-based (CIDFontType2) CIDFont; its glyphs come from CidFont.
 */
public final class CidFontType2 extends CidFont {

	public CidFontType2(final String fontName, final PdfObject2 dict, final FontDescriptor fontDescriptor,
			final boolean hasToUnicode) throws IOException {
		super(fontName, dict, fontDescriptor, hasToUnicode);
	}
}
