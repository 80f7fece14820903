/*
 * Wraps an Android Bitmap as an Image2, forwarding size queries, recycling and compression to it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.OutputStream;

public final class BitmapImage implements Image2 {
    Bitmap bitmap;

    public BitmapImage(Bitmap decodedBitmap) {
        this.bitmap = decodedBitmap;
    }

    /**
     * Only PNG maps to PNG; JPEG and any other format fall to JPEG. The result is
     * Bitmap.compress's success flag, and quality is passed through unchanged.
     */
    @Override
    public final boolean compress(ImageFormat format, int quality, OutputStream stream) {
        CompressFormat hoverLineStyle;
        Bitmap bitmap = this.bitmap;
        switch (format) {
            case PNG:
                hoverLineStyle = CompressFormat.PNG;
                break;
            default:
                hoverLineStyle = CompressFormat.JPEG;
                break;
        }
        return bitmap.compress(hoverLineStyle, quality, stream);
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public final int getHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public final boolean isRecycled() {
        return this.bitmap.isRecycled();
    }

    /**
     * After this the wrapped bitmap can no longer be drawn or compressed, and isRecycled reports
     * true.
     */
    @Override
    public final void recycle() {
        this.bitmap.recycle();
    }
}
