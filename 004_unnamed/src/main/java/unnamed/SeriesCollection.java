package unnamed;

import java.util.ArrayList;

/** Collects the series of a chart and the measurements of their labels. */
public final class SeriesCollection extends GapLayout
{
	public SeriesCollection()
	{
		super.setFixed(false);
	}

	private ShapeProperties2 frame;
	public final boolean isFrameMissing()
	{
		return frame == null;
	}

	public final ShapeProperties2 getFrame()
	{
		if(frame == null)
		{
			frame = new ShapeProperties2();
			GraphEdge geometry = new GraphEdge();
			geometry.setShapeType(PresetShapeType.RECT);
			frame.setGeometry(geometry);
		}
		return frame;
	}

	public OffsetSide axis;

	public boolean autoFit = false;
	public ArrayList<Frame> series = new ArrayList<Frame>();

	/** Indicates the number of series instances which have been measured successfully.*/
	public int seriesCount = 0;

	/** The maximum measured label width.*/
	public float maxLabelWidth = 0;
	/** The maximum measured label height.*/
	public float maxLabelHeight = 0;
	/** The maximum measured ray length of a label.*/
	public float maxSpan = 0;
	/** The maximum measured label width, halved for gridlines and polar series.*/
	public float maxHalfWidth = 0;

	/** Indicates if label names are taken from the categories of the first series. */
	public boolean useFirstSeries = false;

	/**
	 * Matches properties.idx, not the list position. The first match wins, and the result is null
	 * if none matches. Every element must be a DataSeries.
	 */
	public final DataSeries getSeriesById(int seriesId)
	{
		DataSeries series1 = null;
		for(int i = 0; i < series.size(); i++)
		{
			//does the series collection have a series with the input index?
			series1 = (DataSeries)series.get(i);
			SeriesProperties series2 = series1.getProperties();
			if(series2.idx == seriesId)
				return series1;
		}
		return null;
	}
}
