/*
 * Reads a point stored y first then x as signed 16-bit values, and on apply passes it to the
 * drawer's lineTo.
 */
package unnamed;

import java.io.IOException;

public final class MoveToRecord2 extends WmfRecord
{
	  int x;
	  int y;	  
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException 
	{
		 MoveToRecord2 dp = new MoveToRecord2();
		 dp.y = s.readShort();
		 dp.x = s.readShort();
		 return dp;	
	}
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		drawer.lineTo(x, y);
	}

}
