/*
 * Serves picture bitmaps by image number from the shared PictureCache, preferring the full-size
 * image and falling back to the thumbnail, and stores raw image bytes into that cache.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapSource2 implements ImageSource {
    static BitmapSource2 instance = null;

    /**
     * Created on the first call; later calls return that same object.
     */
    public static BitmapSource2 getInstance() {
        if (instance == null) {
            instance = new BitmapSource2();
        }
        return instance;
    }

    @Override // unnamed.ImageSource
    public final Bitmap getBitmap(int imageNo) {
        PictureCache pc = PictureCache.getInstance();
        Bitmap bm = pc.getFullImage(imageNo);
        if (bm == null) {
            return pc.getThumbnail(imageNo);
        }
        return bm;
    }

    @Override // unnamed.ImageSource
    public final boolean decodeInto(int imageNo, byte[] data) {
        return PictureCache.getInstance().putPicture(imageNo, new FileData2(data), (byte) 6);
    }
}
