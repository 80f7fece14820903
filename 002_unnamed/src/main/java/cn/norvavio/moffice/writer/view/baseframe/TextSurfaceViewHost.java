/*
 * Hosts a TextSurfaceView and tells it which rectangle the host occupies. On measure it passes its
 * spec size through setLayoutSize. When its layout changes, it turns its window position into the
 * surface view's coordinates and calls layoutSurface, which converts that rectangle into insets.
 * After each host draw it flushes the surface's queued refresh. Nothing reaches the surface until
 * setSurfaceView has been called.
 */
package cn.norvavio.moffice.writer.view.baseframe;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TextSurfaceViewHost extends FrameLayout
{
  private int[] hostLocation = new int[2];
  private int[] surfaceLocation = new int[2];
  private TextSurfaceView surfaceView;

  public TextSurfaceViewHost(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    // FrameLayout skips draw by default, and clearing that flag makes draw, with its flush,
    // actually run.
    setWillNotDraw(false);
  }

  public void draw(Canvas canvas)
  {
    super.draw(canvas);
    if (this.surfaceView != null)
      this.surfaceView.flushPendingDraw();
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    if ((this.surfaceView != null) && (changed))
    {
      getLocationInWindow(this.hostLocation);
      this.surfaceView.getLocationInWindow(this.surfaceLocation);
      // The offset of the host from the surface. For example, a host at window y 300 over a
      // surface at 0 gives a top of 300.
      int i = this.hostLocation[0] - this.surfaceLocation[0];
      int j = this.hostLocation[1] - this.surfaceLocation[1];
      this.surfaceView.layoutSurface(i, j, i + (right - left), j + (bottom - top));
    }
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int i = View.MeasureSpec.getSize(widthMeasureSpec);
    int j = View.MeasureSpec.getSize(heightMeasureSpec);
    if (this.surfaceView != null)
      this.surfaceView.setLayoutSize(i, j);
  }

  public void setSurfaceView(TextSurfaceView surfaceView)
  {
    this.surfaceView = surfaceView;
  }
}
