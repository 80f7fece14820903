/*
 * Integer width and height, stored as given with no range checks.
 */
package unnamed;

public class SizeMessage extends Message2
{
	private int width;
	private int height;

	public SizeMessage(int width, int height)
	{
		super();

		this.width = width;
		this.height = height;
	}

	public final int getHeight()
	{ return height; }
	public final int getWidth()
	{ return width; }
}
