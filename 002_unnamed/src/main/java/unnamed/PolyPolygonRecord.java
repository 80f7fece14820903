/*
 * Reads several polygons, each a run of x,y short pairs with its own point count. On apply it
 * draws them together through the drawer's polyPolygonInts.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class PolyPolygonRecord extends WmfRecord
{
	int[] counts;
	int[][] pointSets;
	
	
	public PolyPolygonRecord()
	{
	}
	
	public PolyPolygonRecord(int[] counts, int[][] pointSets)
	{
		this();
		this.counts = counts;
		this.pointSets = pointSets;
	}
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException
	{
		int n = s.readUnsignedShort();
		int[] count = s.readShortArray(n);
		int[][] curPolygons = new int[n][];
		for (int i = 0; i < n; i++) 
			curPolygons[i] = s.readShortArray((count[i] &= 0xFFFF) * 2);
		return new PolyPolygonRecord(count, curPolygons);
	}
	
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		drawer.polyPolygonInts(pointSets, counts, true);
	}
	
	@Override
	public final String toString() 
	{ 
		StringBuffer str = new StringBuffer();
		// Lists every point as x and y lines, pairing entries 2a and 2a+1 of each set.
		for( int k = 0; k < this.counts.length; k++ )
		{
		     for( int a = 0; a < this.counts[k]; a++ ) 
		     {
		         Point p = new Point( this.pointSets[k][a*2], this.pointSets[k][a*2+1] );
		         str.append("\nx  " + p.x + "\ny  " + p.y);
		     }
		}
		return "PolyPolyGon" + str; 
	};

}
