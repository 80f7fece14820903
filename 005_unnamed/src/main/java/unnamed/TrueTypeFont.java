package unnamed;

import java.io.IOException;

/**
 * A simple font with an embedded TrueType font program (FontFile2). The program is not interpreted: its characters are drawn
 * with the matching system typeface, as FallbackFont does.
 */
public final class TrueTypeFont extends FallbackFont {

	public TrueTypeFont(final String fontName, final PdfObject2 dict, final FontDescriptor fontDescriptor,
			final boolean hasToUnicode) throws IOException {
		super(fontName, dict, fontDescriptor, hasToUnicode);
	}
}
