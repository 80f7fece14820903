package unnamed;

public final class LineGroup extends SeriesGroup
{
	public BarGrouping chartType = BarGrouping.STANDARD;
	public LineGroup()
	{
	}
	/** Returns a point position for the given series dataPoint.*/
	public final FloatPoint getPointPosition(int index, double value)
	{
		// Places the point mid-step, so index 2 with span 1 maps 2.5.
		float w = getCategoryAxis().valueToPosition(index + getCategoryAxis().getSpan() / 2d);
		float h = getValueAxis().valueToPosition(value);
		FloatPoint position = new FloatPoint(w, h);
		return position;
	}
}
