package unnamed;

import java.io.IOException;

/**
 * A CFF-based (CIDFontType0) CIDFont; its glyphs come from CidFont.
 */
public final class CidFontType0 extends CidFont {

	public CidFontType0(final String fontName, final PdfObject2 dict, final FontDescriptor fontDescriptor,
			final boolean hasToUnicode) throws IOException {
		super(fontName, dict, fontDescriptor, hasToUnicode);
	}
}
