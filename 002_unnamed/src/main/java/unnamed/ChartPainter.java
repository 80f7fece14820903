/*
 * Draws a chart inside the shape's bounds by translating the cursor to the bounds' top-left and
 * rendering the chart object kept in property 469 of the item. On the first draw it loads a chart
 * class by name, opens it from the directory and file name in properties 464 and 465, and stores
 * the result back on the item.
 */
package unnamed;

/**
 * Draws an embedded chart within shape boundaries.
 * The chart implementation class is loaded on first use and cached on the item.
 */
public class ChartPainter extends ShapeRenderer2 {
    /**
     * Chosen on first load and kept for this painter's lifetime: the Platform loader when
     * debugging is enabled, otherwise this class's own loader.
     */
    private ClassLoader chartLoader = null;

    @Override
    protected final void drawContent() {
        BoundsRect rect = getBounds();
        DrawingTarget cursor = renderContext.getCursor();
        Item item = (Item) element.getActivePaint().getProperty(467);
        if (item == null) {
            item = element.getActivePaint();
        }
        cursor.save();
        cursor.translate(rect.left, rect.top);
        BoundsRect localBounds = new BoundsRect(0, 0, rect.width(), rect.height());
        try {
            DocumentIo chart = (DocumentIo) item.getProperty(469);
            if (chart == null) {
                Object chartDir = item.getProperty(464);
                Object filename = item.getProperty(465);
                if (filename != null && chartDir != null) {
                    if (chartLoader == null) {
                        if (Environment2.isDebugEnabled()) {
                            chartLoader = Platform.getInstance().getLoader();
                        } else {
                            chartLoader = ChartPainter.class.getClassLoader();
                        }
                    }
                    chart = (DocumentIo) chartLoader.loadClass("cn.norvavio.moffice.chart.impl.KChart").newInstance();
                    if (chart != null) {
                        chart.open((String) chartDir, (String) filename);
                    }
                }
                item.setProperty(469, chart);
            }
            if (chart != null) {
                // Halving the scale while passing twice the local width and height lets the chart
                // lay out at double size and land in the original area, e.g. 100 by 40 bounds are
                // drawn as 200 by 80.
                cursor.getCanvas().scale(0.5f, 0.5f);
                chart.draw(cursor.getCanvas(), 0, 0, (int) (localBounds.width() * 2), (int) (localBounds.height() * 2));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The translate and scale are undone here, including after the caught exceptions.
        cursor.restore();
    }
}
