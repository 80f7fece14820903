/*
 * Base for text warps. Subclasses rewrite a GlyphLayout's positions and transforms in warp, and
 * the getters read from the protected params layout. Static helpers give an atan2 angle in degrees
 * and a circle's height at a horizontal offset.
 */
package unnamed;

import android.graphics.Matrix;

public abstract class TextWarp
{
    protected GlyphLayout params;

    public TextWarp()
    {
        this.params = new GlyphLayout();
    }

    /**
     * The arguments go straight to atan2 in (y, x) order, so the result ranges from -180 to 180
     * degrees.
     */
    public static float angleDegrees(float y, float x)
    {
        return (float)(180.0D * Math.atan2(y, x) / Math.PI);
    }

    /**
     * Returns sqrt(radius squared minus offset squared), negated when positive is false. The
     * result is NaN when the offset's magnitude exceeds the radius.
     */
    public static float computeArcHeight(float offset, float radius, boolean positive)
    {
        float height = (float)Math.sqrt((radius * radius - offset * offset));
        return positive ? height : -height;
    }

    public abstract void warp(GlyphLayout layout);

    public final float[] getPoints()
    {
        return this.params.getPositions();
    }

    public final Matrix[] getMatrices()
    {
        return this.params.getTransforms();
    }

    public final FloatRectangle getBounds()
    {
        return this.params.getBounds();
    }

    public final float getTextHeight()
    {
        return this.params.getHeight();
    }
}
