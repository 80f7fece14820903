/*
 * Layout node whose constructor sets its defaults (width 21.6, no auto-fit, gap ratio 0.8,
 * unstacked) and that builds a rectangle-geometry frame on first request.
 */
package unnamed;

public final class LegendArea extends GapLayout
{
	public LegendArea()
	{
		defaultWidth = 21.6;
		autoFit = false;
		gapRatio = 0.8f; stacked = false;
		setFixed(false); setLocked(true); setExpandable(true);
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

	public double defaultWidth;
	public boolean autoFit;
	/**
	 * Final, so the 0.8 set in the constructor is fixed.
	 */
	public final float gapRatio;
	public boolean stacked;
}
