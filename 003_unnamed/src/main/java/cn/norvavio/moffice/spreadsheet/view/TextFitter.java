/*
 * Draws one line of text centered in a rectangle, optionally scaling the paint's text size down
 * first so the text fits the width. One static FontMetricsInt is reused by every call.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class TextFitter {
    private static Paint.FontMetricsInt fontMetricsCache = new Paint.FontMetricsInt();

    // Draws the text centered in the bounds, optionally shrinking it to fit the width.
    public static void drawFittedText(Canvas canvas, Paint textPaint, String text, Rect bounds, boolean autoShrink) {
        // Adding 0.5 before truncating rounds the width to the nearest pixel.
        int textWidth = (int) (textPaint.measureText(text) + 0.5d);
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        if (autoShrink && textWidth > boundsWidth) {
            // The size scales by the width ratio and stays set on the caller's paint: 200 pixels
            // of text in a 150-pixel box at size 20 becomes 15. textWidth keeps the unshrunk 200,
            // so (150 - 200 + 2) / 2 is clamped to 0 and the text starts at the left edge.
            textPaint.setTextSize((((float) boundsWidth) / ((float) textWidth)) * textPaint.getTextSize());
        }
        textPaint.getFontMetricsInt(fontMetricsCache);
        int textHeight = fontMetricsCache.descent - fontMetricsCache.ascent;
        // Adding 2 before halving gives one extra pixel when the spare width is even: 10 spare
        // pixels give 6 and 11 give 6.
        int horizontalPadding = ((boundsWidth - textWidth) + 2) / 2;
        if (horizontalPadding < 0) {
            horizontalPadding = 0;
        }
        int verticalPadding = ((boundsHeight - textHeight) + 2) / 2;
        if (verticalPadding < 0) {
            verticalPadding = 0;
        }
        // Ascent is negative, so subtracting it moves the baseline down until the glyph tops sit
        // at the vertical padding.
        canvas.drawText(text, (float) (horizontalPadding + bounds.left), (float) (verticalPadding + bounds.top - fontMetricsCache.ascent), textPaint);
    }
}
