package unnamed;

import android.graphics.Typeface;

/**
 * Describes a font style, that is the style how font(s) are rendered.
 */
public final class TypefaceFont extends AbstractFontStyle {
    FontMeasurer   measurer;
    
    /** The metrics of the font at the base size. */
    LineMetrics   baseMetrics;
    
    public TypefaceFont(FontFamily family, int style) {
        super(family, style);
        // Base metrics must exist before fillMetrics or the measurer can write into them.
        baseMetrics = new LineMetrics();
        measurer = FontMeasurer.create(this);
        
        // Fall back to measuring when no stored metrics exist for the family
        if (!FontMetricsTable.fillMetrics(family.getName(), FontMeasurer.BASE_SIZE, baseMetrics)) {
            // Measured at BASE_SIZE, the size that getMetrics scales from.
            measurer.getMetrics(FontMeasurer.BASE_SIZE, baseMetrics);
        }
    }

    /**
     * Computes the bounding box of a just one character.
     *
     * @param size
     *            The font size at which the character should be measured
     * @param ch
     *            The character to measure
     *
     * @return A {@link BoundsRect} object that defines the bounds of the
     *         character.
     */
    @Override
    public final BoundsRect getCharBounds(float size, char ch) {
        // Measured directly at the requested size rather than scaled from the base metrics.
        return measurer.getCharBounds(size, ch);
    }

    /**
     * Returns the size, height, width etc. of the scaled font.
     *
     * @param size
     *            The size of the font, at which the values should be computed.
     * @param metrics
     *            A reference to a LineMetrics structure to fill in the values.
     */
    @Override
    public final void getMetrics(float size, LineMetrics metrics) {
        // Scales linearly from BASE_SIZE: at BASE_SIZE the base values come back unchanged, and at
        // twice BASE_SIZE each value doubles.
        metrics.lineGap = (size * baseMetrics.lineGap) / FontMeasurer.BASE_SIZE;
        metrics.ascent = (size * this.baseMetrics.ascent) / FontMeasurer.BASE_SIZE;
        metrics.descent = (size * this.baseMetrics.descent) / FontMeasurer.BASE_SIZE;
        metrics.mHeight = (size * this.baseMetrics.mHeight) / FontMeasurer.BASE_SIZE;
    }
    
    /**
     * Gets the widths of consecutive characters of "str" and stores them
     * in the float array "widths".
     * 
     * @param size - the font size to measure.
     * @param str - the characters to measure.
     * @param offset - the index of the first character to measure.
     * @param length - the number of characters to measure.
     * @param widths - the array to receive the widths.
     */
    @Override
    public final void getCharWidths(float size, char[] str, int offset, int length, float[] widths) {
	measurer.getCharWidths(size, str, offset, length, widths);
    }

    public final Typeface getTypeface() {
	// The typeface belongs to the measurer created in the constructor.
	return measurer.typeface;
    }
    
}
