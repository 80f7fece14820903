package unnamed;

import java.io.IOException;
import java.util.HashMap;

/**
 * A Type 3 font, whose glyphs are content streams. The glyph procedures are not run: its
 * characters are drawn with a system typeface at the font's widths, and the document is marked
 * as lacking a font.
 */
public final class Type3Font extends FallbackFont {

	public Type3Font(final String fontName, final PdfObject2 dict, final HashMap<String, PdfObject2> otherFonts,
			final FontDescriptor fontDescriptor, final boolean hasToUnicode) throws IOException {
		super(fontName, dict, fontDescriptor, hasToUnicode);
		DrawState.getInstance().addFlags(0x80);
	}
}
