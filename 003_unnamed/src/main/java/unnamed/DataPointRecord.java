/*
 * Public flags and coordinates; SeriesListModel reads numeric to choose Line over Scatter.
 */
package unnamed;

public final class DataPointRecord extends ChartElement {
	public short xValue;
	public short yValue;
	public boolean numeric;
	public boolean errorBar;
	public boolean invert;
}
