/*
 * Reads a pattern-fill record as a 32-bit raster op and a rectangle; when applied, only raster op
 * 0xF00021 has an effect, clipping the drawer to that rectangle.
 */
package unnamed;

import java.io.IOException;

public final class PatBltRecord extends WmfRecord
{
	int rop;
	IntRect bounds;
	
	public PatBltRecord()
	{
		
	}
	
	public PatBltRecord(int rop, IntRect bounds)
	{
		this();
		this.rop = rop;
		this.bounds = bounds;
	}
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException
	{
		int rop = s.readIntLe();
		// Values come height, width, top, left and reach IntRect as left, top, width, height.
		short hei = s.readShort();
		short wid = s.readShort();
		short top = s.readShort();
		short left = s.readShort();
		IntRect bounds = new IntRect(left, top, wid, hei); 
		
		return new PatBltRecord(rop, bounds);
	}
	
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		if (rop == 0xF00021) // clipping
		{
			// The clip path takes the drawer's current fill type.
			VectorPath p = new VectorPath(drawer.getFillType());
			p.addRect(this.bounds);
			drawer.clipPath(p);
		}
	}
	
	@Override
	public final String toString() { return "PatBlt"; };
	
}
