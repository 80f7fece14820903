package unnamed;

import android.graphics.Bitmap;

public final class BitmapUtils
{
	/**
	 * Bytes per pixel: 4 for ARGB_8888, 2 for ARGB_4444 and RGB_565, and 1 for other configs or
	 * null. For example, 100x50 RGB_565 gives 10,000.
	 */
	public static synchronized int computeBitmapBytes(Bitmap.Config config, int width, int height)
	{
		if (config == null)
			return width * height;
		
		else if (config.equals(Bitmap.Config.ARGB_8888)) 
			return width * height * 4;
		
		else if (config.equals(Bitmap.Config.ARGB_4444)) 
			return width * height * 2;
		
		else if (config.equals(Bitmap.Config.RGB_565)) 
			return width * height * 2;
		
		else 
			return width * height;
	}
	
	/**
	 * Unmatched values fall back to ARGB_4444. A null argument throws NullPointerException from
	 * the switch.
	 */
	public static Bitmap.Config toBitmapConfig(BitmapConfig config)
	{
		switch (config)
		{
			case RGB_565:
				return Bitmap.Config.RGB_565;
				
			case ARGB_4444:
				return Bitmap.Config.ARGB_4444;
				
			case ARGB_8888:
				return Bitmap.Config.ARGB_8888;
				
			default:
				return Bitmap.Config.ARGB_4444;
		}
	}
	
	/**
	 * Same rule as computeBitmapBytes, read from the native bitmap. A null bitmap counts 0, and a
	 * missing native bitmap or config counts 1 byte per pixel.
	 */
	public static synchronized int getEntrySize(BaseBitmap bitmap)
	{
		if (bitmap == null)
			return 0;
		
		if (bitmap.toNative() == null || ((Bitmap) bitmap.toNative()).getConfig() == null)
			return bitmap.getWidth() * bitmap.getHeight();
		
		else if (((Bitmap) bitmap.toNative()).getConfig().equals(Bitmap.Config.ARGB_8888)) 
			return bitmap.getWidth() * bitmap.getHeight() * 4;
		
		else if (((Bitmap) bitmap.toNative()).getConfig().equals(Bitmap.Config.ARGB_4444)) 
			return bitmap.getWidth() * bitmap.getHeight() * 2;
		
		else if (((Bitmap) bitmap.toNative()).getConfig().equals(Bitmap.Config.RGB_565)) 
			return bitmap.getWidth() * bitmap.getHeight() * 2;
		
		else 
			return bitmap.getWidth() * bitmap.getHeight();

	}
}
