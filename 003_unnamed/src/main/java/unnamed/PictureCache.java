/*
 * Keeps bitmaps for numbered pictures in two maps, full images and thumbnails, each paired with an
 * index list ordered from least to most recently used. putPicture registers a full-size entry that
 * holds only a file path. It then decodes a 160×120 thumbnail from the file data, writes it under
 * cacheDir and stores it. getFullImage moves the index to the end of the full list, and when no
 * bitmap is held it recomputes cacheLimit and queues the entry on the background LoaderThread.
 * That thread decodes the file and notifies the listener through the shared needsRefresh flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PictureCache implements MediaStore2 {
	/**
	 * Created lazily by getInstance, which also sets cacheDir before the first construction.
	 */
	private static PictureCache sInstance = null;

	protected static Handler handler = null;
	/**
	 * Thumbnail files are written here as "cache_<index>"; destroy deletes every file directly
	 * inside it.
	 */
	private static String cacheDir = "";

	/**
	 * Set after each successful background decode and cleared by notifyListener only when a
	 * listener exists, so a pending refresh is reported at the next successful load.
	 */
	protected static boolean needsRefresh = false;

	private short maxCachedPictures = 64;

	private final short minCacheLimit = 3;
	private final short maxCacheLimit = 30;

	/**
	 * Pixel-area budget for full images; dividing it by the average loaded image area gives
	 * cacheLimit, e.g. a 640×480 average is 307200 and 1920000 / 307200 = 6.
	 */
	private final int memoryBudget = 960000 * 2;

	protected LoaderThread loader = new LoaderThread(); 

	/**
	 * Most full-image indices allowed in fullLru before the oldest are recycled; starts at 6 and
	 * is recomputed in getBitmap, clamped to 3..30.
	 */
	private short cacheLimit = 6;

	/**
	 * Becomes true once reading picture data runs out of memory; from then on putPicture registers
	 * only the full entry and returns false, and nothing in this class sets it back.
	 */
	protected boolean lowMemory = false;

	protected Releasable listener;

	/**
	 * Eviction only recycles an entry's bitmap and leaves the entry in the map, so size() counts
	 * every picture ever added until clearAll or destroy.
	 */
	private Map<Integer, CacheEntry> fullCache = new HashMap<Integer, CacheEntry>();
	private Map<Integer, CacheEntry> thumbCache = new HashMap<Integer, CacheEntry>();
	/**
	 * Indices oldest first; code that changes it synchronizes on the list itself because the
	 * loader thread can evict through evictOldest.
	 */
	private List<Integer> fullLru = new ArrayList<Integer>();
	private List<Integer> thumbLru = new ArrayList<Integer>();

	/**
	 * Each instance starts its own loader thread immediately.
	 */
	public PictureCache() {
		loader.start();
	}

	/**
	 * One picture: an optional bitmap, its source path, the target size (-1 means take the decoded
	 * size) and the mode passed to BitmapCodec.
	 */
	protected final class CacheEntry {
		Bitmap	bitmap		= null;
		String	path		= null;
		int		height		= -1;
		int		width		= -1;
		byte	decodeMode	= 5;

		public CacheEntry(Bitmap bitmap, String path, int width, int height, byte decodeMode) {
			this.bitmap = bitmap;
			this.path = path;
			this.height = height;
			this.width = width;
			this.decodeMode = decodeMode;
		}

		/**
		 * Returns null when the file can't be read or decoding runs out of memory; in the latter
		 * case the oldest full image is recycled first, freeing room for a later attempt.
		 */
		private Bitmap decodeFile(String path, byte decodeMode, int width, int height) {
			Bitmap bitmap = null;
			try {
				byte[] data = readFile(path);
				if (data != null) {
					bitmap = BitmapCodec.decodeSampled(data, decodeMode, width, height);
				}
			} catch (OutOfMemoryError e) {
				evictOldest();
			}
			return bitmap;
		}

		/**
		 * Reads the whole file in 8 KB chunks; any IOException yields null, and the finally block
		 * closes the stream on every path.
		 */
		private static byte[] readFile(String path) {
			byte[] buf = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(path);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] temp = new byte[8192];
				int read = -1;
				while ((read = fis.read(temp)) != -1) {
					bos.write(temp, 0, read);
				}
				buf = bos.toByteArray();

				fis.close();
				bos.close();

			} catch (IOException ioe) {
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ioe) {}
				}
			}

			return buf;

		}

		/**
		 * Runs on the loader thread; the -1 check must happen before decoding because success
		 * overwrites width and height with the bitmap's real size.
		 */
		protected final void load() {
			boolean realSize = (width == -1 || height == -1);

			bitmap = decodeFile(path, decodeMode, width, height);

			if (bitmap != null) {
				if (realSize) {
					this.height = bitmap.getHeight();
					this.width = bitmap.getWidth();
				}

				needsRefresh = true;

				notifyListener();
			}
		}

		public final void recycle() {
			// recycle bitmap
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}

			bitmap = null;
		}

		/**
		 * With forceLoad the file is decoded synchronously; otherwise this returns null at once
		 * and the loader decodes later, reporting through the listener.
		 */
		public final Bitmap getBitmap(boolean forceLoad) {
			if (bitmap == null) {
				if (forceLoad) {
					// force loading
					bitmap = decodeFile(path, decodeMode, width, height);
				} else {
					// cache average size
					int avgHeight = 0;
					int avgWidth = 0;

					boolean success = true;

					try {

						for (CacheEntry ce : fullCache.values()) {
							if (ce.bitmap != null) {
								avgWidth += ce.width;
								avgHeight += ce.height;
							}
						}
					} catch (ConcurrentModificationException cme) {
						// The loader can change the map during the loop; the old limit is then
						// kept, but the entry is still queued.
						success = false;
					}
					if (success) {
						// success, calculate cache limit
						int a = avgHeight / fullCache.size();
						int b = avgWidth / fullCache.size();

						int avgArea = a * b;

						if (avgArea != 0) {
							int lim = memoryBudget / avgArea;

							cacheLimit = (short) lim;

							if (cacheLimit < minCacheLimit) {
								cacheLimit = minCacheLimit;
							}

							if (cacheLimit > maxCacheLimit) {
								cacheLimit = maxCacheLimit;
							}

						}
					}

					// An entry may be queued twice; the loader skips any whose bitmap is already
					// set.
					loader.enqueue(this);
				}
			}

			return bitmap;
		}
	}

	private Bitmap decodeBitmap(byte[] data, byte mode, int width, int height) {
		Bitmap bitmap = null;
		if (data != null) {

			try {

				bitmap = BitmapCodec.decodeSampled(data, mode, width, height);
			} catch (OutOfMemoryError e) {
				evictOldest();
			}
		}
		return bitmap;
	}

	/**
	 * Drains a synchronized queue head first and sleeps one second whenever it is empty; an entry
	 * leaves the queue only after its load returns.
	 */
	final class LoaderThread extends Thread {

		List<CacheEntry> pendingRequests = Collections.synchronizedList(new ArrayList<CacheEntry>());

		public LoaderThread() {}

		public final void enqueue(CacheEntry c) {
			pendingRequests.add(c);
		}

		@Override
		public final void run() {

			while (true) {
				if (pendingRequests.size() > 0) {

					while (pendingRequests.size() > 0) {
						// handle each cache entry of the request queue
						// until empty

						CacheEntry ce = pendingRequests.get(0);
						if (ce.bitmap == null) {
							ce.load();
						}
						pendingRequests.remove(ce);
					}

				} else {
					// sleep the thread
					try {
						sleep(1000);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * An index already present is ignored, keeping its old entry and LRU position; otherwise the
	 * oldest indices are recycled until the list fits cacheLimit.
	 */
	private void addFullEntry(int index, CacheEntry entry) {
		CacheEntry tmp = fullCache.get(index);
		if (tmp == null) {
			fullCache.put(index, entry);
			synchronized (fullLru) {
				fullLru.add(index);

				while (fullLru.size() > cacheLimit) {
					// cache size reached! remove oldest
					Integer first = fullLru.remove(0);
					CacheEntry ce = fullCache.get(first);
					ce.recycle();
				}
			}
		}
	}

	/**
	 * Replaces any existing file; modes 2, 3 and 6 are written as PNG, every other mode as JPEG,
	 * both at quality 50. True only after flush and close succeed.
	 */
	private static boolean saveBitmap(Bitmap bmp, String path, byte type) {
		boolean success = false;

		if (bmp != null) {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}

			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(f));

				if (type == 2 || type == 3 || type == 6) {
					
					bmp.compress(Bitmap.CompressFormat.PNG, 50, bos);
				} else {
					bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos);
				}

				bos.flush();
				bos.close();
				success = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return success;
	}

	public static PictureCache getInstance() {
		if (sInstance == null) {
			cacheDir = Environment2.getPrimaryDir() +"picture/";
			File d = new File(cacheDir);

			if (!d.exists()) {
				d.mkdirs();
			}

			sInstance = new PictureCache();
		}

		return sInstance;
	}

	// interface specific methods

	public final int pictureCount() {
		return size();
	}

	public final int indexOf(String name, MediaKind type) {
		return 0;
	}

	public final int add(String fileName, String name, MediaKind type) {
		return 0;
	}

	public final String pathOf(int i, MediaKind type) {
		CacheEntry ce = fullCache.get(i);
		if (ce != null) {
			return ce.path;
		}
		return null;
	}

	public final void setListener(Releasable r) {
		listener = r;
	}

	public final void dispose() {
		// NOP
	}

	public final String pathAt(int n, MediaKind type) {
		return null;
	}

	public final boolean putPicture(int index, FileData2 fd, byte type) {
		boolean success = false;

		String fullPath = fd.getFile().getPath();

		CacheEntry entry = new CacheEntry(null, fullPath, -1, -1, type);
		if (lowMemory)
		{
			addFullEntry(index, entry);
		}
		else
		{
			// load thumbnail

			addFullEntry(index, entry);

			// Index 7 gives cacheDir + "cache_7".
			String thumbPath = cacheDir + "cache_" + index;

			Bitmap bmp = null;
			byte[] rawData = null;

			try {
				rawData = fd.getData();
			} catch (OutOfMemoryError e) {
				// rawData stays null here, so decodeBitmap returns null and the thumbnail entry is
				// stored without a bitmap or file.
				evictOldest();
				lowMemory = true;
			}

			bmp = decodeBitmap(rawData, type, 160, 120);
			if (bmp != null) {
				saveBitmap(bmp, thumbPath, type);
			}

			entry = new CacheEntry(bmp, thumbPath, 160, 120, type);

			thumbCache.put(index, entry);
			thumbLru.add(index);

			// recycle cache after 64 elements
			if (thumbLru.size() > maxCachedPictures) {
				// cache size reached! remove oldest
				Integer first = thumbLru.remove(0);
				CacheEntry ce = thumbCache.get(first);
				ce.recycle();
			}

			success = true;
		}

		return success;
	}

	/**
	 * Called only from CacheEntry.load.
	 */
	protected final void notifyListener() {
		if (needsRefresh) {
			if (listener != null) {
				needsRefresh = false;
				listener.release();
			}
		}
	}

	// others

	public final void clearAll() {
		fullCache.clear();
		fullLru.clear();
		thumbCache.clear();
		thumbLru.clear();
	}

	/**
	 * Recycles the least recently used full image; its entry stays in fullCache with a null
	 * bitmap.
	 */
	protected final void evictOldest() {
		synchronized (fullLru) {
			if (fullLru.size() > 0) {
				int id = fullLru.remove(0);
				CacheEntry ce = fullCache.get(id);
				if (ce != null) {
					if (ce.bitmap != null) {
						ce.recycle();
					}
				}
			}
		}
	}

	public final void destroy() {
		File dir = new File(cacheDir);
		File[] cacheFiles = dir.listFiles();
		if (cacheFiles != null) {
			for (int i = 0; i < cacheFiles.length; i++) {
				cacheFiles[i].delete();
			}
		}
		fullCache.clear();
		fullLru.clear();
		thumbCache.clear();
		thumbLru.clear();

		listener = null;
	}

	public final int size() {
		return fullCache.size();
	}

	/**
	 * Only entries still holding a bitmap are returned, so getBitmap(true) never decodes here.
	 */
	public final Bitmap getThumbnail(int imageNum) {
		CacheEntry ce = thumbCache.get(imageNum);
		if (ce != null) {
			if (ce.bitmap != null) {
				return ce.getBitmap(true);
			}
		}

		return null;
	}

	
	public final Bitmap getFullImage(int imageNum) {
		Bitmap b = null;
		
		CacheEntry ce = fullCache.get(imageNum);
		if (ce != null)
		{
			
			synchronized (fullLru) {
				// The Integer cast picks remove(Object), removing the index value rather than the
				// element at that position.
				fullLru.remove((Integer)imageNum);
				fullLru.add(imageNum);
			}
			b = ce.getBitmap(false);
		}
		return b;
	}
}
