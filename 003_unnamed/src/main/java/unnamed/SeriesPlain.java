/*
 * Handles a series element whose options are a plain DataPointRecord. onElement resets per-series
 * state, and onChild routes the label, style, range and empty children. onEnd registers the
 * options with the chart and adds a ShapeRecord holding the series index and value range. Style
 * children go to a single ChartSeries reused for every series, after init gives it this series'
 * index.
 */
package unnamed;

public final class SeriesPlain extends NoOpElementHandler {
    private Chart chartBuilder;
    
    private ValueRangeHandler valueHandler;
    private DataPointRecord plainStyle;
    private short seriesIndex;
    private SeriesEntry seriesData;
    private EmptyHandler emptyHandler;
    private int startIndex;
    private int endIndex;
    private PresentationResources listener;
    private ChartSeries styleHandler;

	public SeriesPlain(Chart chartBuilder, Sheet sheetContext, PresentationResources listener) {
		this.chartBuilder = chartBuilder;
		this.listener = listener;
		this.styleHandler = new ChartSeries(chartBuilder, sheetContext, listener);
		this.valueHandler = new ValueRangeHandler();
	}

	final class EmptyHandler extends NoOpElementHandler {

		@Override
		public final void onElement(int elementType, XmlNode element) {
			
		}

	}

	/**
	 * The first value seen becomes startIndex and the second endIndex; later values are ignored,
	 * so 2, 5, 7 give 2 and 5. Both stay -1 when absent.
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
		plainStyle = new DataPointRecord();
		emptyHandler = new EmptyHandler();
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
		seriesData.setElement(plainStyle);
		chartBuilder.setSeriesOptions((short)seriesIndex, seriesData);
		// startIndex and endIndex can still be -1 here if the range child supplied fewer than two
		// values.
		listener.addShapeRecord(new ShapeRecord(seriesIndex, startIndex, endIndex));
	}

	@Override
	public final ElementListener onChild(int elementType) {
		ElementListener listener;
		switch(elementType) {
		case 20569: 
			listener = new SeriesLabelHandler(seriesData); break;

		case 20586: 
			listener = emptyHandler; break;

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
