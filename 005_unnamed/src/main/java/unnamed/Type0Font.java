package unnamed;

import java.io.IOException;

/**
 * A composite (Type0) font: its glyphs are those of its one descendant CIDFont. Vertical writing
 * is drawn as horizontal text, and the document is marked as having vertical text.
 */
public final class Type0Font extends PdfFont {
	final PdfFont[] descendantFonts;

	public Type0Font(final String fontName, final PdfObject2 dict, final FontDescriptor fontDescriptor,
			final byte writingMode, final boolean hasToUnicode) throws IOException {
		super(fontName, fontDescriptor, hasToUnicode);
		final PdfObject2 descendants = dict.getDictValue("DescendantFonts");
		if (descendants == null) {
			throw new RenderException2("Type0 font without a descendant font");
		}
		final PdfFont descendant = PdfFont.create(descendants.getArray()[0], null, hasToUnicode);
		if (!(descendant instanceof CidFont)) {
			throw new RenderException2("the descendant of a Type0 font is no CIDFont");
		}
		descendantFonts = new PdfFont[] { descendant };
		if (writingMode == 1) {
			DrawState.getInstance().addFlags(0x100);
		}
	}

	@Override
	protected final Glyph createGlyph(final char cid, final String name) {
		return descendantFonts[0].getGlyph(cid, name);
	}
}
