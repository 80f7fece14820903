/*
 * Plain holder for five public display switches, each false until set.
 */
package unnamed;

public final class Options extends ChartElement {
	public boolean showLabels;
	public boolean showValues;
	public boolean showLines;
	public boolean showMarkers;
	public boolean showArea;
}
