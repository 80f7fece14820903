/*
 * Wraps text by character width and paints the lines, centred, onto a new solid-colour bitmap
 * exactly width pixels wide, using the caller's Canvas and Paint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public final class TextBitmapRenderer {

    /**
     * The canvas is pointed at the new bitmap and left that way. A newline ends a line; otherwise
     * character widths are rounded up and summed, and the character that pushes the sum past width
     * starts the next line. A line keeps at least one character, so a glyph wider than width still
     * appears. Empty text gives a bitmap 10 pixels high.
     */
    public static Bitmap renderText(String text, Canvas may, Paint paint, int width,
            int color) {
        ArrayList<String> lines = new ArrayList<String>();
        int index = 0;
        int substart = 0;
        int wordWidthSum = 0;
        while (index < text.length()) {
            char c = text.charAt(index);
            float[] floatbuf = new float[1];
            paint.getTextWidths(String.valueOf(c), floatbuf);
            if (c == '\n') {
                lines.add(text.substring(substart, index));
                substart = index + 1;
                wordWidthSum = 0;
            } else {
                wordWidthSum += (int) Math.ceil(floatbuf[0]);
                if (wordWidthSum > width && index > substart) {
                    lines.add(text.substring(substart, index));
                    substart = index;
                    wordWidthSum = 0;
                    // measure this character again as the start of the next line
                    index -= 1;
                } else if (index == text.length() - 1) {
                    // The final character closes the last line; text ending in a newline adds no
                    // empty line after it.
                    lines.add(text.substring(substart, text.length()));
                }
            }
            index += 1;
        }

        int count = lines.size();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line height runs from the font's top to its descent; 10 extra pixels are added below the
        // last line.
        float height = fontMetrics.descent - fontMetrics.top;
        int pixelHeight = (int) (count * height);
        pixelHeight += 10;

        Bitmap bmp = Bitmap.createBitmap(width, pixelHeight, Bitmap.Config.RGB_565);
        may.setBitmap(bmp);
        may.drawColor(color);
        for (int i = 0; i < count; i++) {
            // delY is the x that centres the line, e.g. with width 200 a 120-pixel line starts at
            // 40; baselines sit at height, 2*height and so on.
            float delY = (width - TextBitmapRenderer.measureLine(lines.get(i), paint)) / 2.0f;
            may.drawText(lines.get(i), delY, height * (i + 1), paint);
        }
        return bmp;
    }

    /**
     * Sums the per-character advance widths that Paint reports.
     */
    private static float measureLine(String text, Paint p) {
        float res = 0;
        float[] widths = new float[text.length()];
        int count = p.getTextWidths(text, widths);
        int index = 0;
        while (index < count) {
            res += widths[index];
            index += 1;
        }
        return res;
    }
}
