/*
 * Handler that creates a ShapeRow frame and does no child layout or alignment. applyInBounds moves
 * the shape to an offset equal to the slide's width and height.
 */
package unnamed;

public final class PageSizeHandler extends BaseGroupImporter
{
	@Override
	public final Frame createFrame()
	{
		return new ShapeRow();
	}

	@Override
	public final void layoutChildren(LayoutContext context)
	{
	}

	@Override
	public final void alignInParent(LayoutContext context)
	{
	}

	@Override
	public final void applyInBounds(LayoutContext context)
	{
		SlideShapeNode shape = (SlideShapeNode)context.frame;
		FloatSize2 slideSize = context.presentation.getSlideSize().getSlideSize();
		shape.setOffset(slideSize.getWidth(),
								slideSize.getHeight());
	}
}
