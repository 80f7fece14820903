/*
 * Concrete bar chart group that takes all of its slot and bar layout unchanged from BarChartBase.
 */
package unnamed;

public final class BarChart extends BarChartBase
{
}
