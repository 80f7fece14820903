package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps decoded images behind soft references in insertion order, and evicts the oldest once their
 * estimated size passes maxMemory.
 */
public final class BitmapCache {

	private static final String TAG = null;


	private static BitmapCache instance;

	private static BitmapCache cachedInstance;

	/**
	 * Creates/gets cached instance of <code> BitmapCache </code> class.
	 * 
	 * @return Instance of the <code> BitmapCache </code> class.
	 */
	public static BitmapCache getInstance() {
		// A set cachedInstance takes precedence. Otherwise one instance is created on the first
		// call and reused.
		if (BitmapCache.cachedInstance != null) return BitmapCache.cachedInstance;
		if (BitmapCache.instance == null) BitmapCache.instance = new BitmapCache();
		return BitmapCache.instance;
	}

	/**
	 * Budget in bytes: 7 * 1024 * 1024 = 7,340,032. Images count 4 bytes per pixel, so a 1024x768
	 * image costs 3,145,728 and two of them fit.
	 */
	private int maxMemory = 7 * 1024 * 1024;

	private Map<String, ImageInfo> sourceMap = new HashMap<String, ImageInfo>();

	private Map<String, BitmapRef> referenceMap = new HashMap<String, BitmapRef>();

	private ArrayList<CacheEntry> entries = new ArrayList<CacheEntry>();

	private Map<String, String> convertedPaths = new HashMap<String, String>();

	/**
	 * Initializes a new instance of <code> BitmapCache </code> class.
	 */
	protected BitmapCache() {
	}


	/**
	 * Removes only the first entry whose source is this same object, recycling its image under the
	 * image's lock. The path mapping is dropped even if no entry matched.
	 */
	private synchronized void evict(ImageInfo source) {
		int i = 0, length = this.entries.size();
		while (i < length) {
			CacheEntry item = this.entries.get(i);
			if (item.source != source)
				i++;
			else {
				Image2 image = item.reference.get();
				if (image != null && !image.isRecycled()) {
					synchronized (image) {
						image.recycle();
					}
				}
				this.entries.remove(i);
				break;
			}
		}
		this.referenceMap.remove(source.getPath());
	}

	/**
	 * Writes to a temporary PNG in the target's directory and replaces the target only after the
	 * stream is closed. A write that throws therefore leaves an existing target untouched.
	 */
	private static boolean saveToFile(Image2 image, String path) {
		boolean retVal = false;
		File dir = new File(PathUtil.getParentPath(path));
		File tmp = null;
		try {
			tmp = File.createTempFile("temp", ".png", dir);
		} catch (IOException ex) {
			return retVal;
		}
		FileOutputStream stream = null;
		try {
			try {
				stream = new FileOutputStream(tmp);
			} catch (FileNotFoundException ioex) {
				// stream stays null and nothing is written
			}
			if (stream != null) {
				image.compress(Image2.ImageFormat.PNG, 90, stream);
				stream.flush();
				stream.close();
				if (tmp.exists()) {
					File target = new File(path);
					if (target.exists()) {
						target.delete();
					}
					FileUtil.moveFile(tmp.getAbsolutePath(), path);
				}
				retVal = true;
			}
		} catch (IOException ioex) {
			// saving failed, false is returned
			if (stream != null) try { stream.close(); } catch (IOException e) { }
			tmp.delete();
		}
		return retVal;
	}

	private synchronized boolean cacheBitmap(ImageInfo source, Image2 image, boolean hasOriginal) {
		if (source != null && image != null) {
			int bytes = 0;
			// First pass drops entries whose image was collected or recycled and sums the size of
			// the rest. length is decremented because each removal shifts later entries down.
			int i = 0, length = this.entries.size();
			while (i < length) {
				CacheEntry item = this.entries.get(i);
				Image2 img = item.reference.get();
				if (img != null && !img.isRecycled()) {
					bytes += (img.getWidth() * img.getHeight() * 4);
					i++;
				} else {
					this.referenceMap.remove(item.source.getPath());
					this.entries.remove(i);
					item.source = null;
					item.reference = null;
					length--;
				}
			}
			// Evicts from the front, where the oldest entries are, until the total fits. The image
			// being added is not part of this total.
			while (bytes > this.maxMemory) {
				CacheEntry item = this.entries.get(0);
				Image2 img = item.reference.get();
				if (img == null || img.isRecycled())
					break;
				bytes -= (img.getWidth() * img.getHeight() * 4);
				this.evict(item.source);
			}
			String path = source.getPath();
			// The source is remembered for getImageSource only when hasOriginal is set.
			if (hasOriginal) this.sourceMap.put(path, source);
			BitmapRef reference = new BitmapRef(image);
			this.referenceMap.put(path, reference);
			this.entries.add(new CacheEntry(source, reference));
			return true;
		}
		return false;
	}


