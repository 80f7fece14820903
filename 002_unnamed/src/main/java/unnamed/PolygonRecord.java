/*
 * Reads one polygon's point count and interleaved x,y shorts, and on apply passes the coordinates
 * to the drawer's polygonInts.
 */
package unnamed;

import java.io.IOException;

public final class PolygonRecord extends WmfRecord
{
	public int num;
	public int[] points;
	
	public PolygonRecord()
	{
	}
	
	public PolygonRecord(int pointCount, int[] points)
	{
		this();
		this.num = pointCount;
		this.points = points;
	}
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException
	{
		// Masking makes the count unsigned, up to 65535 points, read as twice as many shorts.
		int pointCount = s.readShort() & 0xFFFF;
		int[] points= s.readShortArray(pointCount * 2);
		return new PolygonRecord(pointCount, points);
	}
	
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		drawer.polygonInts(points);
	}
	
}
