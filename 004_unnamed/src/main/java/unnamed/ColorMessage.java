/*
 * Message holding a single LineDashStyle value, passed in at construction.
 */
package unnamed;

public class ColorMessage extends Message2
{
	private LineDashStyle color;

	public ColorMessage(LineDashStyle color)
	{
		super();

		this.color = color;
	}

	public final LineDashStyle getColor()
	{ return color; }
}
