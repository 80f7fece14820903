/*
 * Collects one chart series from element callbacks and hands it to the chart and the resources
 * object when the element ends. onElement creates fresh flags, options, grouping handler and index
 * slots. onChild routes children to the grouping reader, the series parser, a label handler or the
 * index reader, and all of them write into that per-element state. onEnd copies the flags into the
 * options and stores them together with a shape record, both keyed by the sheet index that init
 * set. So init and onElement must both run before any child arrives.
 */
package unnamed;

public final class ChartSeriesHandler extends NoOpElementHandler
{
	private Chart chartBuilder;
	private PresentationResources chartSink;
	private ChartSeries seriesHandler;
	private short sheetIndex;
	private SeriesIndexHandler indexHandler;
	private SeriesOptions chartOptions;
	private SeriesFlags chartSpec;
	private int firstIndex;
	private int secondIndex;
	
	public ChartSeriesHandler(Chart chart, Sheet sheet,PresentationResources chartSink)
	{
		this.chartBuilder = chart;
		this.chartSink = chartSink;
		seriesHandler = new ChartSeries(chart, sheet, chartSink);
		indexHandler = new SeriesIndexHandler();
	}
	
	/**
	 * Resetting both indexes to -1 marks them unset, so the index reader fills them afresh for
	 * each series.
	 */
	public final void onElement(int id, XmlNode node)
	{
		chartSpec = new SeriesFlags();
		groupingHandler = new GroupingHandler();
		chartOptions = new SeriesOptions();
		firstIndex = -1;
		secondIndex = -1;
		
	}
	
	public final void init(int id)
	{
		// The id is narrowed to short, so values outside the short range wrap.
		this.sheetIndex = (short)id;
	}
	
	public final void onText(String text)
	{
	}
	
	public final void onEnd(int id)
	{
		chartOptions.setFlags(chartSpec);
		chartBuilder.setSeriesOptions(sheetIndex, chartOptions);
		// Either index stays -1 when fewer than two index children with a value were seen.
		chartSink.addShapeRecord(new ShapeRecord(sheetIndex,firstIndex,secondIndex));
	}
	
	private GroupingHandler groupingHandler;
	
	public final ElementListener onChild(int id)
	{
		ElementListener child = null;
		switch(id)
		{
		case 20578:
			child = groupingHandler;
			break;
		case 20580:
			seriesHandler.init(sheetIndex);
			child = seriesHandler;
			break;
		case 20569:
			child = new SeriesLabelHandler(chartOptions);
			break;
		case 20584:
			child = indexHandler;
			break;
		}
		return child;
	}
	
	final class GroupingHandler extends NoOpElementHandler
	{
		public final void onElement(int id, XmlNode node)
		{
			
			XmlNode groupNode = node.getChild(20481);
			if(groupNode != null)
			{
				// "percentStacked" sets both flags and "stacked" sets only showLine; any other
				// text leaves both flags as new.
				String grouping = groupNode.toString();
				if(grouping.equals("stacked"))
					chartSpec.showLine = true;
				else if(grouping.equals("percentStacked"))
				{
					chartSpec.smooth = true;
					chartSpec.showLine = true;
				}
			}
		}
	}
	
	final class SeriesIndexHandler extends NoOpElementHandler
	{
		public final void onElement(int id, XmlNode node)
		{
			XmlNode indexNode = node.getChild(20481);
			if(indexNode != null)
			{
				int index = indexNode.toInt();
				// the first two indexes seen are kept, later ones ignored
				if(firstIndex == -1)
					firstIndex = index;
				else if(secondIndex == -1)
					secondIndex = index;
			}
		}
	}
}
