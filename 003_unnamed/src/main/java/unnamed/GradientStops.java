/*
 * Raw stop table read by ShapeBuilder2: count records, each stride bytes apart in data.
 */
package unnamed;

public final class GradientStops {
	public short count = 0;

	public short extra = 0;
	public short stride = 0;
	public byte[] data = null;
}
