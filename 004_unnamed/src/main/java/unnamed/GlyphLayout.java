/*
 * Mutable holder for one laid-out run of glyphs: interleaved positions, per-glyph widths, one
 * shared height, bounds, per-glyph transforms and a label. Arrays are stored and returned by
 * reference, so later changes a caller makes show through every holder of the same array.
 */
package unnamed;

import android.graphics.Matrix;

public final class GlyphLayout {
    private String label;

    public final void setBounds(FloatRectangle bounds) {
        this.bounds = bounds;
    }

    /**
     * Holds x at index 2i and y at 2i+1, so the array is twice as long as the glyph count.
     */
    private float[] positions;

    public final void setTransforms(Matrix[] transforms) {
        this.transforms = transforms;
    }

    public final String getLabel() {
        return this.label;
    }

    public final float[] getWidths() {
        return this.widths;
    }

    public final float[] getPositions() {
        return this.positions;
    }

    public final Matrix[] getTransforms() {
        return this.transforms;
    }

    public final FloatRectangle getBounds() {
        return this.bounds;
    }

    public final void setPositions(float[] positions) {
        this.positions = positions;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setWidths(float[] widths) {
        this.widths = widths;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    private float[] widths;
    private FloatRectangle bounds;
    /**
     * ArcEffect fills this with one matrix per glyph, indexed like widths.
     */
    private Matrix[] transforms;
    private float height;

    public final float getHeight() {
        return this.height;
    }

}
