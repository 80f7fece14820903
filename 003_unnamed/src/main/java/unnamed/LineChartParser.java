/*
 * Collects one line-chart element's settings into a DataPointRecord and two axis ids, then on end
 * stores them with the owning chart and sends a shape record to the sink. init sets the index, and
 * onElement creates the per-element objects. onChild then routes child keys to inner handlers that
 * fill in the width, the marker value and the axis ids. onEnd normalises the marker value and
 * publishes the result.
 */
package unnamed;

public final class LineChartParser extends NoOpElementHandler {
    private Chart owner;
    private PresentationResources sink;
    private ChartSeries seriesHandler;
    private LineWidthHandler widthHandler;
    private MarkerStyleHandler markerHandler;
    private LineAxisIdHandler axisHandler;
    private short index;
    private SeriesEntry shapeProps;
    /**
     * Created per element; LineWidthHandler writes xValue and MarkerStyleHandler writes yValue.
     */
    private DataPointRecord lineSettings;
    /**
     * -1 means no axis id seen yet; LineAxisIdHandler fills axisId1 first, then axisId2.
     */
    private int axisId1;
    private int axisId2;

    public LineChartParser(Chart chart, Sheet sheet, PresentationResources sink) {
        this.owner = chart;
        this.sink = sink;
        this.seriesHandler = new ChartSeries(chart, sheet, sink);
        this.widthHandler = new LineWidthHandler();
        this.markerHandler = new MarkerStyleHandler();
        this.axisHandler = new LineAxisIdHandler();
    }

    /**
     * The int is cast to short, so values above 32767 wrap.
     */
    public final void init(int index) {
        this.index = (short)index;
    }

    @Override
    public final void onElement(int key, XmlNode node) {
        this.lineSettings = new DataPointRecord();
        this.shapeProps = new SeriesEntry();
        this.axisId1 = -1;
        this.axisId2 = -1;
    }

    @Override
    public final void onText(String text) {
    }

    @Override
    public final void onEnd(int key) {
        // A yValue of 0 means no marker child set "w", so it becomes 1; a "w" marker leaves 2.
        if(this.lineSettings.yValue == 0) {
            this.lineSettings.yValue = 1;
        }

        // numeric is set to true for every line element, regardless of its children.
        this.lineSettings.numeric = true;
        this.shapeProps.setElement(this.lineSettings);
        owner.setSeriesOptions(index, shapeProps);
        // Axis ids remain -1 if fewer than two axis children were seen.
        this.sink.addShapeRecord(new ShapeRecord(index, axisId1, axisId2));
    }

    @Override
    public final ElementListener onChild(int key) {
        ElementListener handler;
        switch(key) {
            case 20569:
                handler = new SeriesLabelHandler(this.shapeProps);
                break;
            case 20580:
                // The shared series handler is re-pointed at this parser's index before each
                // series child.
                this.seriesHandler.init(index);
                handler = this.seriesHandler;
                break;
            case 20584:
                handler = this.axisHandler;
                break;
            case 20598:
                handler = this.widthHandler;
                break;
            case 20600:
                handler = this.markerHandler;
                break;
            default:
                handler = null;
        }
        return handler;
    }

    final class LineAxisIdHandler extends NoOpElementHandler {
        @Override
        public final void onElement(int key, XmlNode node) {
            XmlNode childNode = node.getChild(20481);
            if(childNode != null) {
                int axisId = childNode.toInt();
                // Only the first two axis ids are kept; any later ones are ignored.
                if(axisId1 == -1) {
                    axisId1 = axisId;
                } else if(axisId2 == -1) {
                    axisId2 = axisId;
                }
            }
        }
    }

    final class MarkerStyleHandler extends NoOpElementHandler {
        @Override
        public final void onElement(int key, XmlNode node) {
            XmlNode childNode = node.getChild(20481);
            if(childNode != null) {
                String value = childNode.toString();
                // Any other text leaves yValue at 0, which onEnd turns into 1.
                if(value.equals("w"))
                    lineSettings.yValue = 2;
            }
        }
    }

    final class LineWidthHandler extends NoOpElementHandler {
        @Override
        public final void onElement(int key, XmlNode node) {
            XmlNode childNode = node.getChild(20481);
            if(childNode != null) {
                // The value is read as a short and stored directly as xValue.
                short lineWidth = childNode.toShort();
                lineSettings.xValue = lineWidth;
            }
        }
    }
}
