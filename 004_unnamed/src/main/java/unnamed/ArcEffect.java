/*
 * Bends a line of glyphs onto a circular arc sized from the layout's bounds. Each glyph keeps its
 * x position, gets a y from the inherited arc-height helper plus the circle's centre y, and gets a
 * matrix that tilts it by the inherited angle helper's result plus 180 degrees. The results go
 * into the warp's own output layout.
 */
package unnamed;

import android.graphics.Matrix;

/**
 * 弧线文字效果
 */
public final class ArcEffect extends TextWarp {
    @Override
    public final void warp(GlyphLayout params) {
        float[] padded = params.getPositions();
        FloatRectangle bounds = params.getBounds();
        float[] widths = params.getWidths();
        float h = params.getHeight();
        int len = padded.length / 2;

        float halfW = bounds.getWidth() / 2;
        float halfH = bounds.getHeight() / 2;
        // This is the radius of a circle through both ends of a chord halfW wide on each side with
        // rise halfH; for example, halfW 100 and halfH 50 give (10000 + 2500) / 100 = 125.
        float r = (halfW * halfW + halfH * halfH) / (2 * halfH);

        float xLeft = bounds.getLeft() + halfW - widths[0] / 2;
        float apexY = padded[1];
        float centerY;
        // If the first glyph's y lies strictly inside the bounds, the centre sits one radius below
        // the top edge; otherwise it is offset from that glyph's y by three quarters of the line
        // height.
        if (apexY < bounds.getBottom() && apexY > bounds.getTop()) {
            centerY = bounds.getTop() + r;
        } else {
            centerY = apexY + r - 3 * h / 4;
        }

        float[] positions = new float[padded.length];
        Matrix[] trans = new Matrix[len];
        FloatRectangle newFrame = new FloatRectangle(bounds);
        for (int i = 0; i < len; ++i) {
            float currentX = padded[2 * i];
            float dx = currentX - xLeft;
            float y = computeArcHeight(dx, r, false);
            float angle = angleDegrees(-dx, y);
            positions[2 * i] = padded[2 * i];
            positions[2 * i + 1] = y + centerY;

            float cx = positions[2 * i] + widths[i] / 2;
            float cy = positions[2 * i + 1] + h / 2;
            trans[i] = new Matrix();

            // Because the later steps are pre-concatenated, a point is first moved so the centre
            // sits at the origin, then rotated, then moved back.
            trans[i].setTranslate(cx, cy);
            trans[i].preRotate(angle + 180); // rotate about the glyph's centre
            trans[i].preTranslate(-cx, -cy);
        }
        // results go to the warp's own output layout
        this.params.setBounds(newFrame);
        this.params.setWidths(widths);
        this.params.setHeight(h);
        this.params.setTransforms(trans);
        this.params.setPositions(positions);
    }
}
