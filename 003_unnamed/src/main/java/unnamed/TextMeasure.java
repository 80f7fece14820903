/*
 * Computes text height and width for a font family, size and style through shared static Paint and
 * FontMetrics objects. getTextHeight prefers the FontMetricsTable values and falls back to
 * Android's metrics for a default typeface chosen by bold and italic. measureTextWidth always
 * measures with those default typefaces and does not use fontFamily.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

public final class TextMeasure {
	static Paint paint = new Paint();
	static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	static Path path = new Path();
	static RectF bounds = new RectF();
	static FontMetricsTable metricsTable =
	        FontMetricsTable.getInstance();
	/**
	 * Indexed by style, adding 1 for bold and 2 for italic, so bold italic is index 3.
	 */
	private final static Typeface[] typefaces = new Typeface[] {
		Typeface.defaultFromStyle(Typeface.NORMAL),
		Typeface.defaultFromStyle(Typeface.BOLD),
		Typeface.create("serif", Typeface.ITALIC),
		Typeface.create("serif",
		        Typeface.BOLD_ITALIC)
	};

	public static float getTextHeight(String fontFamily, float fontSize,
	        boolean bold, boolean italic) {
		Paint.FontMetrics metrics;

		if (metricsTable.fillMetrics(fontMetrics, fontFamily, fontSize))
			metrics = fontMetrics;
		else {
			int styleIndex = 0;

			if (bold)
				++styleIndex;

			if (italic)
				styleIndex += 2;

			Typeface typeface = typefaces[styleIndex];
			paint.setTextSize(fontSize);
			paint.setTypeface(typeface);
			paint.getFontMetrics(fontMetrics);
			metrics = fontMetrics;
		}

		// For table fonts whose names start after 'Z', this height includes the leading twice,
		// once above and once below.
		return metrics.bottom - metrics.top;
	}

	public static float measureTextWidth(String text,
				String fontFamily, float fontSize, boolean bold,
				boolean italic, float letterSpacing) {
		final char[] chars = text.toCharArray();
		final int length = chars.length;
		int styleIndex = 0;

		if (bold)
			++styleIndex;

		if (italic)
			styleIndex += 2;

		Typeface typeface = typefaces[styleIndex];
		// Measured at 100x the size and scaled back down
		paint.setTextSize(100.0f * fontSize);
		paint.setTypeface(typeface);

		float textWidth = 0.0f;

		final float[] widths = new float[length];

		paint.getTextWidths(chars, 0, length, widths);

		for (int i = 0; i < length; ++i) {
			widths[i] /= 100.0f;

			textWidth += widths[i];
		}

		// Letter spacing is added once per char, so 5 chars at spacing 2 add 10.
		return textWidth + length * letterSpacing;
	}
}
