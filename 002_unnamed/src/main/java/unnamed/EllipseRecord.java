/*
 * Reads an ellipse record's bounding rectangle and, when applied, adds an oval path over those
 * bounds to the drawer.
 */
package unnamed;

import java.io.IOException;

public final class EllipseRecord extends WmfRecord
{
	IntRect bounds;
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException 
	{
		EllipseRecord dp = new EllipseRecord();
		dp.bounds = s.readRect();
		return dp;
	}
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		VectorPath path = new VectorPath();
		path.addOval(bounds);
		drawer.addPath(path);
	}
	@Override
	public final String toString() { return "Ellipse"; }

	
}
