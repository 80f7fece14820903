/*
 * Keeps up to ten page thumbnails keyed by page index, evicts the least recently used one when
 * full, and hands out bitmaps for several slide kinds. In getBitmap's NORMAL case, getCachedBitmap
 * looks the page up and moves its key to the tail of cacheOrder. On a miss, the
 * SlideListController supplies a source bitmap, and renderPage scales it into a new thumbnail and
 * stores it. insertSlot, removeSlot, moveBitmap and copyToNext renumber the keys when slides are
 * inserted, deleted, moved or duplicated, so each key keeps naming the slide at that index.
 * cacheOrder and bitmapCache hold the same keys, are changed under a lock on this, and evicted
 * bitmaps are recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.moffice.presentation.Presentation;

import java.util.HashMap;
import java.util.LinkedList;

public final class BitmapPageCache extends BitmapSource {

    /**
     * Keys in use order: the head is the least recently used key and is polled first when the
     * cache is full, and the tail is the most recent.
     */
    private LinkedList<Integer> cacheOrder;

    /**
     * Thumbnails by page index; holds the same keys as cacheOrder.
     */
    private HashMap<Integer, BitmapHolder2> bitmapCache;

    /**
     * Checked before each insert, so the cache never grows past this many entries.
     */
    private int maxCacheSize;

    /**
     * Returned for NEWPPT; assigned only in loadBitmaps.
     */
    private BitmapHolder2 blankBitmap;

    /**
     * Returned for MULTIPLE: previousBitmap when the page equals ThumbnailLayout.prevPageIndex,
     * nextBitmap when it equals nextPageIndex.
     */
    private BitmapHolder2 previousBitmap;
    private BitmapHolder2 nextBitmap;

    /**
     * Fallback for pages that are not in the document or that can't be rendered, and the result
     * for DEFAULTBMP; it is never put in the cache, so eviction doesn't recycle it.
     */
    private BitmapHolder2 defaultBitmap;
    private SlideListController pageProvider;
    /**
     * One Canvas shared by every renderPage call and retargeted to each new thumbnail while the
     * lock is held.
     */
    private Canvas drawCanvas;

    public BitmapPageCache(BitmapHolder2 holder, SlideListController provider) {
        this.cacheOrder = new LinkedList<Integer>();
        this.bitmapCache = new HashMap<Integer, BitmapHolder2>();
        this.maxCacheSize = 10;

        // Without a supplied holder, the default is a new RGB_565 bitmap sized by
        // ThumbnailLayout's thumbWidth and thumbHeight at construction time.
        if (holder == null) {
            this.defaultBitmap = BitmapHolder2.create(ThumbnailLayout.thumbWidth,
                    ThumbnailLayout.thumbHeight, Bitmap.Config.RGB_565);
        } else {
            this.defaultBitmap = holder;
        }

        this.pageProvider = provider;
        this.drawCanvas = new Canvas();
    }

    /**
     * Inserts only absent keys; for an existing key, value is not stored. When the cache is at
     * maxCacheSize, the head of cacheOrder is polled and its bitmap recycled and removed before
     * the new key goes to the tail.
     */
    private void putBitmap(int key, BitmapHolder2 value) {
        synchronized (this) {
            if (!this.bitmapCache.containsKey(key)) {
                if (this.cacheOrder.size() >= this.maxCacheSize) {
                    Integer oldest = this.cacheOrder.poll();
                    this.bitmapCache.get(oldest).recycle();
                    this.bitmapCache.remove(oldest);
                }
                this.cacheOrder.add(key);
                this.bitmapCache.put(key, value);
            }
        }
    }

    /**
     * Returns null on a miss. A hit moves the key to the tail so it is evicted last, e.g. order
     * [3, 7, 9] and a hit on 3 gives [7, 9, 3].
     */
    private BitmapHolder2 getCachedBitmap(int key) {
        BitmapHolder2 result = null;
        synchronized (this) {
            if (this.bitmapCache.containsKey(key)) {
                // Boxing makes remove drop the element equal to key; remove with a plain int would
                // remove by list position instead.
                this.cacheOrder.remove(new Integer(key));
                this.cacheOrder.add(key);
                result = this.bitmapCache.get(key);
            }
        }
        return result;
    }

    /**
     * Chooses the bitmap by type. NORMAL uses the cache and renders on a miss, MULTIPLE compares
     * page with ThumbnailLayout's next and previous indexes, and DEFAULTBMP and NEWPPT return
     * fixed bitmaps.
     */
    @Override
    public final Bitmap getBitmap(int page, SlideType type) {
        BitmapHolder2 result = null;
        switch (type) {
            case NORMAL:
                result = getCachedBitmap(page);
                if (result == null) {
                    // A page absent from the document's slide map, or one the provider returns no
                    // bitmap for, yields defaultBitmap, and nothing is cached for it.
                    if (hasPage(page)) {
                        SharedBitmap generated = this.pageProvider.createThumbnail(page);
                        if (generated != null) {
                            // renderPage stores a scaled copy under page and recycles generated,
                            // so the result is read back from the cache.
                            renderPage(page, generated);
                            result = getCachedBitmap(page);
                        } else {
                            result = this.defaultBitmap;
                        }
                    } else {
                        result = this.defaultBitmap;
                    }
                }
                break;
            case MULTIPLE:
                if (ThumbnailLayout.nextPageIndex == page) {
                    result = this.nextBitmap;
                } else if (ThumbnailLayout.prevPageIndex == page) {
                    result = this.previousBitmap;
                }
                break;
            case DEFAULTBMP:
                result = this.defaultBitmap;
                break;
            case NEWPPT:
                result = this.blankBitmap;
                break;
            default:
                break;
        }
        return result.getBitmap();
    }

    /**
     * 从fromKey 处漂到toKey处
     * 
     */
    public final void moveBitmap(int fromKey, int toKey, Bitmap srcBmp) {
        // Moving a slide onto its own position changes nothing.
        if (fromKey == toKey) {
            return;
        }

        int direction;
        // direction is the step applied to the slides between the two positions: a forward move
        // (fromKey < toKey) shifts them down one, and a backward move shifts them up one.
        if (fromKey - toKey > 0) {
            direction = 1;
        } else {
            direction = -1;
        }
        // Example, fromKey 2 to toKey 5: key 2 is evicted, keys 3, 4 and 5 become 2, 3 and 4, and
        // srcBmp is stored at the vacated 5. From 5 to 2, keys 2, 3 and 4 become 3, 4 and 5, and
        // srcBmp goes to 2. Keys outside the range keep their number.
        synchronized (this) {
            this.evict(fromKey);
            HashMap<Integer, BitmapHolder2> newCache = new HashMap<Integer, BitmapHolder2>();
            int index = 0;
            // LinkedList.set replaces a node's value without a structural change, so keys can be
            // renamed during the loop without breaking the iterator, and use order is kept; index
            // tracks the current node.
            for (Integer nowKey : this.cacheOrder) {
                if (nowKey == fromKey) {
                    continue;
                }
                if (direction < 0) {
                    if (nowKey > fromKey && nowKey <= toKey) {
                        newCache.put(nowKey + direction, this.bitmapCache.get(nowKey));
                        this.cacheOrder.set(index, (nowKey + direction));
                    } else {
                        BitmapHolder2 value = this.bitmapCache.get(nowKey);
                        if (value != null) {
                            newCache.put(nowKey, value);
                        }
                    }
                } else {
                    if (nowKey < fromKey && nowKey >= toKey) {
                        newCache.put(nowKey + direction, this.bitmapCache.get(nowKey));
                        this.cacheOrder.set(index, nowKey + direction);
                    } else {
                        BitmapHolder2 value = this.bitmapCache.get(nowKey);
                        if (value != null) {
                            newCache.put(nowKey, value);
                        }
                    }
                }
                index++;
            }
            // Every bitmap the old map held has been placed in newCache under its new key, so the
            // old map is only cleared, not recycled.
            this.bitmapCache.clear();
            this.bitmapCache = newCache;
            // Without a source bitmap the target slot stays empty, and getBitmap renders that page
            // again when asked.
            if (srcBmp != null) {
                this.putBitmap(toKey, BitmapHolder2.wrap(srcBmp));
            } else {
                this.evict(toKey);
            }
        }
    }

    /**
     * Draws the whole source, scaled, into a new RGB_565 bitmap of ThumbnailLayout.thumbWidth by
     * thumbHeight, caches it under key and recycles source. It does nothing when source is null or
     * key is already cached; otherwise, if the cache is full, the least recently used entry is
     * evicted first.
     */
    public final void renderPage(int key, SharedBitmap source) {
        synchronized (this) {
            if (source != null && !this.bitmapCache.containsKey(key)) {
                if (this.cacheOrder.size() >= this.maxCacheSize) {
                    Integer oldKey = this.cacheOrder.poll();
                    BitmapHolder2 bmp = this.bitmapCache.get(oldKey);
                    bmp.recycle();
                    this.bitmapCache.remove(oldKey);

                }
                BitmapHolder2 tem = BitmapHolder2.create(ThumbnailLayout.thumbWidth,
                        ThumbnailLayout.thumbHeight, Bitmap.Config.RGB_565);
                this.drawCanvas.setBitmap(tem.getBitmap());
                Rect src = new Rect(0, 0, source.getBitmap().getWidth(), source.getBitmap()
                        .getHeight());
                Rect dest = new Rect(0, 0, ThumbnailLayout.thumbWidth, ThumbnailLayout.thumbHeight);
                // With src covering the full source and dest the full thumbnail, drawBitmap scales
                // the page to fit; the object toNative returns is drawn as an Android Bitmap.
                this.drawCanvas.drawBitmap(
                        (android.graphics.Bitmap) source.getBitmap().toNative(), src, dest, null);

                this.cacheOrder.add(key);
                this.bitmapCache.put(key, tem);
                source.recycle();
            }
        }
    }

    /**
     * Decodes two bitmaps from the app resources through the Presentation singleton: nextBitmap
     * for MULTIPLE and blankBitmap for NEWPPT. Both fields stay unset until this runs.
     */
    public final void loadBitmaps() {
        this.nextBitmap = BitmapHolder2.wrap(android.graphics.BitmapFactory.decodeResource(Presentation.getInstance().getResources(), 2130838218));
        this.blankBitmap = BitmapHolder2.wrap(android.graphics.BitmapFactory.decodeResource(Presentation.getInstance().getResources(), 2130838260));
    }

    /**
     * Makes room for a new slide at index+1: keys above index move up one, and keys at or below it
     * stay. Example, index 2 with keys [1, 3, 4] gives [1, 4, 5], leaving 3 free.
     */
    public final void insertSlot(int index) {
        synchronized (this) {
            HashMap<Integer, BitmapHolder2> newCache = new HashMap<Integer, BitmapHolder2>();
            int i = 0;
            for (Integer key : this.cacheOrder) {
                if (key > index) {
                    newCache.put(key + 1, this.bitmapCache.get(key));
                    this.cacheOrder.set(i, key + 1);
                } else {
                    BitmapHolder2 value = this.bitmapCache.get(key);
                    if (value != null) {
                        newCache.put(key, value);
                    }
                }
                i++;
            }
            this.bitmapCache.clear();
            this.bitmapCache = newCache;
        }
    }

    /**
     * Evicts index and moves every higher key down one, e.g. removing 2 from keys [1, 2, 5] leaves
     * [1, 4].
     */
    public final void removeSlot(int index) {
        synchronized (this) {
            this.evict(index);
            HashMap<Integer, BitmapHolder2> newCache = new HashMap<Integer, BitmapHolder2>();
            int i = 0;
            for (Integer key : this.cacheOrder) {
                if (key != index) {
                    if (key > index) {
                        newCache.put(key - 1, this.bitmapCache.get(key));
                        this.cacheOrder.set(i, key - 1);
                    } else {
                        BitmapHolder2 value = this.bitmapCache.get(key);
                        if (value != null) {
                            newCache.put(key, value);
                        }
                    }
                    i++;
                }
            }
            this.bitmapCache.clear();
            this.bitmapCache = newCache;
        }
    }

    /**
     * Duplicates slide index into the slot after it. insertSlot frees index+1, and then the
     * thumbnail at index, if cached, is drawn into a new ARGB_8888 bitmap of the same size and
     * cached there. With index 3, keys 4 and 5 become 5 and 6, and the copy lands at 4.
     */
    public final void copyToNext(int index) {
        this.insertSlot(index);
        BitmapHolder2 current = this.bitmapCache.get(index);
        if (current != null) {
            Bitmap oldBitmap = current.getBitmap();
            // A separate bitmap is needed because the cache recycles each entry on eviction; if
            // both slots shared one, evicting either would recycle the other's pixels.
            Bitmap newBitmap = Bitmap.createBitmap(oldBitmap.getWidth(),
                    oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(oldBitmap, 0, 0, null);

            BitmapHolder2 colonneCurrent = BitmapHolder2.wrap(newBitmap);
            this.evict(index + 1);
            this.putBitmap(index + 1, colonneCurrent);
        }
    }

    public final boolean isCached(int key) {
        return this.bitmapCache.containsKey(key);
    }

    /**
     * True only when the slide that SlideListController.getSlideAt returns for index is a value in
     * the document's slide map; any Throwable yields false.
     */
    public final boolean hasPage(int index) {
        try {
            PackagePart slideAt = SlideListController.getSlideAt(index);
            return Presentation.getInstance().getPresentationModel().getDocument().getSlideMap()
                    .containsValue(slideAt);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes key from both structures and recycles its bitmap; an absent key is ignored.
     */
    public final void evict(int key) {
        synchronized (this) {
            if (this.bitmapCache.containsKey(key)) {
                this.cacheOrder.remove(new Integer(key));
                BitmapHolder2 bmp = this.bitmapCache.get(key);
                if (bmp != null) {
                    bmp.recycle();
                }
                this.bitmapCache.remove(key);
            }
        }
    }
}
