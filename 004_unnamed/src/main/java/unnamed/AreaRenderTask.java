/*
 * Draws a polar series as one wedge per data point, inside the inner bounds of the plot area two
 * levels above the series. For each point, the series gives a start angle and a sweep, and a
 * rectangle to draw the arc in. The canvas is pushed before the loop and restored after it.
 */
package unnamed;

public final class AreaRenderTask extends BasePainter {
    @Override
    public final void paint(RenderState renderState) {
        final TextRenderer2 canvas = renderState.getCanvas();
        canvas.push();
        final FloatRectangle outerBounds = new FloatRectangle();
        final PolarSeries ps = (PolarSeries) renderState.getCurrent();
        // The casts require the series to sit in a PlotGroup whose parent is a PlotArea2.
        final FloatRectangle plotBounds = ((PlotArea2) ((PlotGroup) ps.getParent())
                .getParent()).getInnerBounds();
        for (int i = 0; i < ps.getDataSize(); ++i) {
            //draw pie
            Fill oldFill = canvas.getFillState();
            Fill oldPaint = canvas.getPaintState();
            Fill aFill = ps.getStyleAt(i);
            // Index 0 is the start and index 1 the sweep. The same pair goes to layoutPoint and
            // drawArc, so the rectangle and the arc agree.
            float[] ae  = ps.getAngleSpan(i);
            float beginAngle = ae[0];
            float angle  = ae[1] ;
            FloatRectangle r1 = ps.layoutPoint(plotBounds, i, beginAngle, angle);
            canvas.setStrokeState(aFill);
            canvas.setFillState(Fill.WHITE);
            canvas.drawArc(r1, beginAngle, angle, true);
            // Hand the saved states back so every point starts from the same canvas state.
            canvas.setStrokeState(oldPaint);
            canvas.setFillState(oldFill);
        }
        canvas.restore();
    }
}
