/*
 * An empty ShapeNode subclass; SeriesGroup constructs one as its default fill style.
 */
package unnamed;

public final class FillDefaults extends ShapeNode
{
	public FillDefaults()
	{
	}
}
