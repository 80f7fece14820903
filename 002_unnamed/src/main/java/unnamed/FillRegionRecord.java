/*
 * Reads a fill-region record's two unsigned 16-bit values into x and y; apply draws nothing, so
 * the record only moves the reader past them.
 */
package unnamed;

import java.io.IOException;

public final class FillRegionRecord extends WmfRecord
{
	int x;
	int y;
	
	public FillRegionRecord()
	{
		
	}
	
	public FillRegionRecord(int x, int y)
	{
		this();
		this.x = x;
		this.y = y;
	}
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException
	{
		int x = s.readUnsignedShort();
		int y = s.readUnsignedShort();
		return new FillRegionRecord(x, y);
	}

	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
	}
	
	@Override
	public final String toString() { return "FillRegion"; };
	
}
