/*
 * Draws a value axis: first its axis line, then, for each major step from the minimum up to the
 * maximum, a formatted label and a tick segment, all inside one canvas push and restore.
 */
package unnamed;

/** Render axis tick labels */
public final class AxisLabelRenderTask extends BasePainter {
    @Override
    public final void paint(RenderState renderState) {
        ValueAxis2 axis = (ValueAxis2) renderState.getCurrent();
        TextRenderer2 canvas = renderState.getCanvas();
        double step = axis.getMajorUnit();
        double min = axis.getMinimum();
        double max = axis.getMaximum();
        // With no range there is nothing to label; returning before push keeps push and restore
        // paired.
        if (min == max)
            return;
        canvas.push();
        FloatPoint[] pts = axis.getTickPoints();
        canvas.drawLine(pts[0], pts[1]);
        TextStyle2 style = canvas.getTextStyle();
        style.setFontFamily("Arial");
        style.setSize(1800.0F);
        canvas.setTextStyle(style);

        // Measured after the font is set, so the space width given to getLabelPosition matches the
        // label font.
        float spaceWidth = canvas.measureFontWidth(" ");
        // Inclusive of max: min 0, max 10, step 2.5 gives labels at 0, 2.5, 5, 7.5 and 10. The
        // loop needs a positive step to end.
        for (double i = min; i <= max; i += step) {
            String label = axis.formatLabel(i);
            float labelWidth = canvas.measureWidth(label, 0.0F);
            FloatPoint x = axis.getLabelPosition(i, labelWidth, spaceWidth);
            canvas.drawText(label, x, 0.0F);

            pts = axis.getLabelPoints(i);
            canvas.drawLine(pts[0], pts[1]);
        }
        canvas.restore();

    }
}
