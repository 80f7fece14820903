/*
 * Two public label flags, both false until a caller assigns them.
 */
package unnamed;

public final class LegendFlagsRecord extends ChartElement {
	public boolean labelVisible;
	public boolean labelSelected;
}
