/*
 * Shows a single preview bitmap from a PrintPagePreviewProvider that can be panned with one finger
 * and pinch-zoomed with two. loadPage and restartPreview fetch the bitmap and pick a shrink-to-fit
 * scale, and onTouch tracks the pinch, setting scale and the anchor scrollOrigin. The
 * GestureDetector routes drags to scrollBy, which goes through the clamping scrollTo override, and
 * onDraw paints the bitmap at that scale and scroll. A double tap calls setPageFlag(false, 0) on
 * the provider, which must be set before any of these run.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SinglePagePreview extends View
      implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener
{
   protected GestureDetector gestureDetector;
   private Paint paint;
   private Bitmap currentBitmap;
   private boolean needsFit;
   private PrintPagePreviewProvider previewBridge;
   private float scale;
   /**
    * Set to 1 by a pan, 2 while a pinch is active, 3 by a fling and 4 when a pinch ends. onScroll
    * pans in every state except 2.
    */
   private int gestureState;
   /**
    * Pinch midpoint in scrolled content coordinates. It shifts the drawing by scrollOrigin ×
    * (scale - 1) and is zeroed when a pinch ends or the preview restarts.
    */
   private PointF scrollOrigin;
   private PointF pinchMidpoint;
   private float pinchStartDistance;
   private float pinchStartScale;

   public SinglePagePreview(Context context, AttributeSet attrs)
   {
      super(context, attrs);

      this.gestureState = 0;
      this.paint = new Paint();
      this.scale = 1.0F;
      setOnTouchListener(this);
      setFocusable(true);
      setClickable(true);
      setLongClickable(true);
      this.scrollOrigin = new PointF();
      this.pinchMidpoint = new PointF();

      this.gestureDetector = new GestureDetector(context, this);
   }

   /**
    * Returns the larger of the width and height ratios, used only when it shrinks. For example, a
    * 2000 × 2000 bitmap in a 1000 × 1600 view gives max(0.5, 0.8) = 0.8, so the height fits and
    * the width overflows and can be panned. A view with no size yet gives 0 and falls back to 1.
    */
   private float computeFitScale(float bitmapWidth, float bitmapHeight)
   {
      float scaleX = getWidth() / bitmapWidth;
      float scaleY = getHeight() / bitmapHeight;
      float scaleWithoutZoom = scaleX > scaleY ? scaleX : scaleY;

      // Only shrink; anything not strictly between 0 and 1 falls back to 1
      if (!(scaleWithoutZoom < 1.0F) || !(scaleWithoutZoom > 0.0F)) {
         return 1.0F;
      }
      return scaleWithoutZoom;
   }

   /**
    * Converts a view-relative point into content coordinates by adding the current scroll.
    */
   private void toContentPoint(PointF screenPoint, PointF contentPoint)
   {
      float x = screenPoint.x + getScrollX();
      float y = screenPoint.y + getScrollY();
      contentPoint.x = x;
      contentPoint.y = y;
   }

   /**
    * Needs at least two pointers in the event.
    */
   private static float pointerDistance(MotionEvent event)
   {
      float dx = event.getX(0) - event.getX(1);
      float dy = event.getY(0) - event.getY(1);
      return FloatMath.sqrt(dx * dx + dy * dy);
   }

   /**
    * Drops the reference without recycling; the next draw then asks the provider to show its
    * no-preview page.
    */
   public final void clear() {
      this.currentBitmap = null;
   }

   /**
    * Clears the bitmap and, when loadCurrent is set, calls loadPage(true) up to getPageCount()
    * times, stopping at the first non-null bitmap. needsFit lets onDraw redo the fit once the view
    * has a size, and super.scrollTo bypasses the clamp.
    */
   public final void restartPreview(boolean loadCurrent) {
      this.currentBitmap = null;
      if (loadCurrent) {
         for (int i = 0; i < this.previewBridge.getPageCount(); i++) {
            loadPage(true);
            if (this.currentBitmap != null) {
               break;
            }
         }
      }
      this.needsFit = true;
      this.scrollOrigin.set(0.0F, 0.0F);
      super.scrollTo(0, 0);
   }

   /**
    * Takes the footer bitmap when showFooter is true, else the header bitmap. On success, scroll
    * returns to the origin, the fit scale is recomputed and true is returned. On null, the
    * previous bitmap and scale are restored and false is returned.
    */
   public final boolean loadPage(boolean showFooter) {
      Bitmap prevBitmap = this.currentBitmap;
      float prevScale = this.scale;

      this.currentBitmap = (showFooter ? this.previewBridge.getFooterBitmap() : this.previewBridge.getHeaderBitmap());

      this.scale = 1.0F;

      if (this.currentBitmap != null) {
         super.scrollTo(0, 0);
         this.scale = computeFitScale(this.currentBitmap.getWidth(), this.currentBitmap.getHeight());
         invalidate();
         return true;
      }

      this.currentBitmap = prevBitmap;
      this.scale = prevScale;
      return false;
   }

   @Override
   public boolean onDoubleTap(MotionEvent e)
   {
      this.previewBridge.setPageFlag(false, 0);
      return true;
   }

   @Override
   public boolean onDoubleTapEvent(MotionEvent e)
   {
      return false;
   }

   @Override
   public boolean onDown(MotionEvent e)
   {
      return false;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      if (willNotDraw()) return;

      this.paint.reset();

      // A recycled bitmap is not drawn, while a missing one makes the provider show its no-preview
      // page.
      if ((this.currentBitmap != null) && (!this.currentBitmap.isRecycled())) {
         // The fit is redone at most once per restart, and only while scale is still 1, so an
         // earlier fit or zoom is kept.
         if ((this.needsFit) && (this.scale == 1.0F)) {
            this.scale = computeFitScale(this.currentBitmap.getWidth(), this.currentBitmap.getHeight());
            this.needsFit = false;
         }

         canvas.scale(this.scale, this.scale);

         float offsetX = -getScrollX();
         float offsetY = -getScrollY();

         // The bitmap sits 3 px in from the scrolled origin and is moved further by scrollOrigin ×
         // (scale - 1). For example, an anchor x of 400 at scale 1.5 shifts it 200 canvas units
         // left.
         offsetX += 3.0F;
         offsetY += 3.0F;

         int dx = (int)(this.scrollOrigin.x * (this.scale - 1.0F));
         int dy = (int)(this.scrollOrigin.y * (this.scale - 1.0F));
         offsetX -= dx;
         offsetY -= dy;
         canvas.drawBitmap(this.currentBitmap, offsetX, offsetY, this.paint);
      }
      else if (this.currentBitmap == null)
         this.previewBridge.selectPage(R.id.preview_no_preview);
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
   {
      this.gestureState = 3;
      return false;
   }

   @Override
   public void onLongPress(MotionEvent e)
   {
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
   {
      // Pans unless a pinch is in progress; scrollBy passes through the clamping scrollTo below.
      if (this.gestureState != 2) {
         scrollBy((int)distanceX, (int)distanceY);
         this.gestureState = 1;
      }
      return true;
   }

   @Override
   public void onShowPress(MotionEvent e)
   {
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent e)
   {
      return false;
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e)
   {
      return false;
   }

   /**
    * Handles pinch zoom directly and passes down, move, up and pointer actions on to the gesture
    * detector for panning, flinging and double taps. Other actions return false.
    */
   @Override
   public boolean onTouch(View v, MotionEvent event) {
      boolean consumed = false;

      switch (event.getAction() & 0xFF) {
         case 5:
         case 0:
            // Exactly two pointers start a pinch. The starting distance and scale are stored, and
            // the midpoint becomes the zoom anchor.
            if (event.getPointerCount() == 2) {
               this.pinchStartDistance = pointerDistance(event);
               this.pinchStartScale = this.scale;
               this.pinchMidpoint.x = ((event.getX(0) + event.getX(1)) / 2.0F);
               this.pinchMidpoint.y = ((event.getY(0) + event.getY(1)) / 2.0F);
               toContentPoint(this.pinchMidpoint, this.scrollOrigin);
               this.gestureState = 2;
            }
            break;
         case 2:
            if ((event.getPointerCount() == 2) && (this.gestureState == 2)) {
               float newPinchDistance = pointerDistance(event);
               // Scale follows the distance ratio from the pinch start, clamped to [0.5, 1.5]; for
               // example, 200 px growing to 300 px from scale 0.8 gives 1.2. The anchor is
               // refreshed and the view redrawn only when the value changes.
               if (newPinchDistance > 10.0F) {
                  float currentScale = newPinchDistance / this.pinchStartDistance * this.pinchStartScale;
                  if (currentScale < 0.5F)
                     currentScale = 0.5F;
                  else if (currentScale > 1.5F)
                     currentScale = 1.5F;
                  if (currentScale != this.scale) {
                     toContentPoint(this.pinchMidpoint, this.scrollOrigin);
                     this.scale = currentScale;
                     invalidate();
                  }
               }
            }

            break;
         case 1:
         case 6:
            // When one of two pointers lifts, the pinch ends and the anchor returns to zero, so
            // the drawing offset no longer depends on it.
            if (event.getPointerCount() == 2) {
               this.pinchStartDistance = 1.0F;
               if (this.gestureState == 2) {
                  this.gestureState = 4;
                  this.pinchMidpoint.set(0.0F, 0.0F);
                  this.scrollOrigin.set(0.0F, 0.0F);
               }
            }
            break;
         default:
            return false;
      }
      consumed = this.gestureDetector.onTouchEvent(event);
      return consumed;
   }

   /**
    * Clamps the scroll position to 0..bitmap width and 0..bitmap height in unscaled pixels, or to
    * 0 when there is no bitmap. It moves only when the position changes.
    */
   @Override
   public void scrollTo(int x, int y)
   {
      int curx = getScrollX();
      int cury = getScrollY();

      int endx = 0;
      int endy = 0;
      if (this.currentBitmap != null) {
         endx = this.currentBitmap.getWidth();
         endy = this.currentBitmap.getHeight();
      }

      if (x > endx) {
         x = endx;
      }
      else if (x < 0) {
         x = 0;
      }

      if (y > endy) {
         y = endy;
      }
      else if (y < 0) {
         y = 0;
      }

      if ((curx != x) || (cury != y))
         super.scrollTo(x, y);
   }

   public void setPreviewBridge(PrintPagePreviewProvider bridge)
   {
      this.previewBridge = bridge;
   }
}
