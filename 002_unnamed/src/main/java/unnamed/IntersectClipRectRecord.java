/*
 * Reads a clip-intersection record as a rectangle and, when applied, narrows the canvas clip to
 * it.
 */
package unnamed;

import java.io.IOException;

public final class IntersectClipRectRecord extends WmfRecord
{
	IntRect clipRect;
	
	public IntersectClipRectRecord()
	{
	}
	
	public IntersectClipRectRecord(IntRect rect)
	{
		this();
		this.clipRect = rect;
	}
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException 
	{
		// Values come bottom, right, top, left and become left, top, width, height: l 10, t 20, r
		// 110, b 70 gives (10, 20, 100, 50).
		short b = s.readShort();
		short r = s.readShort();
		short t = s.readShort();
		short l = s.readShort();
		IntRect rect = new IntRect(l, t, r - l, b - t);
		
		return new IntersectClipRectRecord(rect);
	}
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		drawer.getCanvas().clipToRect(clipRect);
	}
	@Override
	public final String toString() { return "IntersectClipRect";}
	
}
