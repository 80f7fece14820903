/*
 * Reads a pie record as a bounding rectangle plus start and end points and, when applied, adds the
 * arc path from ShapeUtils.arcBetweenWithMove to the drawer.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class PieRecord extends WmfRecord
{
	public IntRect bounds;
	public Point startPoint;
	public Point endPoint;
	
	public PieRecord()
	{
		
	}
	
	public PieRecord(IntRect bounds, Point p1, Point p2)
	{
		this();
		this.bounds = bounds;
		this.startPoint = p1;
		this.endPoint = p2;
	}
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException
	{
		// Eight shorts arrive in reverse: end y, end x, start y, start x, then bottom, right, top,
		// left.
		short yend = s.readShort();
		short xend = s.readShort();
		short ystart = s.readShort();
		short xstart = s.readShort();
		short b = s.readShort();
		short r = s.readShort();
		short t = s.readShort();
		short l = s.readShort();
		
		Point start = new Point(xstart, ystart);
		Point end = new Point(xend, yend);
		// Edges become origin and size: l 0, t 0, r 100, b 50 gives a 100 by 50 box at the origin.
		IntRect bounds = new IntRect(l, t, r - l, b - t);
		return new PieRecord(bounds, start, end);
	}
	
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		VectorPath arc = ShapeUtils.arcBetweenWithMove(this.bounds, this.startPoint, this.endPoint, true);
		drawer.addPath(arc);
	}
	
	@Override
	public final String toString() {return "Pie"; };
	
}
