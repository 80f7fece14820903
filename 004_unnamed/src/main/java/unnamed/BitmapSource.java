/*
 * Maps a page index and slide type to a bitmap; always returns null.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapSource
{
    public Bitmap getBitmap(int pageIndex, SlideType type) {
        return null;
    }
}
