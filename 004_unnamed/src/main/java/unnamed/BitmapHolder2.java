/*
 * Holds one Bitmap per instance, obtainable only through create or wrap because the constructor is
 * private, together with width, height and alpha values that the holder stores but never applies
 * to the bitmap; the shared static counter is meant to track how many held bitmaps have not yet
 * been recycled.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Pairs a Bitmap with its own width, height and alpha. liveBitmapCount goes up in create and
 * wrap and down in recycle.
 */
public final class BitmapHolder2 {
    public static long sequenceNumber = 0;
    static int liveBitmapCount;
    private Bitmap bitmap;
    private int alpha = 0;
    private boolean autoRecycle = true;
    private int width = 0;
    private int height = 0;

    private BitmapHolder2(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Width and height are copied from the arguments here, whereas wrap leaves both at 0 until
     * setWidth and setHeight are called.
     */
    public static BitmapHolder2 create(final int width, final int height, final Bitmap.Config type) {
        final Bitmap _bmp = Bitmap.createBitmap(width, height, type);
        final BitmapHolder2 bw = new BitmapHolder2(_bmp);
        BitmapHolder2.liveBitmapCount++;
        bw.width = width;
        bw.height = height;
        return bw;
    }

    public static BitmapHolder2 wrap(final Bitmap bitmap) {
        if (null != bitmap) {
            // Null bitmaps passed to wrap are not counted; create counts its own bitmap.
            BitmapHolder2.liveBitmapCount++;
            final String s = "create _bmpCount:" + BitmapHolder2.liveBitmapCount;
        }
        final BitmapHolder2 bw = new BitmapHolder2(bitmap);
        return bw;
    }

    public final void recycle() {
        // After the first successful call the bitmap field is null, so repeated calls do nothing
        // and decrement the counter only once; a bitmap already recycled elsewhere is left alone
        // and not subtracted.
        if ((null != bitmap) && autoRecycle && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            BitmapHolder2.liveBitmapCount--;
            final String s = "clean  _bmpCount:" + BitmapHolder2.liveBitmapCount;
        }
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setAlpha(final int alpha) {
        this.alpha = alpha;
    }

    public final void setHeight(final int height) {
        this.height = height;
    }

    public final void setWidth(final int width) {
        this.width = width;
    }
}
