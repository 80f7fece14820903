package unnamed;

/**
 * Line metrics of a font at a given text size.
 */
public final class LineMetrics {
    /**
     * These fields are set by FontMetricsTable.fillMetrics and are already scaled by the text
     * size.
     */
    float ascent = 0.0f;
    float descent = 0.0f;
    float lineGap = 0.0f;
    float mHeight = 0.0f;

    public final float getAscent() {
        return this.ascent;
    }

    public final float getDescent() {
        return this.descent;
    }
    
    /**
     * When filled by fillMetrics, this value includes the ascent, not just the gap.
     */
    public final float getLineGap() {
        return this.lineGap;
    }

    public final float getHeight() {
        return this.mHeight;
    }
}
