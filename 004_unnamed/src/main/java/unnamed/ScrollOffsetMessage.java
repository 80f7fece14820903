/*
 * Carries integer x and y offsets, set in the constructor and exposed read-only through getters.
 */
package unnamed;

public class ScrollOffsetMessage extends Message2
{
	private int offsetX;
	private int offsetY;

	public ScrollOffsetMessage(int offsetX, int offsetY)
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
