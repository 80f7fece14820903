package unnamed;

/** Root base class for a series collection.*/
public class SeriesGroup extends GapLayout
{
	public int primaryIndex = 0;
	public int secondaryIndex = 0;
	public int groupIndex = 0;
	/**
	 * Both axes start null so the getters resolve them on first use.
	 */
	public SeriesGroup()
	{
		categoryAxis = null;
		valueAxis = null;
		setFixed(true);
		lineStyle = new LineDefaults();
		fillStyle = new FillDefaults();
	}

	protected ValueAxis categoryAxis;
	protected ValueAxis2 valueAxis;
	protected LineDefaults lineStyle;
	protected FillDefaults fillStyle;
	/** Returns a reference to the chart axis instance which is attached to this series
	 * collection and has the given ID.*/
	private ChartAxis findItem(int id)
	{
		return ((PlotArea2)getParent()).findItemByIndex(id);
	}
	/** Gets the logical bounds of this plot group.*/
	public FloatRectangle getBounds()
	{
		double minX = getCategoryAxis().getMinimum();
		double maxX = categoryAxis.getMaximum();
		double minY = getValueAxis().getMinimum();
		double maxY = valueAxis.getMaximum();

		float x1 = categoryAxis.valueToPosition(minX);
		float x2 = categoryAxis.valueToPosition(maxX);
		float y1 = valueAxis.valueToPosition(minY);
		float y2 = valueAxis.valueToPosition(maxY);

		float x = x1 < x2 ? x1 : x2;
		float w = Math.abs(x1 - x2);
		float y = y1 < y2 ? y1 : y2;
		float h = Math.abs(y1 - y2);

		return new FloatRectangle(x, y, w, h);
	}

	/// <summary>
	/// Gets the category axis instance used by this plot group.
	/// </summary>
	public final ValueAxis getCategoryAxis()
	{
		if(categoryAxis == null)
		{
			ChartAxis prim = findItem(primaryIndex);
			if(prim instanceof ValueAxis)
				categoryAxis = (ValueAxis)prim;
			else
			{
				ChartAxis sec = findItem(secondaryIndex);
				if(sec instanceof ValueAxis)
					categoryAxis = (ValueAxis)sec;
			}
		}
		return categoryAxis;
	}

	/** Gets the value axis instance used by this plot group.*/
	public final ValueAxis2 getValueAxis()
	{
		if(valueAxis == null)
		{
			ChartAxis prim = findItem(primaryIndex);
			if(prim instanceof ValueAxis2)
				valueAxis = (ValueAxis2)prim;
			else
			{
				ChartAxis sec = findItem(secondaryIndex);
				if(sec instanceof ValueAxis2)
					valueAxis = (ValueAxis2)sec;
			}
		}
		return valueAxis;
	}

	/** Returns this series collections first series which contains valid category data.*/
	public final Frame getFirstSeriesWithData()
	{
		Frame point = getChildren().get(0);
		DataSeries result = null;
		while(point != null)
		{
			if((point instanceof DataSeries) == false)
			{
				point = point.getNext();
				continue;
			}

			DataSeries current = (DataSeries)point;
			if(current.getCategories().points != null)
			{
				result = current;
				break;
			}
			point = point.getNext();
		}
		return result;
	}
}
