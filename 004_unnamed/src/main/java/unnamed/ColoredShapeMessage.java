/*
 * Bundles a float width, three Color2 values and a LineDashStyle into one message; each is set in
 * the constructor and only read afterward.
 */
package unnamed;

public class ColoredShapeMessage extends Message2
{
	private float width;
	private Color2 shape;
	private Color2 innerShape;
	private Color2 outerShape;
    private LineDashStyle color;

	/**
	 * Arguments are stored as given, with no null or range checks.
	 */
	public ColoredShapeMessage(float width, Color2 shape, Color2 innerShape, 
		Color2 outerShape, LineDashStyle color)
	{
		super();

		this.width = width;
		this.shape = shape;
		this.innerShape = innerShape;
		this.outerShape = outerShape;
		this.color = color;
	}

	public final LineDashStyle getColor()
	{ return color; }

	public final Color2 getShape()
	{ return shape; }
	
	public final Color2 getInnerShape()
	{ return innerShape; }
	public final Color2 getOuterShape()
	{ return outerShape; }


	public final float getWidth()
	{ return width; }
}
