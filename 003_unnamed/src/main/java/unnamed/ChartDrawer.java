/*
 * Paints a whole chart into a rectangle. render lays out the panel for the rectangle's size,
 * drawInRect chooses between a bitmap and a direct draw, and drawChart draws the layers in a fixed
 * order. chart.revision links these steps: drawChart stores its drawing time in milliseconds
 * there, and drawInRect switches to the bitmap path when that time exceeds 200.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ChartDrawer {
    /**
     * Drawing happens in coordinates moved to (left, top), starting with a white background. The
     * layers then paint over one another in the order frame, axis series, series, connecting
     * lines, plot, title, rows and grid, with the paint reset before each one.
     */
    public final void drawChart(Canvas canvas, Paint paint, Chart chart, int left, int top, int width, int height) {
        // revision stays 0 if the layers are skipped or one of them throws, so such a chart is
        // drawn directly the next time.
        chart.revision = 0;
        int halfWidth = width / 2;
        long startedAt = System.currentTimeMillis();

        paint.reset();
        canvas.save();
        canvas.translate(left, top);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0.0f, 0.0f, width, height, paint);

        // When all layers are empty only the background is drawn, and restore must still run to
        // undo the translation.
        if (ChartBitmaps.allLayersEmpty(chart)) {
            canvas.restore();
            return;
        }

        try {
            paint.reset();
            FrameRenderer frameRenderer = (FrameRenderer) RendererRegistry.getRenderer((short) 30);
            frameRenderer.drawFrame(canvas, paint, chart);

            paint.reset();
            AxisRenderer axisRenderer = (AxisRenderer) RendererRegistry.getRenderer((short) 1);
            axisRenderer.drawSeries(canvas, paint, chart);

            RendererRegistry.getRenderer((short) 6);
            paint.reset();
            SeriesRenderer.renderSeries(canvas, paint, chart);

            ConnectingLineRenderer connectingLineRenderer = (ConnectingLineRenderer) RendererRegistry.getRenderer((short) 5);
            paint.reset();
            connectingLineRenderer.drawConnectingLines(canvas, paint, chart);

            paint.reset();
            axisRenderer.drawPlot(canvas, paint, chart);

            paint.reset();
            String title = chart.getTitle();
            if (title != null) {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.BLACK);
                paint.setTextSize(25.0f);
                // The title is measured at size 25 and shrunk in proportion when it is wider than
                // the layout width less 8. For example, 600 pixels against a width of 308 gives a
                // ratio of 2.0 and a size of 12.5.
                float titleWidth = Math.abs(paint.measureText(title) / (chart.getLayout().width - 8.0f));
                if (titleWidth > 1.0f) {
                    paint.setTextSize(25.0f / titleWidth);
                }
                canvas.drawText(title, halfWidth, 25, paint);
            }

            RowRenderer rowRenderer = (RowRenderer) RendererRegistry.getRenderer((short) 7);
            paint.reset();
            rowRenderer.drawRows(canvas, paint, chart);

            GridRenderer gridRenderer = (GridRenderer) RendererRegistry.getRenderer((short) 9);
            paint.reset();
            gridRenderer.drawGrid(canvas, paint, chart);

            chart.revision = (int) (System.currentTimeMillis() - startedAt);
        } catch (Exception e) {
            // An exception from any renderer stops the drawing at that layer, and the canvas is
            // still restored below.
            e.printStackTrace();
        }
        canvas.restore();
    }

    public final void drawInRect(Canvas canvas, Paint paint, Chart chart, Rect rect) {
        // Rectangles 2 pixels tall or less draw nothing.
        if (rect.height() > 2) {
            // slow charts are drawn from a bitmap
            if (chart.revision > 200) {
                Bitmap bmp = ChartBitmaps.renderBitmap(this, paint, chart, rect.width(), rect.height());
                // If no bitmap comes back, the chart is drawn directly, just like a fast chart.
                if (bmp != null) {
                    canvas.drawBitmap(bmp, null, rect, paint);
                    paint.reset();
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(rect, paint);
                    return;
                }
            }

            drawChart(canvas, paint, chart, rect.left, rect.top, rect.width(), rect.height());
            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
        }
    }

    public final void render(Canvas canvas, Paint paint, Chart chart, Rect rect) {
        // Layout must run first, because drawChart reads values computed here, such as the layout
        // width.
        chart.getLayout().layoutPanel(chart.getContext().getTextMeasurer(), chart, rect.width(), rect.height());
        drawInRect(canvas, paint, chart, rect);
    }
}
