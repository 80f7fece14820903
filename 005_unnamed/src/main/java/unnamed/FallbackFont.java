package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.IOException;

/**
 * A simple font drawn with the system typeface that best matches its descriptor and name: the
 * outlines and, where the font dictionary gives no Widths, the advances come from that typeface.
 */
public class FallbackFont extends SimpleFont {

	public FallbackFont(final String fontName, final PdfObject2 dict, final FontDescriptor fontDescriptor,
			final boolean hasToUnicode) throws IOException {
		super(fontName, dict, fontDescriptor, hasToUnicode);
	}

	private static Paint systemPaint(final int style) {
		final Paint paint = new Paint();
		paint.setTypeface(RenderTask.typeface(style));
		paint.setTextSize(1000);
		return paint;
	}

	/** The outline of a character in the system typeface of a style, in glyph space (1 = em, y up). */
	static Path outline(final char c, final int style) {
		final Path path = new Path();
		systemPaint(style).getTextPath(String.valueOf(c), 0, 1, 0, 0, path);
		final Matrix toGlyphSpace = new Matrix();
		toGlyphSpace.setScale(0.001f, -0.001f);
		path.transform(toGlyphSpace);
		return path;
	}

	@Override
	public float getWidth(final char code, final String name) {
		if (getFirstChar() >= 0) {
			return super.getWidth(code, name);
		}
		final char c = name != null && FontEncoding.nameToUnicode(name) != 0 ? FontEncoding.nameToUnicode(name)
				: toUnicodeChar(code);
		return systemPaint(RenderTask.style(this)).measureText(String.valueOf(c)) / 1000f;
	}

	@Override
	protected Path getGlyphPath(final char code, final float width) {
		return outline(toUnicodeChar(code), RenderTask.style(this));
	}

	@Override
	protected Path getNamedGlyphPath(final String name, final float width) {
		final char c = FontEncoding.nameToUnicode(name);
		return c != 0 ? outline(c, RenderTask.style(this)) : null;
	}
}
