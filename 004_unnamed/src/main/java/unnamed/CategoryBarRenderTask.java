/*
 * Draws a pie series inside the plot area's inner bounds. In pie layout every data point becomes
 * an arc wedge. Otherwise only the first getVisibleCount points are wedges, and each remaining
 * point gets a rectangle from layoutSlice that is passed to fillPath. One extra wedge follows for
 * index getDataSize, using getAngleBounds. Then up to two connector lines are drawn between the
 * label anchor pairs held on the parent PieProperties. All drawing sits between one canvas push
 * and restore.
 */
package unnamed;

public final class CategoryBarRenderTask extends BasePainter {
    /**
     * Draws one wedge. A series-wide shape fill, when set, wins over the per-point style. The
     * parent's angleOffset is added before both layout and drawing, so the rectangle and the arc
     * share the same start.
     */
    private static void drawItem(TextRenderer2 canvas, FloatRectangle innerBounds2, PieSeries ps, int i) {
        //draw pie
        Fill oldFill = canvas.getFillState();
        Fill oldPaint = canvas.getPaintState();
        Fill aFill = (ps.getProperties().spPr.getFill() == null) ? ps.getStyleAt(i) : ps.getProperties().spPr.getFill();
        // Index 0 is used as the begin angle and index 1 as the sweep.
        float[] ae = ps.getSliceAngles(i, i);
        float beginAngle = ae[0];
        float angle = ae[1];
        // Example: a begin of 30 with angleOffset 90 starts the wedge at 120.
        float startAngle = beginAngle + ((PieProperties) ps.getParent()).angleOffset;
        FloatRectangle r1 = ps.layoutLabel(innerBounds2, i, startAngle, angle);
        canvas.setStrokeState(aFill);
        canvas.setFillState(Fill.WHITE);
        canvas.drawArc(r1, startAngle, angle, true);
        canvas.setStrokeState(oldPaint);
        canvas.setFillState(oldFill);
    }

    @Override
    public final void paint(RenderState renderState) {
        final TextRenderer2 canvas = renderState.getCanvas();
        canvas.push();
        final FloatRectangle outerBounds = new FloatRectangle();
        final PieSeries ps = (PieSeries) renderState.getCurrent();
        final PieProperties pp = (PieProperties) ps.getParent();
        final FloatRectangle plotBounds = ((PlotArea2) pp.getParent()).getInnerBounds();
        // render visible pieces
        if (pp.layoutMode == ChartType2.pie) {
            for (int i = 0; i < ps.getDataSize(); ++i) {
                drawItem(canvas, plotBounds, ps, i);
            }
        } else {
            for (int i = 0; i < ps.getVisibleCount(); ++i) {
                drawItem(canvas, plotBounds, ps, i);
            }
            // render other pieces
            for (int i = ps.getVisibleCount(); i < ps.getDataSize(); ++i) {
                //draw pie
                Fill oldFill = canvas.getFillState();
                Fill oldPaint = canvas.getPaintState();
                Fill aFill = (ps.getProperties().spPr.getFill() == null) ? ps.getStyleAt(i) : ps.getProperties().spPr.getFill();
                final FloatRectangle r1 = ps.layoutSlice(plotBounds, i);
                canvas.setStrokeState(aFill);
                canvas.setFillState(Fill.WHITE);
                canvas.fillPath(r1);
                canvas.setStrokeState(oldPaint);
                canvas.setFillState(oldFill);
            }
        }
        {
            //draw pie
            Fill oldFill = canvas.getFillState();
            Fill oldPaint = canvas.getPaintState();
            // Index getDataSize is one past the last data point, so this wedge asks the style
            // lookup and layoutLabel for an extra slot.
            Fill aFill = (ps.getProperties().spPr.getFill() == null) ? ps.getStyleAt(ps.getDataSize()) : ps.getProperties().spPr.getFill();
            float[] ae = ps.getAngleBounds();
            float beginAngle = ae[0];
            float angle = ae[1];
            FloatRectangle r1 = ps.layoutLabel(plotBounds, ps.getDataSize(), beginAngle, angle);
            canvas.setStrokeState(aFill);
            canvas.setFillState(Fill.WHITE);
            // Here the offset is added only for drawArc; layoutLabel above receives the unshifted
            // begin angle.
            canvas.drawArc(r1, beginAngle + ((PieProperties) ps.getParent()).angleOffset, angle, true);
            canvas.setStrokeState(oldPaint);
            canvas.setFillState(oldFill);
        }

        //draw connect line
        Fill old = canvas.getFillState();
        // Connectors are drawn with a transparent fill; the previous fill is put back after both.
        canvas.setFillState(new FillShape(Color2.transparent()));
        // Each connector needs both of its anchors; a null in either skips only that line.
        if(null != pp.labelAnchor1 && null != pp.labelAnchor2) {
            FloatPoint p1 = pp.labelAnchor1;
            FloatPoint p2 = pp.labelAnchor2;
            canvas.drawDashedLine(LineDashStyle.LineStyle_Solid, p1, p2);
        }

        if(null != pp.labelAnchor3 && null != pp.labelAnchor4) {
            FloatPoint p3 = pp.labelAnchor3;
            FloatPoint p4 = pp.labelAnchor4;
            canvas.drawDashedLine(LineDashStyle.LineStyle_Solid, p3, p4);
        }

        canvas.setFillState(old);

        canvas.restore();
    }
}
