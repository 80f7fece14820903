/*
 * Plain public flags for line, marker, stacking and color-variation options; no behavior.
 */
package unnamed;

/**
 * 图表标志定义
 */
public final class ChartFlags extends ChartElement
{
	public boolean smooth;
	public boolean showMarkers;
	public boolean showLine;
	public boolean stacked;
	public boolean percentStacked;
	public boolean varyColors;
}
