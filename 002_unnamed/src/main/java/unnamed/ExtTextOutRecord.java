/*
 * Parses a text-output record into position, option bits, raw text bytes and optional advances,
 * and draws it with the canvas's current text style. Text stays as bytes until apply, where
 * decodeText uses the active font's charset; the advance array is then fitted to the decoded
 * length.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public final class ExtTextOutRecord extends WmfRecord 
{
	int x;
	int y;
	int options;
	IntRect clipRect;
	byte[] textBytes;
	int[] dx;
	
	public ExtTextOutRecord()
	{
	}
	
	public ExtTextOutRecord(byte[] text, IntRect bounds, int opt, int x, int y, int[] dx)
	{
		this();
		this.x = x;
		this.y = y;
		this.options = opt;
		this.clipRect = bounds;
		this.textBytes = text;
		this.dx = dx;
	}
	
	/**
	 * Symbol fonts map each byte to the char of the same value 0–255. Other text goes through the
	 * named charset, or the platform default when the name is empty. An unknown name throws
	 * UnsupportedEncodingException.
	 */
	public static String decodeText(byte[] text, FontSpec font) throws IOException
	{
		String result = "";
		String coding = font.getCharset();		
		String fontname = font.name;
		if (coding == "SYMBOL" || fontname.equals("Symbol")) 
		{
			int w = text.length;
			
			for (int i = 0; i < w; i++ )
			{
				result += (char) (text[i] & 0xFF);
			}
			
		}	else
		{	
			if (coding != "") 
				result = new String(text, coding);
			else
				result = new String(text);
		}
		return result;
	}
	
	@Override
	public final WmfRecord readRecord(WmfReader s, int size) throws IOException
	{
		// Record end, used to detect trailing advances and for the final seek.
		int nextrec = s.getPosition() + size;
		int arrlen;
		int[] textra = null;
		short y0 = s.readShort();
		short x0 = s.readShort();
		
		arrlen = s.readUnsignedShort();
		int options = s.readUnsignedShort();
		
		// With either flag set, 8 extra bytes precede the text and are skipped.
		if ((RecordFlags2.flagValue4 & options) != 0 || (RecordFlags2.flagValue2 & options) != 0 ) 
		{
			s.skip(8);
		}
		byte[] text = s.readBytes(arrlen);
		// Odd-length text carries a pad byte, so 5 text bytes take 6.
		if ((arrlen & 1) == 1)
			s.skip(1);
		
		// Advances are present only if bytes remain, one 16-bit value per text byte.
		if (s.getPosition() < nextrec) 
		{
			textra = new int[arrlen];
			for (int i = 0; i < arrlen; i++)
				textra[i] = s.readUnsignedShort();
		}

		s.seek(nextrec);
		return new ExtTextOutRecord(text, null, options, x0, y0, textra);
	}
	
	@Override
	public final void apply(CanvasDrawer2 drawer)
	{
		// Any exception, such as an unknown charset, is logged and the text is not drawn.
		try 
		{
			FontSpec font = drawer.getCanvas().getTextStyle();
			font.getCharset();
			String str = decodeText(textBytes, font);
			int strLen = str.length();
			int[] finalDx = null;

			// Equal counts are used as is. Twice as many are summed in pairs, e.g. 3 chars with
			// {4,5,6,7,8,9} give {9,13,17}. In between, the first strLen positive values are kept;
			// other lengths leave finalDx null.
			if (dx == null)
				finalDx = null;
			else if (dx.length == strLen) 
				finalDx = dx;
			else if (dx.length == strLen * 2) 
			{
				finalDx = new int[strLen];
				for (int i = 0; i < strLen; i++)
					finalDx[i] = dx[i * 2] + dx[i * 2 + 1];
			} else 
			if (dx.length > strLen && dx.length < strLen * 2) 
			{
				finalDx = new int[strLen];
				for (int i = 0, n = 0, dxLen = dx.length; i < dxLen; i++) 
					if (dx[i] > 0) 
					{
						finalDx[n] = dx[i];
						n++;
						if (n == strLen)
							break;
					}
			} 
			else
				Log.d(ImageSizes.TAG, "Unsupported Situation is met");
				
			drawer.getCanvas().drawText(str, x, y, finalDx);	
		} catch (Exception e) { Log.w(ImageSizes.TAG, "ExtTextOut could not be drawn", e); } ;
		
	}
	
	@Override
	public final String toString() { return "ExtTextOut \nx  " + this.x + "  \ny  " + this.y + " \ntext  " ; };
	
	
}
