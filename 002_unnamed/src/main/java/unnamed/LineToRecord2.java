/*
 * Reads a point stored y first then x as signed 16-bit values, and on apply passes it to the
 * drawer's moveTo.
 */
package unnamed;

import java.io.IOException;

public final class LineToRecord2 extends WmfRecord
{
	 int x;
	 int y;
	 
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException
	{
		LineToRecord2 dp = new LineToRecord2();
		dp.y = s.readShort();
		dp.x = s.readShort();
		return dp;
	}
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		drawer.moveTo(x, y);
	}
	
}
