/*
 * Carries one Color2 value; the constructor's style argument becomes shape.
 */
package unnamed;

public class OutlineMessage extends Message2
{
	private Color2 shape;

	public OutlineMessage(Color2 style)
	{
		super();

		this.shape = style;
	}

	public final Color2 getShape()
	{ return shape; }
}
