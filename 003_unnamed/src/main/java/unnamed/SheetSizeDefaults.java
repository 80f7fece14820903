package unnamed;

/**
 * Default position and size of a chart's primary plot area.
 */
public final class SheetSizeDefaults
{
	/**
	 * Applies default sizing to a chart
	 * @param chart to apply sizing to
	 */
	public static void applySheetSize(Chart chart)
	{
		// Overwrites any existing position and size with these fixed values.
		PlotArea area2 = chart.getPrimaryPlot();
		area2.setX(400);
		area2.setY(400);
		area2.setWidth(2400);
		area2.setHeight(3200);
	}
}
