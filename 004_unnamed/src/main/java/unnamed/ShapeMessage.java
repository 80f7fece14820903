/*
 * Carries one Color2; the constructor's style argument is stored as shape.
 */
package unnamed;

public class ShapeMessage extends Message2
{
	private Color2 shape;

	public ShapeMessage(Color2 style)
	{
		super();

		this.shape = style;
	}

	public final Color2 getShape()
	{ return shape; }
}
