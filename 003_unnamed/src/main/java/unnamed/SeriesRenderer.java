package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import java.util.Map;

/**
 * Draws every section of a chart by handing each one to the renderer that is registered
 * for the type of the section's element.
 */
public final class SeriesRenderer extends CellBorderRenderer {

    /**
     * Clips to the chart body and dispatches each section to a renderer chosen by the
     * type of its element.
     *
     * <p>Renderer types used:
     * <ol>
     *   <li>MarkerStyle → 2</li>
     *   <li>FlagsRecord → 3</li>
     *   <li>AxisLineRecord / DataPointStyle → 4</li>
     *   <li>SeriesFlags → 8</li>
     *   <li>LegendFlagsRecord / AxisFlagsRecord → 15</li>
     *   <li>DataPointRecord → 22 when numeric, otherwise 21</li>
     *   <li>any other element → 16</li>
     * </ol>
     *
     * @param g        the canvas to draw into
     * @param paint    the shared paint brush for styling
     * @param chart    the chart element
     */
    public static void renderSeries(Canvas g, Paint paint, Chart chart) {
        PanelLayout metrics = chart.getLayout();
        RectBounds bounds = metrics.bodyRect;

        // The clip is one pixel wider than the body on every side, so strokes lying exactly on the
        // body border are not cut off.
        float left = bounds.left - 1;
        float top = bounds.top - 1;
        float right = bounds.right + 1;
        float bottom = bounds.bottom + 1;

        // The clip lasts only while sections are drawn; restore() after the loop drops it, so the
        // clip must stay balanced with that call.
        g.save();
        g.clipRect(left, top, right, bottom, Region.Op.INTERSECT);

        // Dispatch each section to the renderer for its element's concrete type.
        for (Map.Entry<Short, Section> entry : chart.getSeriesMap().entrySet()) {
            Section section = entry.getValue();
            SeriesEntry style = section.getStyle();
            ChartElement elem = style.getElement();

            // The first matching instanceof test wins, so reordering these checks changes which
            // renderer an element gets.
            if (elem instanceof MarkerStyle) {
                // The registry entry for every type used in this method must be a
                // SeriesLabelRenderer, or the cast throws ClassCastException.
                SeriesLabelRenderer r = (SeriesLabelRenderer) RendererRegistry.getRenderer((short) 2);
                r.draw(g, paint, chart, section);
                continue;
            }
            if (elem instanceof FlagsRecord) {
                SeriesLabelRenderer r = (SeriesLabelRenderer) RendererRegistry.getRenderer((short) 3);
                r.draw(g, paint, chart, section);
                continue;
            }
            if (elem instanceof AxisLineRecord || elem instanceof DataPointStyle) {
                SeriesLabelRenderer r = (SeriesLabelRenderer) RendererRegistry.getRenderer((short) 4);
                r.draw(g, paint, chart, section);
                continue;
            }
            if (elem instanceof SeriesFlags) {
                SeriesLabelRenderer r = (SeriesLabelRenderer) RendererRegistry.getRenderer((short) 8);
                r.draw(g, paint, chart, section);
                continue;
            }
            if (elem instanceof LegendFlagsRecord || elem instanceof AxisFlagsRecord) {
                SeriesLabelRenderer r = (SeriesLabelRenderer) RendererRegistry.getRenderer((short) 15);
                r.draw(g, paint, chart, section);
                continue;
            }
            if (elem instanceof DataPointRecord) {
                RendererRegistry.getRenderer((short) 15);
                DataPointRecord dp = (DataPointRecord) elem;
                SeriesLabelRenderer r;
                // Numeric data points use type 22; all others use type 21.
                if (dp.numeric) {
                    r = (SeriesLabelRenderer) RendererRegistry.getRenderer((short) 22);
                } else {
                    r = (SeriesLabelRenderer) RendererRegistry.getRenderer((short) 21);
                }
                r.draw(g, paint, chart, section);
                continue;
            }

            // Fallback for all other element types.
            SeriesLabelRenderer r = (SeriesLabelRenderer) RendererRegistry.getRenderer((short) 16);
            // RendererRegistry has no case for 16, so this gets the default renderer, cached under
            // 16.
            r.draw(g, paint, chart, section);
        }

        g.restore();
    }
}
