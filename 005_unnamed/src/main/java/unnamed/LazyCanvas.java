/*
 * Hands out a Canvas, creating one over the bitmap the first time none was supplied and reusing it
 * on later calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class LazyCanvas {

    private Bitmap bitmap;

    private Canvas canvas;

    public LazyCanvas(Bitmap bmp, Canvas canvas) {
        this.bitmap = bmp;
        this.canvas = canvas;
    }

    public final Canvas getCanvas() {
        // If the constructor received a non-null canvas, the bitmap is never used.
        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }
        return canvas;
    }
}
