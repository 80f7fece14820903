/*
 * Surface backed by an Android Canvas that is either built over a bitmap's native Bitmap or passed
 * in ready-made. The two-argument form points the given canvas at the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class CanvasSurface extends Surface {
  private Canvas canvas;
  private BaseBitmap bitmap;

  public CanvasSurface(BaseBitmap layer) {
    super(layer);
    bitmap = layer;
    // toNative must return an android Bitmap here, or the cast throws ClassCastException.
    canvas = new Canvas((Bitmap) layer.toNative());
  }

  public CanvasSurface(Object canvas) {
    super(canvas);
    this.canvas = (Canvas) canvas;
  }

  public CanvasSurface(Object canvas, BaseBitmap layer) {
    super(canvas, layer);
    this.canvas = (Canvas) canvas;
    this.canvas.setBitmap((Bitmap) layer.toNative());
    bitmap = layer;
  }

  @Override
  public final Object getCanvas() {
    return canvas;
  }

}
