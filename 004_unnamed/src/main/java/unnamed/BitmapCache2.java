package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shares one bitmap among fills with the same picture source path.
 */
public final class BitmapCache2 {
  
	private static BitmapCache2 sBitmapCache = null;
  
	private HashMap<String, CacheEntry> mResourceCache = 
		new HashMap<String, CacheEntry>();

	private BitmapCache2() {}

	/***
	 * Get singleton instance for bitmap cache
	 * @return bitmap cache
	 */
	public static BitmapCache2 getInstance() {
		if (null == sBitmapCache)
			sBitmapCache = new BitmapCache2();
		return sBitmapCache;
	}
  
	/**
	 * Contains a cached bitmap, its use count and the scale it was created at
	 */
	final class CacheEntry {
		BaseBitmap bitmap;
		int count;
		/**
		 * createShader divides the current scale by this one.
		 */
		float scale;
    
		/**
		 * Constructor
		 * @param b bitmap
		 * @param c count
		 * @param scaleRatio scale at creation
		 */
		public CacheEntry(BaseBitmap b, int c, float scaleRatio) {
			bitmap = b;
			count = c;
			scale = scaleRatio;
		}
	}
	/**
	 * Converts a pixel rectangle to EMU, then applies the clip scale: X to left and width, Y to
	 * top and height.
	 */
	public static FloatRectangle transformRect(FloatRectangle rect,TextRenderer2 renderer){
		float x1 = EmuUnits.pixelXToEmu(rect.getLeft())
		* renderer.getClipState().getScaleX();
		float y1 = EmuUnits.pixelYToEmu(rect.getTop())
				* renderer.getClipState().getScaleY();
		float w = EmuUnits.pixelXToEmu(rect.getWidth())
				* renderer.getClipState().getScaleX();
		float h = EmuUnits.pixelYToEmu(rect.getHeight())
				* renderer.getClipState().getScaleY();
		return new FloatRectangle(x1, y1, w, h);
	}
	/**
	 * Indicates whether this fill can be drawn with a bitmap shader
	 * @param fill fill
	 * @return true if this fill can be drawn with a shader
	 */
	public static boolean isBitmapType(Fill fill) {
		// TextShape2 also counts, though cacheBitmap only stores PictureShape2 fills.
		return fill instanceof PictureShape2
			|| fill instanceof TextShape2;
	}
  
	/**
	 * Create a bitmap shader for this picture
	 * @param pictureShape picture fill
	 * @param scaleRatio current scale
	 * @return bitmap shader, or null if no bitmap is cached for it
	 */
	public final BitmapShader createShader(PictureShape2 pictureShape, float scaleRatio) {
		BitmapShader keepArspect = null;
		if (mResourceCache.containsKey(pictureShape.getSource().getPath())) {
			Bitmap bitmap = (Bitmap) mResourceCache.get(pictureShape.getSource().getPath()).bitmap.toNative();
			//create shader and matrix
			keepArspect = new BitmapShader(bitmap,
			      Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			Matrix matrix = new Matrix();
			// Type 2 stretches the bitmap to the bounds on each axis. Other types scale uniformly
			// by current over cached scale: cached at 1.0 and drawn at 2.0 gives 2x.
			if (pictureShape.getShapeType() == 2) { // stretch the bitmap to the bounds
				float sx = pictureShape.getBounds().getWidth()/ bitmap.getWidth();
				float sy = pictureShape.getBounds().getHeight() / bitmap.getHeight();
				matrix.preScale(sx, sy);
			} else { // scale relative to the scale the bitmap was cached at
				float ratio = scaleRatio/mResourceCache.get(pictureShape.getSource().getPath()).scale;
				matrix.preScale(ratio, ratio);
			}
			//base on the new bounds
			matrix.postTranslate(pictureShape.getBounds().getLeft(), pictureShape.getBounds().getTop());
			keepArspect.setLocalMatrix(matrix);
		}
		return keepArspect;
	}
	public final void cacheBitmap(Fill fill, FloatRectangle bounds, float scaleRatio) {
		BaseBitmap bmp = null;
		if (fill instanceof PictureShape2) {
			PictureShape2 picture = (PictureShape2) fill;
			String key = picture.getSource().getPath();
			if (mResourceCache.containsKey(key)) {
				// A hit only raises the use count; the first bitmap is kept whatever bounds or
				// scale later calls pass.
				int cnt = mResourceCache.get(key).count;
				mResourceCache.get(key).count = cnt + 1;
			} else {
				// Size is truncated to whole pixels.
				bmp = picture.getSource().decodeBitmap((int)(bounds.getWidth()),
						(int) (bounds.getHeight()), false);
				//Error happens in bitmap creation
				bmp = (null == bmp) ? null : bmp;
				// On failure nothing is cached, so the next call tries again.
				if (null != bmp) {
					// put into cache
					CacheEntry ce = new CacheEntry(bmp, 1, scaleRatio);
					mResourceCache.put(key, ce);
				}
			}
		}
	}
	/**
	 * Recycles all cached bitmaps and empties the cache
	 */
	public final void clearCache() {
    //clear cache, MUST manual recycle the bitmap 
		for (Iterator<Map.Entry<String, CacheEntry>> i = mResourceCache.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, CacheEntry> me = i.next();
			CacheEntry ce = me.getValue();
			// Bitmaps are recycled explicitly before the map is emptied. Afterwards createShader
			// and getCachedBitmap return null for every fill.
			ce.bitmap.recycle();
			ce.bitmap = null;
		}
		mResourceCache.clear();
		System.gc();
 	}
	/**
	 * Returns null when the path is not cached; the use count is left unchanged.
	 */
	public final BaseBitmap getCachedBitmap(PictureShape2 pictureShape){
		return mResourceCache.containsKey(pictureShape.getSource().getPath())?
				mResourceCache.get(pictureShape.getSource().getPath()).bitmap : null;
	}
}
