/*
 * Bends a row of glyphs along a circular arc sized from the layout's bounds. Each glyph keeps its
 * x position, gets a y taken from the circle's height at its horizontal distance from the center,
 * and gets a matrix rotating it about its own center to follow the arc. The results are written
 * back into the same GlyphLayout that was passed in.
 */
package unnamed;

import android.graphics.Matrix;

public final class TextArchDownWarp extends TextWarp
{
    @Override
    public final void warp(GlyphLayout params)
    {
        float[] points = params.getPositions();
        FloatRectangle advances = params.getBounds();
        float[] widths = params.getWidths();
        float height = params.getHeight();
        // Positions are flat x,y pairs, so count is the number of glyphs. Widths needs at least
        // that many entries.
        int count = points.length / 2;
        float halfWidth = advances.getWidth() / 2.0F;
        float halfHeight = advances.getHeight() / 2.0F;
        // radius of the circle whose arc spans the bounds' width and rises by half their height
        float radius = (halfWidth * halfWidth + halfHeight * halfHeight) / (2.0F * halfHeight);
        // dx is zero at centerX, which is the middle of the bounds minus half the first glyph's
        // width.
        float centerX = halfWidth + advances.getLeft() - widths[0] / 2.0F;
        float[] tmpPoints = new float[points.length];
        Matrix[] tmpTransforms = new Matrix[count];
        FloatRectangle tmpBounds = new FloatRectangle(advances);
        // When the first glyph's y lies strictly inside the bounds, the arc is anchored to the
        // bounds' top; otherwise it is anchored to that y raised by three quarters of the text
        // height. Both branches subtract radius - 2 * halfHeight, which is 25 in the example
        // above.
        float baseY = (points[1] < advances.getBottom() && points[1] > advances.getTop()) ? advances.getTop() - (radius - 2.0F * halfHeight) : points[1] - 3.0F * height / 4.0F - (radius - 2.0F * halfHeight);
        for (int i = 0; i < count; ++i)
        {
            float dx = points[i * 2] - centerX;
            // With radius 125, dx 0 gives 125 and dx 100 gives 75. In y-down screen space, middle
            // glyphs therefore sit lower than the ends.
            float dy = computeArcHeight(dx, radius, true);
            // The angle is 0 at the center, and atan2(-100, 75) gives about -53 degrees at the
            // right end.
            float angle = angleDegrees(-dx, dy);
            tmpPoints[i * 2] = points[i * 2];
            tmpPoints[i * 2 + 1] = dy + baseY;
            float pivotX = tmpPoints[i * 2] + widths[i] / 2.0F;
            float pivotY = tmpPoints[i * 2 + 1] + height / 2.0F;
            // setTranslate, preRotate and preTranslate compose to translate(pivot) * rotate *
            // translate(-pivot), which turns the glyph about its own center.
            tmpTransforms[i] = new Matrix();
            tmpTransforms[i].setTranslate(pivotX, pivotY);
            tmpTransforms[i].preRotate(angle);
            tmpTransforms[i].preTranslate(-pivotX, -pivotY);
        }
        // The bounds go back as a copy of the input, and the widths and height are unchanged; only
        // the positions and transforms are new.
        params.setBounds(tmpBounds);
        params.setWidths(widths);
        params.setHeight(height);
        params.setTransforms(tmpTransforms);
        params.setPositions(tmpPoints);
    }
}
