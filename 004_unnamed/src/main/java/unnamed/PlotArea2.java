/*
 * Plot area layout node that keeps a base padding plus four insets and uses them to shrink its
 * inner bounds and to report edge offsets, which ValueAxis2 reads for its start and end positions.
 * PlotGroup takes its bounds from getInnerBounds, and SeriesGroup resolves its axes through
 * findItemByIndex, a walk over the children.
 */
package unnamed;

public final class PlotArea2 extends GapLayout
{
	public PlotArea2()
	{
	}

	private ShapeProperties2 frame;
	public final boolean isFrameMissing()
	{
		return frame == null;
	}

	public final ShapeProperties2 getFrame()
	{
		if(frame == null)
		{
			frame = new ShapeProperties2();
			GraphEdge geometry = new GraphEdge();
			geometry.setShapeType(PresetShapeType.RECT);
			frame.setGeometry(geometry);
		}
		return frame;
	}

	/// <summary>
	/// The padding between the edge of the plot area and its inner area.
	/// </summary>
	public float basePadding = 50000;
	/**
	 * Insets start at 0 and only grow through the expand methods, so each holds the largest width
	 * requested.
	 */
	private float leftInset2 = 0;
	private float rightInset2 = 0;
	private float topInset2 = 0;
	private float bottomInset2 = 0;

	public final float getLeftEdge()
	{
		return leftInset2 + basePadding;
	}

	public final float getRightEdge()
	{
		return rightInset2 + basePadding;
	}

	public final float getTopEdge()
	{
		return topInset2 + basePadding;
	}

	public final float getBottomEdge()
	{
		return bottomInset2 + basePadding;
	}

	public final FloatRectangle getInnerBounds()
	{
		// Example: basePadding 50000 and insets left 10 and right 20 on a width of 200000 give a
		// left offset of 50010 and a width of 200000 - 100000 - 30 = 99970.
		FloatRectangle innerBounds = new FloatRectangle();
		getInnerBounds(innerBounds, true);
		innerBounds.offset(basePadding + leftInset2, basePadding + topInset2);
		innerBounds.setWidth(innerBounds.getWidth() - basePadding * 2 - leftInset2 - rightInset2);
		innerBounds.setHeight(innerBounds.getHeight() - basePadding * 2 - topInset2 - bottomInset2);
		return innerBounds;
	}

	public final boolean isSingleItemArea()
	{
		return (getChildren().getItemCount() == 1 && getChildren().getFirst() instanceof PlotGroup);
	}

	public final void expandLeftInset(float width)
	{
		if(width > leftInset2)
			leftInset2 = width;
	}

	public final void expandRightInset(float width)
	{
		if(width > rightInset2)
			rightInset2 = width;
	}

	public final void expandTopInset(float width)
	{
		if(width > topInset2)
			topInset2 = width;
	}

	public final void expandBottomInset(float width)
	{
		if(width > bottomInset2)
			bottomInset2 = width;
	}

	/**
	 * Returns the first child axis whose axId matches, or null if none does.
	 */
	public final ChartAxis findItemByIndex(int value)
	{
		Frame item = getChildren().getFirst();
		while(item != null)
		{
			if(item instanceof ChartAxis)
			{
				ChartAxis axis = (ChartAxis)item;
				if(axis.getOptions().axId == value)
					return axis;
			}
			item = item.getNext();
		}
		return null;
	}
}
