/*
 * Public chart element fields; the constructor presets layer to 78 and priority to 77, leaving the
 * rest zero or false.
 */
package unnamed;

public final class BarRecord extends ChartElement {
	public int left;
	public int top;
	public boolean visible;
	public short rotation;
	public int zOrder;
	public boolean hidden;
	public boolean selected;
	public short layer;
	public short priority;

	public BarRecord() {
		super();
		this.layer = 78;
		this.priority = 77;
	}
}
