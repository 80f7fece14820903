/*
 * Message carrying an x, y integer pair, set once at construction.
 */
package unnamed;

public class AnchorMessage extends Message2
{
	private int x;
	private int y;

	public AnchorMessage(int x, int y)
	{
		super();

		this.x = x;
		this.y = y;
	}

	public final int getX()
	{ return x; }
	public final int getY()
	{ return y; }
}
