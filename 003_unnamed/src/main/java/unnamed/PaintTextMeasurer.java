/*
 * Adapts an Android Paint to TextMeasurer, forwarding each call to the paint.
 */
package unnamed;

import android.graphics.Paint;

public final class PaintTextMeasurer implements TextMeasurer {
    Paint paint;

    public PaintTextMeasurer(Paint paint) {
        this.paint = null;
        this.paint = paint;
    }

    @Override
    public float measureText(String text) {
        return this.paint.measureText(text);
    }

    @Override
    public int breakText(String text, boolean measureForward, float maxWidth, float[] measuredWidth) {
        return this.paint.breakText(text, measureForward, maxWidth, measuredWidth);
    }

    /**
     * Reports the font's full height, metrics bottom minus top, not the size last passed to
     * setTextSize.
     */
    @Override
    public float getTextSize() {
        Paint.FontMetrics metrics = this.paint.getFontMetrics();
        return metrics.bottom - metrics.top;
    }

    @Override
    public void setTextSize(float size) {
        this.paint.setTextSize(size);
    }
}
