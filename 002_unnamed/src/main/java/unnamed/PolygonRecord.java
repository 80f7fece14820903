package unnamed;

import java.io.IOException;

public final class PolygonRecord extends WmfRecord
{
	public int num;
	public int[] points;
	
	public PolygonRecord()
	{
	}
	
	public PolygonRecord(int poly, int[] pointsArr)
	{
		this();
		this.num = poly;
		this.points = pointsArr;
	}
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException
	{
		int polynum = s.readShort() & 0xFFFF;
		int[] curPoly= s.readShortArray(polynum * 2);
		return new PolygonRecord(polynum, curPoly);
	}
	
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		drawer.polygonInts(points);
	}
	
}
