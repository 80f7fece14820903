/*
 * Wraps a decoded Bitmap with its source path, the filter it was decoded with and a reference
 * count, so one bitmap can be shared through BitmapCache3. obtain first asks the cache for an
 * entry that fits the requested size, and otherwise decodes a new one, which create registers with
 * the cache as in use. acquire and recycle move the count up and down, and recycle hands the
 * bitmap back to the cache through recycle2 once the count falls to zero.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Represents a Bitmap that provides additional information for the bitmap cache.
 */

public final class CachedBitmap extends SerializableBitmap {
    /**
     * The basic filter.
     */
    private IntRectangle filter;

    /**
     * The times of it be used.
     */
    private int refCount = 0;

    /**
     * The path of the source file.
     */
    private String path;

    /**
     * Default constructor.
     */
    private CachedBitmap(Bitmap b, String path) {
        super.setBitmap(b);

        this.path = path;
        // The creator holds the first reference, so one recycle call without any acquire brings
        // the count to zero.
        refCount = 1;
    }

    /**
     * Create a new cacheBitmap.
     */
    private static CachedBitmap create(String imagePath, IntRectangle filter,
            int mPreferredActualWidth, int mPreferredActualHeight,
            boolean mFillEqual) {
        CachedBitmap cb = null;
        try {
            Bitmap bitmap = decodeWithFallback(
                    imagePath, filter, mPreferredActualWidth,
                    mPreferredActualHeight, mFillEqual);

            // A null decode or an IOException leaves cb null, so create and obtain can return null
            // and callers must check for it.
            if (bitmap != null) {
                cb = new CachedBitmap(bitmap, imagePath);
                cb.filter = filter;
                BitmapCache3.getInstance().markInUse(cb);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cb;
    }

    /**
     * Get a matched bitmap for showing in specified dimension.
     */
    public static CachedBitmap obtain(String imagePath, int preferredActualWidth,
            int preferredActualHeight, boolean fillEqual) {
        BitmapCache3 cache = BitmapCache3.getInstance();

        CachedBitmap cb = cache.get(imagePath, null, preferredActualWidth,
                preferredActualHeight, fillEqual);
        // The lookup passes a null filter, so an entry with any filter is accepted; a hit is reset
        // rather than decoded again.
        if (cb != null) {
            cb.reset();
        } else {
            cb = create(imagePath, null, preferredActualWidth,
                    preferredActualHeight, fillEqual);
        }

        return cb;
    }

    /**
     * Check the cacheBitmap whether satisfy the dimension.
     */
    public final boolean matches(int targetWidth, int targetHeight,
            IntRectangle targetFilter, boolean fillEqual) {
        boolean ret = false;

        // With fillEqual a larger bitmap may serve a smaller target; otherwise the sizes must be
        // equal. Example: a 200x100 bitmap matches a 150x100 target only when fillEqual is true. A
        // null targetFilter matches any filter.
        if (fillEqual) {
            if (this.getWidth() >= targetWidth &&
                    this.getHeight() >= targetHeight &&
                    (targetFilter == null || targetFilter
                            .equalsRect(filter)))
                ret = true;
        } else {
            if (this.getWidth() == targetWidth &&
                    this.getHeight() == targetHeight &&
                    (targetFilter == null || targetFilter
                            .equalsRect(filter)))
                ret = true;
        }

        return ret;
    }

    public final String getPath() {
        return path;
    }

    public final IntRectangle getFilter() {
        return filter;
    }

    public final void acquire() {
        ++refCount;
    }

    public final void setRefCount(int count) {
        refCount = count;
    }

    /**
     * Recycle the bitmap after reduce the use times.
     */
    @Override
    public final void recycle() {
        --refCount;
        if (refCount == 0) {
            BitmapCache3.getInstance().recycle2(this);
        }
    }
}
