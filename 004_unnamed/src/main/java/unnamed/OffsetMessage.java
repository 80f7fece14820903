/*
 * Pair of integer x and y offsets, set at construction and read through getters.
 */
package unnamed;

public class OffsetMessage extends Message2
{
	private int offsetX;
	private int offsetY;

	public OffsetMessage(int offsetX, int offsetY)
	{
		super();

		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public final int getOffsetX()
	{ return offsetX; }
	public final int getOffsetY()
	{ return offsetY; }
}
