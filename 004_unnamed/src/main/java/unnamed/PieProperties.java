package unnamed;

/** Represents a simple pie chart series collection.*/
public final class PieProperties extends PlotGroup
{
	public PieProperties()
	{
	}
	/** Indicates if this chart is laid out as a pie chart or as a donut chart.*/
	public ChartType2 layoutMode = ChartType2.pie;
	/**
	 * Both are percentages. The defaults give a pie row 2.5 diameters wide.
	 */
	public float centerOffset = 150;
	public float ringSize = 75;
	public AutoSizing labelMode = AutoSizing.auto;
	/** The number of trailing slices placed in the secondary area.*/
	public Double fixedCount = null;
	public float angleOffset = 0;

	public FloatPoint labelAnchor1 = null;

	public FloatPoint labelAnchor2 = null;

	public FloatPoint labelAnchor3 = null;

	public FloatPoint labelAnchor4 = null;
}
