/*
 * Message carrying one float width, fixed at construction.
 */
package unnamed;

public class WidthMessage extends Message2
{
	private float width;

	public WidthMessage(float width)
	{
		super();

		this.width = width;
	}

	public final float getWidth()
	{ return width; }
}
