/*
 * Carries an integer x and y pair, fixed when the message is built.
 */
package unnamed;

public class PositionMessage extends Message2
{
	private int x;
	private int y;

	public PositionMessage(int x, int y)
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
