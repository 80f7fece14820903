/*
 * An empty ShapeNode subclass; SeriesGroup constructs one as its default line style.
 */
package unnamed;

public final class LineDefaults extends ShapeNode
{
	public LineDefaults()
	{
	}
}
