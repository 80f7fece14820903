/*
 * Keeps bitmaps keyed by image path in two lists per path, one for bitmaps handed out and one for
 * recycled bitmaps free for reuse, and tracks their combined byte size. markInUse counts a new
 * bitmap and files it as in use, and recycle2 later moves it to the recycled lists. get prefers a
 * recycled match, which it moves back to in use. ensureCapacity, clear and clearAll release
 * recycled bitmaps by calling recycle() on them, to stay under maxSize or to empty the cache.
 * Every public method except getInstance runs under one static lock on the single instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BitmapCache3
{
	/**
	 * Byte budget: whatever Platform2.getMaxMemory reports, divided by 7 and truncated; e.g.
	 * 70,000,000 gives 10,000,000.
	 */
	public static final int maxSize = (int) (Platform2.getMaxMemory() / 7.0);
	
	private static Map<String, List<CachedBitmap>> recycled = new ConcurrentHashMap<String, List<CachedBitmap>>();
	private static Map<String, List<CachedBitmap>> inUse = new ConcurrentHashMap<String, List<CachedBitmap>>();
	private static BitmapCache3 INSTANCE = new BitmapCache3();
	
	/**
	 * Guards both maps and totalSize in every method.
	 */
	private static final byte[] LOCK = new byte[0];
	/**
	 * Bytes of each bitmap counted by markInUse and not yet released; a bitmap stays counted after
	 * recycle2 moves it to the recycled map, and get moves it back without adding it again.
	 */
	private int totalSize = 0;

	private BitmapCache3(){
	}
	
	/**
	 * Appends to the list for the bitmap's path and creates an ArrayList on first use; other
	 * methods cast these lists to ArrayList, so they must stay ArrayLists. Duplicates are not
	 * checked, so adding one bitmap twice lists it twice.
	 */
	private static void addToMap(CachedBitmap bitmap, Map<String,List<CachedBitmap>> hashMap){
		if (hashMap.get(bitmap.getPath( ))!=null){
			hashMap.get(bitmap.getPath()).add(bitmap);
		}
		else{
			List<CachedBitmap> arrayList = new ArrayList<CachedBitmap>();
			arrayList.add(bitmap);
			hashMap.put(bitmap.getPath(), arrayList);
		}
	}
	
	public static BitmapCache3 getInstance(){
		return  INSTANCE;
	}
	/**
	 * Mark a bitmap as in use and count its size
	 */
	public final void markInUse(CachedBitmap cachedBitmap){
		synchronized(LOCK){				
			int entrySize = BitmapUtils.getEntrySize(cachedBitmap);
			// This is the only place the total grows, so calling markInUse for a bitmap already in
			// the cache counts its bytes twice.
			totalSize += entrySize;
				addToMap(cachedBitmap, inUse);
		}
	}

	public final int getTotalSize() {
		synchronized(LOCK){
			return totalSize;
		}
	}
	/**
	 * Move an in-use bitmap to the recycled bitmaps, recycling older matching ones
	 */
	public final void recycle2(CachedBitmap cachedBitmap)
	{
	synchronized(LOCK){
		// A bitmap whose path has no in-use list is ignored entirely and never reaches the
		// recycled map.
		if (inUse.get(cachedBitmap.getPath())!=null){
		inUse.get(cachedBitmap.getPath()).remove(cachedBitmap);
		cachedBitmap.setRefCount(0);

		List<CachedBitmap> cachList;
		cachList = recycled.get(cachedBitmap.getPath());
		if (cachList!=null){
			((ArrayList)cachList).trimToSize();

			// The index advances only when nothing is removed: with [A,B,C] and B matching, B is
			// removed, C shifts to index 1 and is tested next.
			for (int i=0; i< cachList.size(); ){
				CachedBitmap cachBitmap = cachList.get(i);

				if (cachBitmap != null && cachedBitmap.matches(cachBitmap.getWidth(), cachBitmap.getHeight(), cachBitmap.getFilter(), true)){
					// Evicted entries leave the total here, while the bitmap being recycled stays
					// counted.
					totalSize -= BitmapUtils.getEntrySize(cachBitmap);
					cachList.remove(cachBitmap);
					cachBitmap.getBitmap().recycle();
					// the next entry has moved to index i
					continue;
				}
				i++;
			}
			// Added after the sweep, so the sweep never tests the incoming bitmap against itself.
			recycled.get(cachedBitmap.getPath()).add(cachedBitmap);
		}
		else{
			List<CachedBitmap> cachList2 = new ArrayList<CachedBitmap>();
			cachList2.add(cachedBitmap);
			recycled.put(cachedBitmap.getPath(), cachList2);
		}
	}
	}
	}

	/**
	 * Acquire a bitmap from the cache that matches the desired parameters, and mark as in use.
	 * 
	 * @return null if no match is in the cache
	 */
	public final CachedBitmap get(String imagePath, IntRectangle source, int width, int height, boolean ditherIn)
	{synchronized (LOCK) {
		// Recycled bitmaps are tried first; a match moves from the recycled list to the in-use
		// list and stays counted in totalSize.
		CachedBitmap result = null;
		List<CachedBitmap> cache = recycled.get(imagePath);
		if (cache!=null){
			for (Iterator<CachedBitmap> i = cache.iterator(); i.hasNext();){
				result = (CachedBitmap) i.next();
				if (result.matches(width, height, source, ditherIn)){
					addToMap(result, inUse);
					// Removing outside the iterator is followed at once by a return, so the
					// iterator is never advanced afterwards.
					recycled.get(imagePath).remove(result);
					result.acquire();
					return result;
				}
			}
		}
		
		// Otherwise an in-use bitmap is shared: it stays in its list and acquire is called on it
		// again.
		cache = inUse.get(imagePath);
		if (cache!=null){
			for (Iterator<CachedBitmap> i = cache.iterator(); i.hasNext();){
				result = (CachedBitmap) i.next();
				if (result.matches(width, height, source, ditherIn)){
					result.acquire();
					return result;
				}
			}
		}
		// Null when the path is unknown or neither of its lists holds a match.
		return null;
	}
	}

	public final void clear()
	{
	synchronized(LOCK){	
		// Releases only recycled bitmaps and subtracts each from the total; in-use bitmaps and
		// their bytes are kept.
		for (Iterator<String> i = recycled.keySet().iterator(); i.hasNext();)
		{
			String resourceId =  (String)i.next();
			ArrayList<CachedBitmap> cache = (ArrayList<CachedBitmap>)recycled.get(resourceId);
			
			for (Iterator<CachedBitmap> ii2 = cache.iterator(); ii2.hasNext();)
			{
				CachedBitmap cbitmap =  ii2.next();
				totalSize -= BitmapUtils.getEntrySize(cbitmap);
				cbitmap.getBitmap().recycle();
			}
		}
		recycled.clear();
	}
	}
	
	public final void clearAll()
	{
	synchronized(LOCK){	
		for (Iterator<String> i = recycled.keySet().iterator(); i.hasNext();)
		{
			String resourceId =  (String)i.next();
			ArrayList<CachedBitmap> cache = (ArrayList<CachedBitmap>)recycled.get(resourceId);
			
			for (Iterator<CachedBitmap> ii2 = cache.iterator(); ii2.hasNext();)
			{
				CachedBitmap cbitmap =  ii2.next();
				cbitmap.getBitmap().recycle();
			}
		}
			recycled.clear();

		// In-use bitmaps are released as well, including any that get has handed out.
		for (Iterator<String> i = inUse.keySet().iterator(); i.hasNext();)
		{
			String resourceId =  (String)i.next();
			ArrayList<CachedBitmap> cache = (ArrayList<CachedBitmap>)inUse.get(resourceId);
			
			for (Iterator<CachedBitmap> ii2 = cache.iterator(); ii2.hasNext();)
			{
				CachedBitmap cbitmap =  ii2.next();
				cbitmap.getBitmap().recycle();
			}
		}
		inUse.clear();
		
		// Reset rather than subtracted, because every counted bitmap has just been dropped.
		totalSize = 0;
	}
	}
	
	
	/**
	 * Remove elements from the cache until there is room for an additional numBytes
	 *
	 * @param numBytes
	 */
	public final void ensureCapacity(int numBytes)
	{	
	synchronized(LOCK){
		// Free room by recycling bitmaps that are not in use
		Object obj[] = recycled.keySet().toArray();
		for (int i=obj.length-1; i>=0; i--)
		{
			String keyS =  (String)obj[i];
			// Returns as soon as the request fits; e.g. maxSize 1000, totalSize 900 and numBytes
			// 200 need at least 100 bytes freed.
			if ((totalSize + numBytes) <= maxSize){
				return;
			}
			
			ArrayList<CachedBitmap> cache = (ArrayList<CachedBitmap>) recycled.get(keyS);
			while (cache.size() > 0 && (totalSize + numBytes) > maxSize){
				// Index 0 holds the entry appended earliest for this path, so within a path the
				// oldest recycled bitmap goes first.
				CachedBitmap cbitmap = (CachedBitmap)cache.get(0);
		
				int entrySize = BitmapUtils.getEntrySize(cbitmap);	
				totalSize -= entrySize;
				cache.remove(cbitmap);
				
				cbitmap.getBitmap().recycle();
				cache.trimToSize();
			}
			// Emptied lists are dropped so the key set holds only paths with recycled bitmaps. If
			// the whole walk cannot free enough, the method ends with the total still over budget
			// and reports nothing.
			if (cache.size() == 0){
				recycled.remove(keyS);
			}
		}
	}
	}
}
