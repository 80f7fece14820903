/*
 * Holds a rectangle-geometry frame built on first request and hands out themed fills by index,
 * passing its style source and level to ThemeFills; PolarSeries reaches it three parents up for
 * slice fills.
 */
package unnamed;

public final class ItemStyleHolder extends GapLayout
{
	public ContentBuilder styleSource = null;
	public boolean hidden = false;

	/**
	 * Theme level passed with every index to ThemeFills.createThemeFill.
	 */
	public int level = 2;

	public ItemStyleHolder()
	{
		super.setFixed(true);
		super.setLocked(true);
		super.setExpandable(true);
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
	/** Returns the themed fill for the given index.*/
	public final Fill getItemStyle(int value)
	{
		return ThemeFills.createThemeFill(styleSource, level, value);
	}
}
