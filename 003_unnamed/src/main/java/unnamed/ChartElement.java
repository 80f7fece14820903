/*
 * Base for chart parts: accept and layout are no-ops that subclasses override selectively.
 */
package unnamed;

public abstract class ChartElement
{
	public void accept(Visitor visitor)
	{
	}

	public void layout(float width, float height)
	{
	}
}
