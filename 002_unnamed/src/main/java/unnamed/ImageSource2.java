/*
 * Supplies a bitmap along with its alpha, transfer mode and flags; BitmapOp wraps one as a paint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Xfermode;

public interface ImageSource2 {
    boolean setFlag(int flag);

    void setAlpha(int alpha);

    Bitmap getBitmap() throws OutOfMemoryError;

    Xfermode getXfermode();
}
