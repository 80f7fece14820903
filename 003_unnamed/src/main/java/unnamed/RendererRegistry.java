/*
 * Hands out one shared renderer per numeric type code, creating it on first request and caching it
 * in a static map. The map itself is created on the first call. A code with no case, such as the
 * 16 that SeriesRenderer asks for, gets a CenterTextRenderer cached under that code, so each such
 * code gets its own instance. Callers cast the result to the subtype they expect for the code they
 * pass.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RendererRegistry {

    public static Map<Short, CellBorderRenderer> renderers;

    public static CellBorderRenderer getRenderer(short type) {
        if (renderers == null) {
            renderers = new HashMap<Short, CellBorderRenderer>();
        }

        // A cache hit returns the same instance, so renderer objects are shared across every chart
        // that asks for that code.
        CellBorderRenderer r = renderers.get(type);
        if (r != null) return r;

        switch (type) {
            case 1:
                r = new AxisRenderer();
                break;
            case 2:
                r = new BarRenderer();
                break;
            case 3:
                r = new LineSeriesRenderer();
                break;
            case 4:
                r = new PieChartRenderer();
                break;
            case 5:
                r = new ConnectingLineRenderer();
                break;
            case 6:
                r = new SeriesRenderer();
                break;
            case 7:
                r = new RowRenderer();
                break;
            case 8:
                r = new AreaChartRenderer();
                break;
            case 9:
                r = new GridRenderer();
                break;
            case 15:
                r = new RadarSeriesRenderer();
                break;
            case 17:
                r = new LabelRenderer();
                break;
            case 21:
                r = new SplineSeriesRenderer();
                break;
            case 22:
                r = new DotRenderer();
                break;
            case 30:
                r = new FrameRenderer();
                break;
            default:
                r = new CenterTextRenderer();
                break;
        }

        // The entry is stored under the requested code, including the default case, so later calls
        // skip the switch.
        renderers.put(type, r);
        return r;
    }
}
