/*
 * Handles a series element whose options record is chosen by a type child: filled yields an
 * AxisFlagsRecord with markerSelected, and marker yields a LegendFlagsRecord with labelSelected.
 * onElement clears both records and the range, and onChild routes the label, type, style and range
 * children. onEnd registers the chosen record and adds a ShapeRecord of the index and range. Style
 * children go to one reused ChartSeries after init passes this series' index.
 */
package unnamed;

public final class SeriesWithMarker extends NoOpElementHandler {
    private Chart chartBuilder;
    
    private short seriesIndex;
    private SeriesEntry seriesData;
    private LegendFlagsRecord markerStyle;
    private AxisFlagsRecord filledStyle;
    private FillOrMarkerHandler typeHandler;
    private ValueRangeHandler valueHandler;
    private int startIndex;
    private int endIndex;
    private PresentationResources listener;
    private ChartSeries styleHandler;

	public SeriesWithMarker(Chart chartBuilder, Sheet sheetContext, PresentationResources listener) {
		this.listener = listener;
		this.chartBuilder = chartBuilder;
		this.styleHandler = new ChartSeries(chartBuilder, sheetContext, listener);
		this.valueHandler = new ValueRangeHandler();
	}

	/**
	 * Any other text leaves both records null, and onEnd then sets no element on the series entry.
	 */
	final class FillOrMarkerHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode fillOrLine = element.getChild(20481);
			if(fillOrLine != null) {
				String fillOrMarker = fillOrLine.toString();
				if(fillOrMarker.equals("filled")) {
					filledStyle = new AxisFlagsRecord();//fill
					filledStyle.markerSelected = true;
				} else if(fillOrMarker.equals("marker")) {
					markerStyle = new LegendFlagsRecord();
					markerStyle.labelSelected = true;
				}
			}
		}


	}

	/**
	 * The first value becomes startIndex and the second endIndex, so 4 and 9 give 4 and 9. Later
	 * values are ignored, and either index stays -1 if missing.
	 */
	final class ValueRangeHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			XmlNode forStart = element.getChild(20481);
			if(forStart != null) {
				int value = forStart.toInt();
				if(startIndex == -1)
					startIndex = value;
				else if(endIndex == -1)
					endIndex = value;
			}
		}
	}

	@Override
	public final void onElement(int elementType, XmlNode element) {
		markerStyle = null;
		filledStyle = null;
		typeHandler = new FillOrMarkerHandler();
		seriesData = new SeriesEntry();
		startIndex = -1;
		endIndex = -1;
	}

	public final void init(int seriesIndex) {
		this.seriesIndex = (short)seriesIndex;
	}

	@Override
	public final void onText(String txt) {
	}

	@Override
	public final void onEnd(int elementType) {
		// If repeated type children set both records, the marker record wins.
		if(markerStyle != null)
			seriesData.setElement(markerStyle);
		else if(filledStyle != null)
			seriesData.setElement(filledStyle);
		chartBuilder.setSeriesOptions((short)seriesIndex, seriesData);
		listener.addShapeRecord(new ShapeRecord(seriesIndex, startIndex, endIndex));
	}

	@Override
	public final ElementListener onChild(int elementType) {
		ElementListener listener;
		switch(elementType) {
		case 20569: 
			listener = new SeriesLabelHandler(seriesData); break;

		case 20587: 
			listener = typeHandler; break;

		case 20580: 
			styleHandler.init(seriesIndex);
			listener = styleHandler; break;

		case 20584: 
			listener = valueHandler; break;
		default:
			listener = null;
		}
		return listener;
	}
}
