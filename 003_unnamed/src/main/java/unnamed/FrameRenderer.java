package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Outlines a layout and fills its background and body area.
 */
public final class FrameRenderer extends CellBorderRenderer {

    /**
     * Draws the frame for the layout: the outer border, the chart background and the body background.
     *
     * @param canvas the canvas to render on
     * @param paint  the paint to use
     * @param chart  the chart information
     */
    public final void drawFrame(Canvas canvas, Paint paint, Chart chart) {
        PanelLayout layout = chart.getLayout();
        paint.setColor(Color.BLACK);
        // The outline is 3 px wide.
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, layout.width, layout.height, paint);
        // Later strokes with this paint do not inherit the 3 px width.
        paint.setStrokeWidth(0);
        drawCellBackground(canvas, paint, chart, chart.getLegend(), 0, layout.width, 0, layout.height);
        RectBounds body = chart.getLayout().bodyRect;
        LinkedShapeRecord statFrameRef = chart.getFrame();
        // The body background is only drawn when both a frame and a body rectangle exist.
        if (statFrameRef != null && body != null) {
            drawCellBackground(canvas, paint, chart, statFrameRef.getOwner(), body.left, body.right, body.top, body.bottom);
        }
    }
}
