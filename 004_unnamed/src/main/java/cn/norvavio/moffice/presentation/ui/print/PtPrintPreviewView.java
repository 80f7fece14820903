/*
 * A gray view that draws one bitmap and lets the user pinch to zoom and drag to pan it. onTouch
 * tracks the two-finger distance itself to change the scale between 0.5 and 1.5. It passes handled
 * events on to a GestureDetector, whose onScroll moves the view through the clamped scrollTo.
 * onDraw applies the scale to the canvas and can fit the bitmap once to the view size.
 * gestureState is set to 1 on scroll, 2 during a pinch, 3 on fling and 4 when a pinch ends.
 */
package cn.norvavio.moffice.presentation.ui.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PtPrintPreviewView extends View implements GestureDetector.OnGestureListener, View.OnTouchListener {
  private boolean needsFit;
  private Paint paint;
  protected GestureDetector gestureDetector;
  private Bitmap bitmap;
  /**
   * Finger distance at the last applied zoom step; each move scales by the ratio of the new
   * distance to this one.
   */
  private float lastDistance;
  private int gestureState=0;
  private float scale=1;
  private PointF midPoint;


  private PageFetchCallback fetchCallback;

  public PtPrintPreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
    gestureDetector = null;
    setOnTouchListener(this);
    setFocusable(true);
    setClickable(true);
    setLongClickable(true);
    setBackgroundColor(Color.GRAY);

    midPoint = new PointF();
    gestureDetector = new GestureDetector(context, this);
  }

  /**
   * Reads pointers 0 and 1, so callers check for two pointers first.
   */
  private static float distance(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return FloatMath.sqrt(x * x + y * y);
  }

  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (bitmap != null) {
      // The fit takes the larger of the two ratios and keeps it only when it is below 1. Example:
      // a 1000×800 bitmap in a 500×600 view gives 0.5 and 0.75, so scale becomes 0.75; a result at
      // or above 1 leaves the scale at 1.
      if (needsFit && scale == 1) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float w = getWidth();
        float h = getHeight();
        float sx = w / bw;
        float sy = h / bh;
        float s = sx > sy ? sx : sy;
        scale = (s < 1 && s > 0) ? s : 1;
        needsFit = false;
      }
      canvas.scale(scale, scale);
      // The bitmap is drawn 3 units in from the top-left corner after the canvas is scaled, so the
      // margin scales too.
      float ox = 3;
      float oy = 3;
      canvas.drawBitmap(bitmap, ox, oy, paint);
    }
  }

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    gestureState = 3;
    return false;
  }

  public void onLongPress(MotionEvent e) {
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    scrollBy((int)distanceX, (int)distanceY);
    gestureState = 1;
    return true;
  }

  public void onShowPress(MotionEvent e) {
  }

  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  public boolean onTouch(View v, MotionEvent event) {
    final float  SCALE_MINIMUM = 0.5f, SCALE_MAXIMUM = 1.5f, SCALE_DELTA = 10f;
    switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        // A pinch only starts when exactly two pointers are down. The starting finger distance is
        // the first base for the zoom ratio.
        if (event.getPointerCount() == 2) {
          lastDistance = PtPrintPreviewView.distance(event);
          midPoint.x = (event.getX(0) + event.getX(1)) / 2;
          midPoint.y = (event.getY(0) + event.getY(1)) / 2;
          gestureState = 2;
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
      // On pointer up the count still includes the lifting finger, so a count of 2 means a pinch
      // has just ended.
      case MotionEvent.ACTION_UP:
      {
        if (event.getPointerCount() == 2) {
          lastDistance = 1;
          if (gestureState == 2) gestureState = 4;
        }
        break;
      }
      case MotionEvent.ACTION_MOVE:
        if (event.getPointerCount() == 2 && gestureState == 2) {
          float d = PtPrintPreviewView.distance(event);
          // Distances of 10 pixels or less are ignored. Example: last 200, now 220 and scale 1
          // give 1.1. The result is clamped to 0.5..1.5 and redrawn only if it changed.
          if (d > SCALE_DELTA) {
            float s = (d / lastDistance) * scale;
            lastDistance = d;
            s = (s < SCALE_MINIMUM) ? SCALE_MINIMUM : s;
            s = (s > SCALE_MAXIMUM) ? SCALE_MAXIMUM : s;
            if(s != scale) {
              scale = s;
              invalidate();
            }

          }
        }
        break;
      default:
        // Other actions, such as cancel, are not passed to the gesture detector.
        return false;
    }
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * Clamps the scroll to 0..bitmap width and 0..bitmap height in unscaled pixels. Without a bitmap
   * nothing scrolls. The view is only updated when the position actually changes.
   */
  public void scrollTo(int x, int y) {
    if (bitmap == null) return;
    int sx = this.getScrollX();
    int sy = this.getScrollY();
    int bw = bitmap.getWidth();
    int bh = bitmap.getHeight();
    if (x > bw) {
      x = bw;
    } else if(x < 0) {
      x = 0;
    }
    if (y > bh) {
      y = bh;
    } else if(y < 0) {
      y = 0;
    }
    if (sx != x || sy != y) {
      super.scrollTo(x, y);
    }
  }

  public void setFetchPageInterface(PageFetchCallback fetchInterface) {
    fetchCallback = fetchInterface;
  }

  public interface PageFetchCallback {
  }
}
