/*
 * Two public flags on a chart element, both false until assigned.
 */
package unnamed;

public final class AxisFlagsRecord extends ChartElement {
	public boolean markerVisible;
	public boolean markerSelected;
}
