/*
 * Measures the characters of one Android typeface through a shared TextPaint. Line metrics and
 * widths are taken at BASE_SIZE and scaled linearly to the requested size, so a single
 * per-character width cache serves every size; glyph bounds are measured at the real size instead.
 * Each public method sets the paint's size and typeface itself, because getCharBounds leaves the
 * paint at a different size.
 */
package unnamed;

import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import unnamed.WidthCache.Entry;

final class FontMeasurer {
    /**
     * Reference size for metrics and widths: a value measured at this size is multiplied by
     * fontSize / 100.
     */
    static float BASE_SIZE = 100.0f;
    /**
     * One-element buffers reused for each uncached width lookup.
     */
    float[] widthBuffer = new float[1];
    char[] charBuffer = new char[1];
    WidthCache widthCache = new WidthCache();
    TextPaint textPaint = new TextPaint();
    Typeface typeface;

    private FontMeasurer(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Android style values 0 and 1 use the default typeface for that style; any other value asks
     * for the serif family with that style.
     */
    static FontMeasurer create(Font font) {
        Typeface typeface;
        int style = font.getStyle();
        if (style == 1 || style == 0) {
            typeface = Typeface.defaultFromStyle(style);
        } else {
            typeface = Typeface.create("serif", style);
        }
        return new FontMeasurer(typeface);
    }

    /**
     * Linear search of the cache, which is kept in descending use count. A hit increments its
     * count and swaps forward past neighbours with a lower count. A miss measures the character at
     * whatever size the paint holds, which getCharWidths has set to BASE_SIZE, and stores it in a
     * new slot or, once 128 are filled, overwrites the last slot with a count of zero.
     */
    private float getCharWidth(char period) {
        WidthCache widthCache = this.widthCache;
        Entry entry = null;
        int i = 0;
        while (i < widthCache.size) {
            Entry entry2 = widthCache.entries[i];
            if (period != entry2.character) {
                i++;
                continue;
            }
            entry2.count++;
            entry = entry2;
            // move the hit towards the front while it is used more often than its predecessor
            while (i > 0) {
                Entry entry3 = widthCache.entries[i];
                Entry entry4 = widthCache.entries[i - 1];
                if (entry4.count >= entry3.count) {
                    break;
                }
                widthCache.entries[i] = entry4;
                widthCache.entries[i - 1] = entry3;
                i--;
            }
            break;
        }
        if (entry != null) {
            return entry.width;
        }
        this.charBuffer[0] = period;
        this.textPaint.getTextWidths(this.charBuffer, 0, 1, this.widthBuffer);
        float width = this.widthBuffer[0];
        if (widthCache.size >= 128) {
            // cache is full: reuse the least used (last) slot
            entry = widthCache.entries[widthCache.size - 1];
            entry.count = 0;
            entry.character = period;
            entry.width = width;
        } else {
            widthCache.entries[widthCache.size] = new Entry(period, width);
            widthCache.size++;
        }
        return this.widthBuffer[0];
    }

    /**
     * Builds the glyph outline at the actual fontSize with its origin at 0,0 and returns the
     * outline's exact bounds.
     */
    public final BoundsRect getCharBounds(float fontSize, char period) {
        this.textPaint.setTextSize(fontSize);
        this.textPaint.setTypeface(this.typeface);
        Path path = new Path();
        this.textPaint.getTextPath(new char[]{period}, 0, 1, 0.0f, 0.0f, path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, false);
        return new BoundsRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * Ascent and top are negated because Android reports them as negative values above the
     * baseline. Example: an ascent of -93 at size 100 with fontSize 12 gives 93 * 12 / 100 =
     * 11.16.
     */
    public final void getMetrics(float fontSize, LineMetrics metrics) {
        FontMetrics fm = new FontMetrics();
        this.textPaint.setTextSize(BASE_SIZE);
        this.textPaint.setTypeface(this.typeface);
        this.textPaint.getFontMetrics(fm);
        metrics.descent = (fm.descent * fontSize) / BASE_SIZE;
        metrics.ascent = ((-fm.ascent) * fontSize) / BASE_SIZE;
        metrics.lineGap = ((-fm.top) * fontSize) / BASE_SIZE;
        metrics.mHeight = ((fm.bottom - fm.top) * fontSize) / BASE_SIZE;
    }

    /**
     * Widths are written to metrics starting at index 0 regardless of i, and only the first
     * character decides which path is taken.
     */
    public final void getCharWidths(float fontSize, char[] period, int i, int j, float[] metrics) {
        this.textPaint.setTextSize(BASE_SIZE);
        this.textPaint.setTypeface(this.typeface);
        // An Arabic first character sends the whole range i to j through ArabicShaper, and one
        // width is written per character of the shaped string, so metrics needs room for the
        // shaped length.
        if (Character.getDirectionality(period[i]) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
            String shaped = ArabicShaper.shape(period, i, j);
            int length = shaped.length();
            for (int k = 0; k < length; k++) {
                metrics[k] = (getCharWidth(shaped.charAt(k)) * fontSize) / BASE_SIZE;
            }
            return;
        }
        // Plain path: characters i to j - 1 fill metrics[0] to metrics[j - i - 1]; for i = 2 and j
        // = 5 that is three entries.
        int k = 0;
        for (int k2 = i; k2 < j; k2++) {
            metrics[k] = (getCharWidth(period[k2]) * fontSize) / BASE_SIZE;
            k++;
        }
    }
}