	private Image2 decodeBitmap(ImageInfo source, int maxWidth, int maxHeight) {
		Image2 image = null;
		ImageDecoder decoder = new ImageDecoder();
		// ARGB_8888 matches the 4 bytes per pixel used in the size estimate.
		decoder.setConfig(Bitmap.Config.ARGB_8888);
		
		try {
			Image2 decoded = decoder.decode(source, maxWidth, maxHeight);
			if (decoded != null) {
				String path = source.getPath();
				if (source.isVector()) {
					// vector images are kept as a rendered PNG beside the original
					ImageInfo conv = new ImageInfo(path + ".png", 1, decoded.getWidth(),
							decoded.getHeight());
					saveToFile(decoded, conv.getPath());
					this.cacheBitmap(conv, decoded, true);
					// Lets getImageSource resolve the original path to the rendered PNG's info.
					synchronized (this) { this.convertedPaths.put(path, conv.getPath()); }
				} else this.cacheBitmap(source, decoded, false);
				image = decoded;
			}
		} catch (OutOfMemoryError ex) {
			// decoding failed, null is returned
		}
		return image;
	}


	/**
	 * Gets the cached bitmap.
	 * 
	 * @param source
	 *            Image source info.
	 * @param maxWidth
	 *            Requested width.
	 * @param maxHeight
	 *            Requested height.
	 * @param fromEditor
	 *            Value indicating whether a cached image is returned without a size check.
	 * @param maxAlloc
	 *            Source byte size below which the image may be decoded.
	 * @return Image instance if succeeded, null if failed.
	 */
	public final Image2 getBitmap(ImageInfo source, int maxWidth, int maxHeight, boolean fromEditor,
			int maxAlloc) {
		if (source == null) return null;
		Image2 image = null;
		String path = source.getPath();
		BitmapRef reference;
		synchronized (this) { reference = this.referenceMap.get(path); }
		if (reference != null) image = reference.get();
		// With fromEditor set, any cached image is returned without the size check below.
		if (fromEditor && image != null) return image;
		// Without a positive width and height nothing is returned, not even a cached image.
		if (maxWidth > 0 && maxHeight > 0) {
			if (image != null) {
				// the cached image is dropped if it is too small and a larger one can be decoded
				boolean destroyOld = (image.getWidth() * 1.2 <= maxWidth || image.getHeight() * 1.2 <= maxHeight)
						&& (source.isVector() ? (image.getWidth() < 800 && image.getHeight() < 800)
								: (image.getWidth() < source.getWidth() && image.getHeight() < source.getHeight()));
				// Example: a cached 500x400 raster, a request of 800x600 and a 2000x1500 source
				// give 600 <= 800, and both sides are below the source, so the image is evicted
				// and decoded again. Vector renders are redone only while under 800 on both sides.
				if (destroyOld) {
					this.evict(source);
					image = null;
				}
			}
			// Sources of maxAlloc bytes or more are not decoded. An image evicted just above is
			// then replaced by null.
			if (image == null && source.getByteSize() < maxAlloc)
				image = this.decodeBitmap(source, maxWidth, maxHeight);
		} else image = null;
		return image;
	}

	/**
	 * Gets the cached image.
	 * 
	 * @param source
	 *            Source image file info.
	 * @param maxWidth
	 *            Requested width.
	 * @param maxHeight
	 *            Requested height.
	 * @param fromEditor
	 *            Value indicating whether a cached image is returned without a size check.
	 * @return <code> Image2 </code> instance if succeeded, null if failed.
	 */
	public final Image2 getBitmap(ImageInfo source, int maxWidth, int maxHeight, boolean fromEditor) {
		// Default decode limit of 10 * 1024 * 1024 = 10,485,760 source bytes.
		return this.getBitmap(source, maxWidth, maxHeight, fromEditor, (10 * 1024 * 1024));
	}


	/**
	 * Sets the maximum memory available for image data caching.
	 */
	public final void setMaxMemory(int value) {
		// Takes effect at the next cacheBitmap call; nothing is evicted here.
		this.maxMemory = value;
	}

	/**
	 * Disposes the global bitmap cache.
	 */
	public final synchronized void dispose() {
		// Recycles every live image and empties all maps. The instance stays usable afterwards.
		int i = 0, length = this.entries.size();
		while (i < length) {
			CacheEntry item = this.entries.get(i);
			Image2 image = item.reference.get();
			if (image != null && !image.isRecycled())
				image.recycle();
			item.source = null;
			item.reference = null;
			i++;
		}
		this.entries.clear();
		this.referenceMap.clear();
		this.sourceMap.clear();
		this.convertedPaths.clear();
	}

	/**
	 * Gets cached image source information.
	 * @param path
	 * 		The image path.
	 */
	public final synchronized ImageInfo getImageSource(String path) {
		if (path == null)
			return null;
		String p = this.convertedPaths.get(path);
		if (p != null)
			path = p;
		ImageInfo retVal = this.sourceMap.get(path);
		if (retVal == null) {
			// The result of readSize is stored as returned. A non-null result spares later reads
			// for this path.
			retVal = ImageSizes.readSize(path);
			this.sourceMap.put(path, retVal);
		}
		return retVal;
	}



	static final class CacheEntry {

		ImageInfo source;
		BitmapRef reference;

		public CacheEntry(ImageInfo source, BitmapRef reference) {
			this.source = source;
			this.reference = reference;
		}

	}


	/**
	 * Soft references let the collector clear cached images under memory pressure. Cleared ones
	 * are purged on the next cacheBitmap.
	 */
	final class BitmapRef extends SoftReference<Image2> {

		public BitmapRef(Image2 image) {
			super(image);
		}

	}

}
