/*
 * Word-wraps a label into lines that fit a width derived from yTextEnd, then stacks them so the
 * block ends above titleHeight. It optionally fills a background behind the block and draws each
 * line centred at widthOffset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a wrapped text label, optionally over a filled background.
 */
public final class LabelRenderer extends CellBorderRenderer {

	public final void drawWrappedLabel(Canvas canvas, Paint paint, Chart chart, float widthOffset, float titleHeight, float yTextEnd, String text, PointStyle pointStyle) {
		if (text == null || text.length() == 0) {
			return;
		}
		float fontSize = 14;
		paint.reset();
		paint.setTextSize(fontSize);
		// The line width is 1.5 times yTextEnd, clamped to 50..150; a yTextEnd of 40 gives 60.
		float maxLineWidth = Math.min(Math.max(1.5f * yTextEnd, 50), 150);
		List<String> lines = new ArrayList<String>();
		int lineLength;
		int totalLen = 0;
		int charsRemaining;
		// Each pass cuts off as many characters as fit and repeats until the last cut takes all
		// that remain.
		do {
			charsRemaining = text.length();
			lineLength = paint.breakText(text, true, maxLineWidth, null);
			if (lineLength == 0) {
				lineLength = 1; // Needed for small widths. avoids infinite loop
			}
			if (0 == charsRemaining) {
				break;
			}
			lines.add(text.substring(0, lineLength));
			text = text.substring(lineLength);
			totalLen++;
		} while (lineLength < charsRemaining);

		float lineHeight = getTextHeight(paint);
		// The first baseline sits totalLen lines above titleHeight, so the last line ends one line
		// above it.
		float bottom = titleHeight - totalLen * lineHeight;

		// A background is drawn only when the fill has a shade or its border foreground index is
		// not 78.
		if (pointStyle != null && pointStyle.fill != null && (pointStyle.fill.getShade() != null || pointStyle.fill.getBorder().getForegroundIndex() != 78)) {
			drawCellBackground(canvas, paint, chart, pointStyle.fill, widthOffset - maxLineWidth / 2f, widthOffset + maxLineWidth / 2, bottom - lineHeight, (totalLen - 1) * lineHeight + bottom + 4f);
		}
		int fontColor;
		// Without a point style the text is black; otherwise its colour comes from the palette
		// entry at labelIndex.
		if (pointStyle != null) {
			fontColor = chart.getPalette().getColor(pointStyle.labelIndex);
		} else {
			fontColor = Color.BLACK;
		}
		paint.reset();
		paint.setColor(fontColor);
		paint.setTextSize(fontSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < totalLen; i++) {
			canvas.drawText(lines.get(i), widthOffset, bottom + i * lineHeight, paint);
		}
	}
}
