/*
 * Parses a stretched DIB drawing record into position, two extents and an optional decoded bitmap,
 * and draws that bitmap on the canvas at (destX, destY) when applied.
 */
package unnamed;

import java.io.IOException;

public final class DibStretchBltRecord extends WmfRecord
{
	ImageSource2 bitmap;
	int destY, destX, srcWidth, srcHeight;
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException 
	{
		DibStretchBltRecord dp = new DibStretchBltRecord();
		s.skip(12);
		// Size 14 means no bitmap follows: two more bytes are skipped and bitmap stays null.
		if (size == 14)               
			s.skip(2);                  
		dp.srcWidth = s.readShort();
		dp.srcHeight = s.readShort();
		dp.destY = s.readShort();
		dp.destX = s.readShort();
		if (size != 14)       
		{
			// DibReader seeks to this position plus size - 20, placing the stream after the
			// bitmap.
			DibReader dibObject = new DibReader(size - 20, s);
			dp.bitmap = dibObject.bitmap;
		}

		return dp;
	}
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		drawer.getCanvas().drawBitmap(bitmap, destX, destY, srcHeight, srcWidth);
	}
	@Override
	public final String toString() {return "DibStretchBlt";};
	
}
