package unnamed;

/** Root base class for a series collection. */
public class PlotGroup extends SeriesGroup
{
	/**
	 * Ignores the axes. The parent must be a PlotArea2.
	 */
	@Override
	public final FloatRectangle getBounds()
	{
		return ((PlotArea2)getParent()).getInnerBounds();
	}
}
