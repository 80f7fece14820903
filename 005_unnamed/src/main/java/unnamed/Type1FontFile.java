package unnamed;

import java.io.IOException;

/**
 * A simple font with an embedded Type 1 font program (FontFile). The program is not interpreted: its characters are drawn
 * with the matching system typeface, as FallbackFont does.
 */
public final class Type1FontFile extends FallbackFont {

	public Type1FontFile(final String fontName, final PdfObject2 dict, final FontDescriptor fontDescriptor,
			final boolean hasToUnicode) throws IOException {
		super(fontName, dict, fontDescriptor, hasToUnicode);
	}
}
