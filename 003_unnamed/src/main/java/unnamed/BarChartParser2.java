/*
 * Collects one bar-chart element's settings into a fresh MarkerStyle and two axis ids, then on end
 * stores them with the owning chart and sends a shape record to the sink. Call init first to set
 * the series index. onElement then creates the per-element objects, and onChild routes each child
 * key to an inner handler that writes into those objects or the axis fields. onEnd reads what the
 * handlers left behind, so the handlers only take effect for children that arrive between
 * onElement and onEnd.
 */
package unnamed;

public final class BarChartParser2 implements ElementListener {
    private Chart owner;
    private PresentationResources sink;
    private ChartSeries seriesHandler;
    private DirectionHandler directionHandler;
    private ValueHandler valueHandler;
    private NegatedValueHandler flagHandler;
    private GroupingHandler groupingHandler;
    private AxisIdHandler axisHandler;
    /**
     * Set by init and truncated to short; used as the key for setSeriesOptions, for the
     * ShapeRecord and for the shared series handler.
     */
    private short index;
    private SeriesEntry shapeProps;
    private MarkerStyle barSettings;
    /**
     * -1 means no axis id seen yet; AxisIdHandler fills axisId1 first, then axisId2.
     */
    private int axisId1;
    private int axisId2;
    /**
     * True once a 20589 child has been routed, even if that child carries no 20481 value; it stops
     * onEnd from forcing the marker size.
     */
    private boolean explicitFlag;

    public BarChartParser2(Chart chart, Sheet sheet, PresentationResources sink) {
        this.owner = chart;
        this.sink = sink;
        this.seriesHandler = new ChartSeries(chart, sheet, sink);
        this.directionHandler = new DirectionHandler();
        this.valueHandler = new ValueHandler();
        this.flagHandler = new NegatedValueHandler();
        this.groupingHandler = new GroupingHandler();
        this.axisHandler = new AxisIdHandler();
    }

    /**
     * The int is cast to short, so 40000 would become -25536.
     */
    public final void init(int index) {
        this.index = (short)index;
    }

    @Override
    public final void onElement(int key, XmlNode node) {
        // New objects for each element keep one element's settings from leaking into the next; the
        // marker shape starts at 150 unless ValueHandler overrides it.
        this.shapeProps = new SeriesEntry();
        this.barSettings = new MarkerStyle();
        this.barSettings.setMarkerShape((short) 150);
        this.axisId1 = -1;
        this.axisId2 = -1;
        this.explicitFlag = false;
    }

    @Override
    public final void onText(String text) {
    }

    @Override
    public final void onEnd(int key) {
        // A stacked or percentStacked grouping sets showLine, and without an explicit 20589 child
        // the marker size is forced to -100. Example: "stacked" with no 20589 child gives -100;
        // with a 20589 child whose value is 30, the size stays -30.
        if(!explicitFlag && barSettings.isShowLine()) {
            explicitFlag = false;
            barSettings.setMarkerSize((short) -100);
        }
        // Attach the settings before handing shapeProps to the chart, so the stored entry carries
        // them.
        this.shapeProps.setElement(this.barSettings);
        owner.setSeriesOptions(index, shapeProps);
        // Axis ids stay -1 if fewer than two axis children appeared.
        this.sink.addShapeRecord(new ShapeRecord(index, axisId1, axisId2));
    }

    @Override
    public final ElementListener onChild(int key) {
        ElementListener handler;
        switch(key) {
            case 20565:
                handler = this.valueHandler;
                break;
            case 20569:
                handler = new SeriesLabelHandler(this.shapeProps);
                break;
            case 20578:
                handler = this.groupingHandler;
                break;
            case 20580:
                // The single series handler is re-pointed at this parser's index each time a
                // series child starts.
                this.seriesHandler.init(index);
                handler = this.seriesHandler;
                break;
            case 20584:
                handler = this.axisHandler;
                break;
            case 20588:
                handler = this.directionHandler;
                break;
            case 20589:
                this.explicitFlag = true;
                handler = this.flagHandler;
                break;
            default:
                handler = null;
        }

        return handler;
    }

    final class AxisIdHandler extends NoOpElementHandler {
        @Override
        public final void onElement(int key, XmlNode node) {
            XmlNode childNode = node.getChild(20481);
            if(childNode != null) {
                int axisId = childNode.toInt();
                // Only the first two axis ids are kept; a third and later are ignored.
                if(axisId1 == -1) {
                    axisId1 = axisId;
                } else if(axisId2 == -1) {
                    axisId2 = axisId;
                }
            }
        }
    }

    final class GroupingHandler extends NoOpElementHandler {
        @Override
        public final void onElement(int key, XmlNode node) {
            XmlNode childNode = node.getChild(20481);
            if(childNode != null) {
                String grouping = childNode.toString();
                // Any grouping other than these two leaves the MarkerStyle defaults untouched.
                if(grouping.equals("stacked")) {
                    barSettings.setShowLine(true);
                } else if(grouping.equals("percentStacked")) {
                    barSettings.setShowLine(true);
                    barSettings.setSmoothLine(true);
                }
            }
        }
    }

    final class NegatedValueHandler extends NoOpElementHandler {
        @Override
        public final void onElement(int key, XmlNode node) {
            XmlNode childNode = node.getChild(20481);
            if(childNode != null) {
                // The stored size is the negated input, so 50 becomes -50 before the short cast.
                int value = -childNode.toInt();
                barSettings.setMarkerSize((short)value);
            }
        }
    }

    final class ValueHandler extends NoOpElementHandler {
        @Override
        public final void onElement(int key, XmlNode node) {
            XmlNode childNode = node.getChild(20481);
            if(childNode != null) {
                int value = childNode.toInt();
                barSettings.setMarkerShape((short)value);
            }
        }
    }

    final class DirectionHandler extends NoOpElementHandler {
        @Override
        public final void onElement(int key, XmlNode node) {
            XmlNode childNode = node.getChild(20481);
            if(childNode != null) {
                String direction = childNode.toString();
                // Text other than "col" or "bar" leaves showMarker at its default.
                if(direction.equals("col")) {
                    barSettings.setShowMarker(false);
                } else if(direction.equals("bar")) {
                    barSettings.setShowMarker(true);
                }
            }
        }
    }
}
