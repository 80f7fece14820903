/*
 * Six public short edge and size fields, none computed from the others.
 */
package unnamed;

public final class RectRecord extends ChartElement {
	public short left;
	public short top;
	public short right;
	public short bottom;
	public short width;
	public short height;
}
