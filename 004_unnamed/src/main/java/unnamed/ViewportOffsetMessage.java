/*
 * Integer x and y offsets, stored as passed and returned unchanged by the getters.
 */
package unnamed;

public class ViewportOffsetMessage extends Message2
{
	private int offsetX;
	private int offsetY;

	public ViewportOffsetMessage(int offsetX, int offsetY)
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
