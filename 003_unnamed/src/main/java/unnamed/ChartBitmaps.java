/*
 * Renders charts into cached bitmaps, turns raw picture bytes into something BitmapFactory can
 * decode, and offers small color, font and emptiness helpers. renderBitmap keeps one bitmap per
 * chart in chart.image and one canvas shared by every call. It redraws only when the size changes
 * or chart.laidOut is set, and clears that flag after each draw. repairBitmapBytes and
 * decodeResizedBitmap share one scheme: drop the first 25 bytes and, if needed, prepend a 14-byte
 * header holding the signature, a size field and a pixel offset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.ByteBuffer;

public final class ChartBitmaps {
    private static Canvas canvas = null;
    
	/**
	 * The height runs from the font's top to its bottom, so a top of -14 and a bottom of 4 give
	 * 18.
	 */
	public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }
	
	/**
	 * A color whose top byte is 0x08 is looked up in the chart's own palette by its low byte. Any
	 * other color goes through ColorTables.resolveColorIndex, and a result with a zero top byte is
	 * converted once more by toArgbColor. For example 0x00123456 resolves to 0xFF563412 and is
	 * returned as is. A null seriesColor throws when it is unboxed.
	 */
	public static int resolveColor(Chart chart, Integer seriesColor) {
		if ((seriesColor & 0xFF000000) != 0x08000000) {
			seriesColor = ColorTables.resolveColorIndex(seriesColor);
			if ((seriesColor & 0xFF000000) == 0) {
				seriesColor = ColorTables.toArgbColor(seriesColor);
			}
		} else {
			seriesColor = Integer.valueOf(chart.getPalette().getColor((short) (seriesColor & 0xFF)));
		}
		return seriesColor.intValue();
	}
	
	/**
	 * Sizes are capped at 1024 on each side before they are compared with the cached bitmap, so a
	 * request of 1500x800 reuses a cached 1024x800 image.
	 */
	public static Bitmap renderBitmap(ChartDrawer drawer, Paint paint, Chart chart, int width, int height) {
		if (width > 1024) {width = 1024;}
		if (height > 1024) {height = 1024;}
		
		Bitmap bmp = chart.image;
		if (bmp == null || (bmp.getHeight() != height) || (bmp.getWidth() != width)) {
			if (bmp != null && !bmp.isRecycled()) {bmp.recycle();}
			// An Error during allocation, such as running out of memory, makes the method return
			// null before chart.image is updated.
			try {bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);} catch (Error e) {e.printStackTrace(); return null;}
			if (bmp != null) {
				if (canvas == null) {canvas = new Canvas(bmp);}
				canvas.setBitmap(bmp);
				drawer.drawChart(canvas, paint, chart, 0, 0, width, height);
				chart.laidOut = false;
			}
			chart.image = bmp;
		} else if (chart.laidOut) {
			canvas.setBitmap(bmp);
			drawer.drawChart(canvas, paint, chart, 0, 0, width, height);
			chart.laidOut = false;
		}
		return bmp;
	}
	
	/**
	 * Only input longer than 70 bytes is handled. The requested width and height are written into
	 * the caller's array itself, three bytes each, low byte first.
	 */
	public static Bitmap decodeResizedBitmap(Object image, int bmWidth, int bmHeight) {
		Bitmap bm = null;
		byte[] in = (byte[]) image;
		
			if (in != null && in.length > 70) {
				byte[] pixels = new byte[in.length - 25];
				int len = pixels.length + 16;
				ByteBuffer buff = ByteBuffer.wrap(in, 25, in.length - 25);
		        buff.get(pixels, 0, pixels.length);
		        
		        byte[] header = new byte[] {
		                0x42, 0x4D,			// bitmap signature
		                (byte) ((len >> 24) & 0xFF), (byte) ((len >> 16) & 0xFF), (byte) ((len >> 8) & 0xFF), (byte) ((len) & 0xFF),
		                0x00, 0x00, 0x00, 0x00,						// reserved 2,2 WORDS 
		                0x36, 0x00, 0x00, 0x00      // offset to the start of the pixels
		            };

			        in[65] = (byte) (bmWidth & 0xFF);
		            in[66] = (byte) ((bmWidth & 0xFF00) >> 8);
		            in[67] = (byte) ((bmWidth & 0xFF0000) >> 16);
			        in[69] = (byte) (bmHeight & 0xFF);
		            in[70] = (byte) ((bmHeight & 0xFF00) >> 8);
		            in[71] = (byte) ((bmHeight & 0xFF0000) >> 16);
			        
		            byte[] buffer = new byte[in.length - 11];
		            // Reading the pixels again after those writes makes the copy carry the new
		            // width and height; in[65] lands at buffer[54], since 65 - 25 + 14 = 54.
		            ByteBuffer buff2 = ByteBuffer.wrap(in, 25, in.length - 25);
			        buff2.get(pixels, 0, pixels.length);
		            System.arraycopy(header, 0, buffer, 0, header.length);
		            System.arraycopy(pixels, 0, buffer, header.length, pixels.length);
		            
					bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			}
		return bm;
	}	

	/**
	 * Returns true when no section has visible cells, including when the series map is empty.
	 */
	public static boolean allLayersEmpty(Chart chart) {
		for (Section section : chart.getSeriesMap().values()) {
			if (section.getVisibleCells().size() > 0) return false;
		}
		return true;
	}
	
	/**
	 * Method that checks if bitmap image bytes need header repair
	 * and if they do, repairs them and returns the buffer.
	 * 
	 * @param picture
	 * @return the picture bytes when they decode as they are, the stripped or
	 *         repaired buffer otherwise, null when there are too few bytes
	 */
	public static byte[] repairBitmapBytes(Object picture) {
		Bitmap bitmapImage = null;
        byte[] bytes = null;
        bytes = (byte[]) picture;
        
    	// Each decode attempt builds a full Bitmap only to test the bytes. The header-repaired
    	// buffer is returned without a decode check, and unlike decodeResizedBitmap no width or
    	// height bytes are written.
    	if (bytes != null && bytes.length > 25) {
    		bitmapImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    		if (bitmapImage != null) {
    			return bytes; // do not repair
    		}
    		byte[] pixels = null;
    		int len = 0;
    		if (bitmapImage == null) {
    			pixels = new byte[bytes.length - 25];
    			len = pixels.length + 16;
    			ByteBuffer buff = ByteBuffer.wrap(bytes, 25, bytes.length - 25);
    	        buff.get(pixels, 0, pixels.length);
                bitmapImage = BitmapFactory.decodeByteArray(pixels, 0, pixels.length);
            	if (bitmapImage != null) {
            		return pixels;
            	}
    		}
    		if (bitmapImage == null) {
	        	byte[] header = new byte[] {
		                0x42, 0x4D,			// bitmap signature
		                (byte) ((len >> 24) & 0xFF), (byte) ((len >> 16) & 0xFF), (byte) ((len >> 8) & 0xFF), (byte) ((len) & 0xFF),
		                0x00, 0x00, 0x00, 0x00,						// reserved 2,2 WORDS 
		                0x36, 0x00, 0x00, 0x00      // offset to the start of the pixels
		            };
	        	// The buffer holds 14 header bytes followed by bytes.length - 25 stripped bytes,
	        	// which is bytes.length - 11 in all.
	        	byte[] buffer = new byte[bytes.length - 11];
	            ByteBuffer buff2 = ByteBuffer.wrap(bytes, 25, bytes.length - 25);

		        buff2.get(pixels, 0, pixels.length);
	            System.arraycopy(header, 0, buffer, 0, header.length);
	            System.arraycopy(pixels, 0, buffer, header.length, pixels.length);
	            return buffer;
    		}
    	}
		
		return null;
	}

}
