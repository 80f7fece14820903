/*
 * Static measuring and styling helpers for cell text. Measurements go through one private
 * TextPaint, and each helper sets the size and typeface it needs before measuring. Typefaces come
 * from PaintPool.typefaceCache, keyed by font name only. Styles are passed as bold 1 plus italic
 * 2, matching the Typeface style constants.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.TextPaint;
import android.util.FloatMath;

import java.util.List;

public final class TextMeasureUtil {
	public static Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
	public static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	private static TextPaint measurePaint = new TextPaint();

	/**
	 * Measures the width from from to to, run by run: the base font is checked first, then each
	 * entry of runs, each treated as covering startIndex up to charLength. A run that contains
	 * from is measured up to its end or to, whichever comes first. A trailing CR or LF loses one
	 * newline's width, and from then jumps to that run's end.
	 */
	public static float measureRange(CellTextBase cellText, int from, int to) {
		float result = 0.0f;
		TextPaint paint = measurePaint;
		CharSequence text = cellText.text;
		int runCount = cellText.runs.size();
		TextRun3 style = cellText.font;
		for (int i = 0; i <= runCount && from < to; i++) {
			// The startIndex != charLength test skips empty runs.
			if (from >= style.startIndex && from < style.charLength && style.startIndex != style.charLength) {
				applyMeasureStyle(style, paint);
				result += paint.measureText(text, from, to > style.charLength ? style.charLength : to);
				char last = text.charAt((to > style.charLength ? style.charLength : to) - 1);
				if (last == '\r' || last == '\n') {
					result -= paint.measureText("\n");
				}
				from = style.charLength;
				to = to > style.charLength ? to : style.charLength;
			}
			if (i < runCount) {
				style = cellText.runs.get(i);
			}
		}
		return result;
	}

	public static int measureTextWidth(String text, String fontFamily, float fontSize, boolean bold, boolean italic) {
		measurePaint.reset();
		measurePaint.setTypeface(getTypefaceByName(fontFamily, (bold ? 1 : 0) + (italic ? 2 : 0)));
		measurePaint.setTextSize(fontSize);
		return (int) FloatMath.ceil(measurePaint.measureText(text));
	}

	public static void loadFontMetrics(Paint.FontMetricsInt metricsInt, TextRun3 style) {
		loadFontMetricsByName(metricsInt, style.fontName, style.fontSize, style.bold, style.italic);
	}

	public static void loadFontMetricsByName(Paint.FontMetricsInt metricsInt, String fontName, float fontSize, boolean bold, boolean italic) {
		Typeface typeface = getTypefaceByName(fontName, (bold ? 1 : 0) + (italic ? 2 : 0));
		measurePaint.setTextSize(fontSize);
		measurePaint.setTypeface(typeface);
		measurePaint.getFontMetricsInt(metricsInt);
	}

	public static void applyStyle(TextRun3 style, Paint paint) {
		paint.reset();
		paint.setFlags(385);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(style.color);
		paint.setTextSize(style.fontSize);
		paint.setStrikeThruText(style.strikethrough);
		paint.setUnderlineText(style.underline != 0);
		paint.setTypeface(getTypeface(style));
		// Bold and italic are also simulated, with fake bold and a -0.25 skew, on top of the
		// styled typeface.
		if (style.bold) {
			paint.setFakeBoldText(true);
		}
		if (style.italic) {
			paint.setTextSkewX(-0.25f);
		}
	}

	/**
	 * Fills outMetrics with the font metrics of the largest font size among the base style and the
	 * runs; a tie keeps the earlier one. Its width is the ceiling of the summed widths. Each
	 * italic style adds a quarter of the base font size (2.5 for a 10 pt base) to leave room for
	 * the slant.
	 */
	public static void measureLayoutMetrics(CharSequence text, BoringLayout.Metrics outMetrics, TextRun3 baseStyle, List<TextRun3> runs) {
		TextPaint measurePaint = TextMeasureUtil.measurePaint;
		applyMeasureStyle(baseStyle, measurePaint);
		measurePaint.getFontMetricsInt(outMetrics);
		float textWidth = measurePaint.measureText(text, baseStyle.startIndex, baseStyle.charLength);
		if (baseStyle.italic) {
			textWidth += baseStyle.fontSize * 0.25f;
		}
		int size = runs.size();
		float baseFontSize = baseStyle.fontSize;
		for (int i = 0; i < size; i++) {
			TextRun3 run = runs.get(i);
			applyMeasureStyle(run, measurePaint);
			if (baseFontSize < run.fontSize) {
				measurePaint.getFontMetricsInt(outMetrics);
				baseFontSize = run.fontSize;
			}
			if (run.italic) {
				textWidth += 0.25f * baseStyle.fontSize;
			}
			textWidth += measurePaint.measureText(text, run.startIndex, run.charLength);
		}
		outMetrics.width = (int) FloatMath.ceil(textWidth);
	}

	private static Typeface getTypeface(TextRun3 span) {
		int style = span.bold ? 1 : 0;
		if (span.italic) {
			style += 2;
		}
		Typeface typeface = PaintPool.typefaceCache.get(span.fontName);
		// A cached typeface with a different style is replaced, so the cache holds one style per
		// font name. Alternating styles of one font recreate the typeface each time.
		if (typeface == null || typeface.getStyle() != style) {
			typeface = Typeface.create(span.fontName, style);
			PaintPool.typefaceCache.put(span.fontName, typeface);
		}
		return typeface;
	}

	private static final void applyMeasureStyle(TextRun3 style, Paint paint) {
		paint.reset();
		paint.setFlags(129);
		paint.setTextSize(style.fontSize);
		paint.setTypeface(getTypeface(style));
	}

	public static float measureDigitWidth(TextRun3 format) {
		measurePaint.reset();
		measurePaint.setTypeface(getTypefaceByName(format.fontName, (format.bold ? 1 : 0) + (format.italic ? 2 : 0)));
		// The font size is truncated to a whole number before the width of '0' is measured.
		measurePaint.setTextSize((int) format.fontSize);
		return measurePaint.measureText("0");
	}

	private static Typeface getTypefaceByName(String fontName, int style) {
		Typeface typeface = PaintPool.typefaceCache.get(fontName);
		if (typeface == null || typeface.getStyle() != style) {
			typeface = Typeface.create(fontName, style);
			PaintPool.typefaceCache.put(fontName, typeface);
		}
		return typeface;
	}
}
