package unnamed;

/** Base class for a data series. */
public class DataSeries extends GapLayout
{
	protected SeriesRef categories;

	/**
	 * properties and its spPr are never null after construction, so the fill and line getters can
	 * use them without checks.
	 */
	public DataSeries()
	{
		setFixed(true);
		properties = new SeriesProperties();
		properties.spPr = new ShapeProperties2();
	}

	protected SeriesRef values;

	protected SeriesProperties properties;

	/** Gets the series options.*/
	public final SeriesProperties getProperties()
	{
		return properties;
	}

	public final boolean hasData()
	{
		return categories != null && values != null && categories.points != null && values.points != null;
	}

	/** Gets this data series categories */
	public final SeriesRef getCategories()
	{
		// Created on first call, so this never returns null, though points may still be null.
		if(categories == null)
		{
			categories = new SeriesRef();
		}
		return categories;
	}

	/** Gets this data series values*/
	public final SeriesRef getValues()
	{
		if(values == null)
		{
			values = new SeriesRef();
		}
		return values;
	}


	/** Returns the fill of this data series.*/
	public final Fill getSeriesColor()
	{
		return properties.spPr.getFill();
	}
	public final LineDashStyle getLineDashStyle()
	{
		return (properties.spPr.getLine() == null ? LineDashStyle.LineStyle_Solid : properties.spPr.getLine().getStyle());
	}

	/** Gets a value from this data series at the given index; an empty point (no value) is 0, whose bar has no height.*/
	public final double getValue(int index)
	{
		String point = values.points.get(index);
		return point.isEmpty() ? 0 : Double.valueOf(point);
	}
	/** Gets a stacked value from this data series at the given index.*/
	public final double getStackedValue(int index)
	{
		// Adds this series and every earlier sibling at the index. Each earlier sibling must be a
		// DataSeries, or the cast fails.
		double current = 0;
		DataSeries ser = this;
		while(ser != null)
		{
			current += ser.getValue(index);
			ser = (DataSeries)ser.getPrevious();
		}
		return current;
	}

	/** Returns the number of items in this data series.*/
	public final int getDataSize()
	{
		// Returns -1 when data is missing, which tells it apart from an empty series (0).
		return (hasData() ? (values != null ? values.points.size() : 0) : -1);
	}
}
