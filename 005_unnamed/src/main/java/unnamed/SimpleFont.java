/*
 * Holds the FirstChar, LastChar and Widths data of one-byte fonts and builds glyphs from it.
 * Widths are divided by getUnitsPerEm when read, so with the default of 1000 a width of 500 is
 * stored as 0.5. Because getUnitsPerEm is called from this constructor, an override runs before
 * its subclass's own fields are initialized.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.io.IOException;

public abstract class SimpleFont extends PdfFont 
{
	private int firstChar = -1;
	private int lastChar = -1;


	private float[] widths;

	public SimpleFont(String fontName, PdfObject2 dict, FontDescriptor fontDescriptor, boolean hasToUnicode)
	throws IOException {
		super(fontName, fontDescriptor, hasToUnicode);

		PdfObject2 fcObj = dict.getDictValue("FirstChar");
		PdfObject2 lcObj = dict.getDictValue("LastChar");
		PdfObject2 widthsObj = dict.getDictValue("Widths");

		if(fcObj != null)
			firstChar = fcObj.getIntValue();

		if(lcObj != null)
			lastChar = lcObj.getIntValue();

		if(widthsObj != null)
		{
			PdfObject2[] widthsArray = widthsObj.getArray();
			widths = new float[widthsArray.length];
			for(int i=0; i<widthsArray.length; i++)
			{
				widths[i] = widthsArray[i].getFloatValue()/getUnitsPerEm();
			}
		}
	}

	protected abstract Path getGlyphPath(char code, float width);
	protected abstract Path getNamedGlyphPath(String name, float width);

	public float getWidth(char code, String name) {


		// Codes are cut to one byte and indexed from FirstChar; FirstChar 32 and code 33 read
		// widths[1]. Outside the table, the descriptor's missing width is used, or 0 when there is
		// no descriptor.
		int charIndex = ((int)code & 0xff) - firstChar;

		if(charIndex >= 0 && widths != null && charIndex < widths.length)
			return widths[charIndex];
		else if(this.getFontDescriptor() != null)
			return this.getFontDescriptor().getMissingWidth();
		else
		{
			return 0;
		}

	}

	public int getUnitsPerEm() {
		return 1000;
	}

	public final int getFirstChar() {
		return firstChar;
	}

	public final int getLastChar() {
		return lastChar;
	}



	@Override
	protected final Glyph createGlyph(char code, String pdfEncoding)
	{

		float width = getWidth(code, pdfEncoding);

		Path path = null;

		// A glyph name from the encoding is tried first, and the code-based path is the fallback.
		if(pdfEncoding != null)
			path = getNamedGlyphPath(pdfEncoding, width);

		if(path == null)
			path = getGlyphPath(code, width);


		// The advance is horizontal only.
		PointF pf = new PointF(width, 0);


		Glyph glyph = new Glyph(code, pdfEncoding, path, pf);

		return glyph;
	}
}
