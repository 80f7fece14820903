/*
 * A SurfaceView base class that scrolls a content area larger than itself and paints it straight
 * onto the surface. The scroll offset lives in scrollX and scrollY, not the View fields, and is
 * kept in range by ScrollIndicator. Subclasses supply drawContent, and drawSurface or drawRegion
 * lock the holder, shift the canvas by the inset minus the scroll, draw, then let ScrollIndicator
 * draw its edge indicators. Moving the scroll sets the scrolling flag and cancels the indicator's
 * runnable. scheduleRedraw clears the flag, reposts that runnable after 300 ms and repaints.
 * Insets come from the host through layoutSurface and take the place of normal view padding.
 */
package cn.norvavio.moffice.writer.view.baseframe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public abstract class TextSurfaceView extends SurfaceView
{
  protected int contentHeight = 0;
  protected int contentWidth = 0;
  protected ArrayList<AnchoredPopup> drawListeners = new ArrayList<>();
  protected RedrawRunnable postRunnable = null;
  protected FlingScroller flingScroller = null;
  protected TextSurfaceTouchListener touchListener = null;
  protected DisplayMetrics displayMetrics = new DisplayMetrics();
  protected int insetLeft = 0;
  protected int insetTop = 0;
  protected int insetRight = 0;
  protected int insetBottom = 0;
  protected int scrollX = 0;
  protected int scrollY = 0;
  protected int visibleWidth = 0;
  protected int visibleHeight = 0;
  protected ScrollIndicator scrollController = null;
  protected SurfaceHolder surfaceHolder = null;
  protected SurfaceStateCallback surfaceCallback = null;
  /**
   * Set by setScrollPosition when the offset really moves and cleared by scheduleRedraw, which
   * only acts while it is set.
   */
  boolean scrolling = false;
  /**
   * Set by onDown and cleared on release, on cancel, on a started fling and by dispose.
   */
  boolean touchDown = false;
  int layoutWidth = 0;
  int layoutHeight = 0;
  /**
   * Becomes true the first time layoutSurface gets a non-empty rectangle. Nothing in this class
   * clears it.
   */
  boolean sizeKnown = false;
  Rect dirtyRect = new Rect();
  /**
   * scheduleRedraw passes the negation of this flag as the transparent argument and then resets it
   * to false.
   */
  boolean partialRedraw = false;
  protected Runnable flingRunnable = new Runnable()
  {
    public final void run()
    {
      // Advances the fling by one step and reposts itself for the next frame until the scroller is done
      if (!TextSurfaceView.this.flingScroller.computeScrollOffset())
      {
        TextSurfaceView.this.finishScroll();
      }
      else
      {
        TextSurfaceView.this.setScrollPosition(TextSurfaceView.this.flingScroller.getCurrX(), TextSurfaceView.this.flingScroller.getCurrY());
        TextSurfaceView.this.postOnAnimation(TextSurfaceView.this.flingRunnable);
      }
    }
  };
  /**
   * One-shot refresh queued by layoutSurface when the insets change. It is posted after the next
   * dispatchDraw or host draw.
   */
  private Runnable pendingPost = null;

  public TextSurfaceView(Context context)
  {
    super(context, null, android.R.attr.scrollViewStyle);
    init(context);
  }

  public TextSurfaceView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet, android.R.attr.scrollViewStyle);
    init(context);
  }

  public TextSurfaceView(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    init(context);
  }

  /**
   * removeCallbacks runs first so the runnable is never queued twice. Posting instead of running
   * defers refreshSurface until after the current draw pass.
   */
  private void flushPending()
  {
    if (this.pendingPost != null)
    {
      removeCallbacks(this.pendingPost);
      post(this.pendingPost);
      this.pendingPost = null;
    }
  }

  private void init(Context context)
  {
    this.surfaceCallback = new SurfaceStateCallback(this);
    this.surfaceHolder = getHolder();
    this.surfaceHolder.addCallback(this.surfaceCallback);
    setFocusable(true);
    setFocusableInTouchMode(true);
    setClickable(true);
    setLongClickable(true);
    this.touchListener = new TextSurfaceTouchListener(context, this);
    setOnTouchListener(this.touchListener);
    this.flingScroller = new FlingScroller(context);
    this.scrollController = new ScrollIndicator(this);
    this.postRunnable = new RedrawRunnable();
    setHorizontalScrollBarEnabled(true);
    setVerticalScrollBarEnabled(true);
  }

  /**
   * Overrides View.scrollTo so the offset is kept in this class's own fields. A repaint is
   * scheduled only when the requested position differs.
   */
  public void scrollTo(int x, int y)
  {
    if ((x != this.scrollX) || (y != this.scrollY))
    {
      setScrollPosition(x, y);
      scheduleRedraw();
    }
  }

  /**
   * clampScrollPosition may change the values just assigned, so the change test compares the
   * clamped values with the old ones. No drawing happens here; scrollTo adds scheduleRedraw, while
   * scrollByDelta and the fling loop do not.
   */
  private void setScrollPosition(int x, int y)
  {
    int i = this.scrollX;
    int j = this.scrollY;
    this.scrollX = x;
    this.scrollY = y;
    this.scrollController.clampScrollPosition();
    if ((i != this.scrollX) || (j != this.scrollY))
    {
      // Only the first move of a scroll cancels the indicator runnable; later moves skip this
      // until scheduleRedraw clears the flag.
      if (!this.scrolling)
      {
        this.scrolling = true;
        cancelPendingRedraw();
      }
      onScrollChanged(this.scrollX, this.scrollY, i, j);
      onSurfaceScrolled(this.scrollX, this.scrollY, this.scrollX + visibleWidth(), this.scrollY + visibleHeight());
    }
  }

  /**
   * After onScrollChanged: the visible area of the content is now left, top, right, bottom.
   */
  protected void onSurfaceScrolled(int left, int top, int right, int bottom)
  {
  }

  protected abstract int getBackgroundColor();

  protected abstract void drawContent(Canvas canvas, boolean needsRefresh, boolean transparent);

  protected abstract void refreshLayout();

  public abstract void refreshSurface();

  public abstract void onPaddingChanged(int left, int top, int right, int bottom);

  protected final void addDrawListener(AnchoredPopup listener)
  {
    if (!this.drawListeners.contains(listener))
      this.drawListeners.add(listener);
  }

  /**
   * Removes the runnable that scheduleRedraw posts with a 300 ms delay.
   */
  public void cancelPendingRedraw()
  {
    ScrollIndicator scrollIndicator = this.scrollController;
    scrollIndicator.surfaceView.removeCallbacks(scrollIndicator.scrollRunnable);
  }

  protected int computeHorizontalScrollOffset()
  {
    return Math.max(0, super.computeHorizontalScrollOffset());
  }

  /**
   * Widens the range when the offset is past either end, so the scroll bar shrinks instead of
   * leaving the track. Example: content 1000, visible 400, so the largest normal offset is 600; at
   * scrollX 700 the range is 1100, and at -50 it is 1050.
   */
  protected int computeHorizontalScrollRange()
  {
    int i = visibleWidth();
    int j = this.contentWidth;
    int k = this.scrollX;
    int m = Math.max(0, j - i);
    if (k < 0)
      j -= k;
    else if (k > m)
      j += k - m;
    return j;
  }

  protected int computeVerticalScrollOffset()
  {
    return Math.max(0, super.computeVerticalScrollOffset());
  }

  /**
   * Same rule as the horizontal range, applied to content height and scrollY.
   */
  protected int computeVerticalScrollRange()
  {
    int i = visibleHeight();
    int j = this.contentHeight;
    int k = this.scrollY;
    int m = Math.max(0, j - i);
    if (k < 0)
      j -= k;
    else if (k > m)
      j += k - m;
    return j;
  }

  /**
   * The view system draws first, then any queued refresh is posted.
   */
  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
    flushPending();
  }

  /**
   * Resets only the scroll offset and touch flags; content size and insets are left as they are.
   */
  public void dispose()
  {
    this.scrollX = 0;
    this.scrollY = 0;
    this.scrolling = false;
    this.touchDown = false;
  }

  /**
   * Reports the visible window in content coordinates, not view coordinates.
   */
  public void getDrawingRect(Rect outRect)
  {
    outRect.left = this.scrollX;
    outRect.top = this.scrollY;
    outRect.right = (this.scrollX + visibleWidth());
    outRect.bottom = (this.scrollY + visibleHeight());
  }

  /**
   * Shrinks the hit area by the insets, so touches in the inset bands fall outside it.
   */
  public void getHitRect(Rect outRect)
  {
    super.getHitRect(outRect);
    outRect.left = (outRect.left + this.insetLeft);
    outRect.top = (outRect.top + this.insetTop);
    outRect.right = (outRect.right - this.insetRight);
    outRect.bottom = (outRect.bottom - this.insetBottom);
  }

  /**
   * Each padding getter returns the inset from layoutSurface rather than real view padding, so all
   * visible-size math in this class uses the insets.
   */
  public int getPaddingBottom()
  {
    return this.insetBottom;
  }

  public int getPaddingLeft()
  {
    return this.insetLeft;
  }

  public int getPaddingRight()
  {
    return this.insetRight;
  }

  public int getPaddingTop()
  {
    return this.insetTop;
  }

  /**
   * Empty on purpose, so view-system invalidation never repaints the surface. Repaints go through
   * drawSurface, drawRegion or postInvalidate.
   */
  public void invalidate()
  {
  }

  public final void invalidateRect(Rect rect, boolean needsRefresh, boolean transparent)
  {
    drawRegion(rect.left, rect.top, rect.right, rect.bottom, needsRefresh, transparent);
  }

  public final void invalidateRegion(int left, int top, int right, int bottom, boolean needsRefresh, boolean transparent)
  {
    drawRegion(left, top, right, bottom, needsRefresh, transparent);
  }

  protected void onConfigurationChanged(Configuration configuration)
  {
    updateDisplayMetrics();
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * Always measures to the display size, whatever the specs say. The metrics are read once, while
   * widthPixels is still 0, and the context is assumed to be an Activity.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (this.displayMetrics.widthPixels == 0)
      ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
    setMeasuredDimension(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
  }

  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
  }

  /**
   * Instead of invalidating, this posts refreshSurface to the view's message queue.
   */
  public void postInvalidate()
  {
    post(new Runnable()
    {
      public final void run()
      {
        TextSurfaceView.this.refreshSurface();
      }
    });
  }

  /**
   * Takes a region in content coordinates. It returns early when the surface is not ready or the
   * region misses the viewport.
   */
  private void drawRegion(int left, int top, int right, int bottom, boolean needsRefresh, boolean transparent)
  {
    // Only draw when the region intersects the visible viewport
    boolean bool1 = (left < this.scrollX + visibleWidth()) && (this.scrollX < right)
        && (top < this.scrollY + visibleHeight()) && (this.scrollY < bottom);
    if ((!bool1) || (!isSurfaceReady()))
      return;
    Canvas canvas = null;
    try
    {
      synchronized (this.surfaceHolder)
      {
        int i = getPaddingLeft();
        int j = getPaddingRight();
        int k = getPaddingTop();
        int m = getPaddingBottom();
        int n = getMeasuredWidth();
        int i1 = getMeasuredHeight();
        int i2 = this.scrollX;
        int i3 = this.scrollY;
        this.visibleWidth = (n - i - j);
        this.visibleHeight = (i1 - k - m);
        this.dirtyRect.set(left, top, right, bottom);
        // Moves the region into view coordinates. For example, with insetLeft 10 and scrollX 200,
        // a region starting at 250 starts at 60 on the surface.
        this.dirtyRect.offset(i - i2, k - i3);
        // Only the right and bottom edges are clipped, to the inner edge of the right and bottom
        // insets.
        this.dirtyRect.right = Math.min(this.dirtyRect.right, getMeasuredWidth() - getPaddingRight());
        this.dirtyRect.bottom = Math.min(this.dirtyRect.bottom, getMeasuredHeight() - getPaddingBottom());
        // lockCanvas may return null, for example when the surface is gone, and then nothing is
        // drawn.
        canvas = this.surfaceHolder.lockCanvas(this.dirtyRect);
        if (canvas != null)
        {
          canvas.save();
          canvas.translate(i - i2, k - i3);
          drawContent(canvas, needsRefresh, transparent);
          canvas.restore();
          this.scrollController.drawEdgeIndicators(canvas, this.visibleWidth, this.visibleHeight);
          this.surfaceHolder.unlockCanvasAndPost(canvas);
        }
      }
    }
    catch (Throwable throwable)
    {
      // Any failure is printed, and a canvas that was locked is still posted back.
      throwable.printStackTrace();
      if (canvas != null)
        this.surfaceHolder.unlockCanvasAndPost(canvas);
    }
  }

  /**
   * Both redraw variants pass fillBackground false, so they lock only the visible area and paint
   * no background; they differ only in needsRefresh.
   */
  public final void redrawFull(boolean transparent)
  {
    drawSurface(false, transparent, false);
  }

  public final void redrawPartial(boolean needsRefresh, boolean transparent)
  {
    drawSurface(needsRefresh, transparent, false);
  }

  protected final void removeDrawListener(AnchoredPopup listener)
  {
    if (this.drawListeners.contains(listener))
      this.drawListeners.remove(listener);
  }

  /**
   * Repaints the whole visible area. With fillBackground the entire surface is locked and filled
   * with the background colour first, so the inset bands get painted too.
   */
  protected final void drawSurface(boolean needsRefresh, boolean transparent, boolean fillBackground)
  {
    Canvas canvas = null;
    if (!isSurfaceReady())
      return;
    try
    {
      synchronized (this.surfaceHolder)
      {
        int i = getPaddingLeft();
        int j = getPaddingRight();
        int k = getPaddingTop();
        int m = getPaddingBottom();
        int n = getMeasuredWidth();
        int i1 = getMeasuredHeight();
        int i2 = this.scrollX;
        int i3 = this.scrollY;
        this.visibleWidth = (n - i - j);
        this.visibleHeight = (i1 - k - m);
        this.dirtyRect.set(i, k, i + this.visibleWidth, k + this.visibleHeight);
        if (fillBackground)
          canvas = this.surfaceHolder.lockCanvas();
        else
          canvas = this.surfaceHolder.lockCanvas(this.dirtyRect);
        if (canvas != null)
        {
          if (fillBackground)
          {
            int i4 = getBackgroundColor();
            canvas.drawColor(i4);
          }
          canvas.save();
          // dirtyRect.left and top equal the left and top insets, so this is the same shift that
          // drawRegion uses.
          canvas.translate(-i2 + this.dirtyRect.left, -i3 + this.dirtyRect.top);
          drawContent(canvas, needsRefresh, transparent);
          canvas.restore();
          this.scrollController.drawEdgeIndicators(canvas, this.visibleWidth, this.visibleHeight);
          this.surfaceHolder.unlockCanvasAndPost(canvas);
        }
      }
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      if (canvas != null)
        this.surfaceHolder.unlockCanvasAndPost(canvas);
    }
  }

  public void scrollBy(int dx, int dy)
  {
    scrollTo(dx + this.scrollX, dy + this.scrollY);
  }

  public final void scrollByDelta(int dx, int dy)
  {
    setScrollPosition(dx + this.scrollX, dy + this.scrollY);
  }

  public final void scrollToX(int x)
  {
    scrollTo(x, this.scrollY);
  }

  /**
   * Velocities below 500 in either axis are dropped, and they are negated to move the offset
   * against the finger. Example: (300, -1200) becomes a scroller velocity of (0, 1200).
   * getMinScrollX and getMinScrollY are passed as the scroller's upper bounds, and flingRunnable
   * then steps the fling each frame.
   */
  public final void fling(int velocityX, int velocityY)
  {
    if (Math.abs(velocityX) < 500)
      velocityX = 0;
    if (Math.abs(velocityY) < 500)
      velocityY = 0;
    if ((velocityX != 0) || (velocityY != 0))
    {
      this.flingScroller.fling(this.scrollX, this.scrollY, -velocityX, -velocityY, 0, this.scrollController.getMinScrollX(), 0, this.scrollController.getMinScrollY());
      post(this.flingRunnable);
      this.touchDown = false;
    }
  }

  public final boolean isFlinging()
  {
    return (this.flingScroller != null) && (!this.flingScroller.isFinished());
  }

  public final void markTouchDown()
  {
    this.touchDown = true;
  }

  /**
   * While a fling runs the repaint is skipped here; finishScroll does it when the fling ends.
   */
  public final void onTouchCancel()
  {
    this.touchDown = false;
    if (!isFlinging())
      scheduleRedraw();
  }

  public final void onTouchRelease()
  {
    this.touchDown = false;
    if (!isFlinging())
      scheduleRedraw();
  }

  /**
   * refreshSurface runs first, then scheduleRedraw, which repaints only if the scrolling flag is
   * still set.
   */
  public final void finishScroll()
  {
    refreshSurface();
    scheduleRedraw();
  }

  /**
   * Once the scroll stops, the indicator runnable is reposted after 300 ms and lastActivityTime is
   * stamped.
   */
  public void scheduleRedraw()
  {
    if (this.scrolling)
    {
      this.scrolling = false;
      ScrollIndicator scrollIndicator = this.scrollController;
      scrollIndicator.lastActivityTime = System.currentTimeMillis();
      scrollIndicator.surfaceView.postDelayed(scrollIndicator.scrollRunnable, 300L);
      redrawPartial(false, !this.partialRedraw);
      this.partialRedraw = false;
    }
  }

  public void setFlingMaxOffset(int maxSpeed)
  {
    this.flingScroller.setMaxSpeed(maxSpeed);
  }

  public final void smoothScrollBy(int dx, int dy)
  {
    this.scrollController.smoothScrollBy(dx, dy);
  }

  public final boolean isAtEnd()
  {
    return this.scrollController.isAtBottom();
  }

  public final boolean isAtStart()
  {
    return this.scrollController.isAtTop();
  }

  /**
   * Unlike the draw methods, this does not check isSurfaceReady first. Each lock that returns null
   * simply skips its fill.
   */
  public final void clearSurface()
  {
    synchronized (this.surfaceHolder)
    {
      Canvas localCanvas1= this.surfaceHolder.lockCanvas(null);
      if (localCanvas1 != null)
      {
        int i = getBackgroundColor();
        localCanvas1.drawColor(i);
        this.surfaceHolder.unlockCanvasAndPost(localCanvas1);
      }
      Canvas localCanvas2 = this.surfaceHolder.lockCanvas(null);
      if (localCanvas2 != null)
      {
        int j = getBackgroundColor();
        localCanvas2.drawColor(j);
        this.surfaceHolder.unlockCanvasAndPost(localCanvas2);
      }
      return;
    }
  }

  public final int getContentHeight()
  {
    return this.contentHeight;
  }

  public final int getContentWidth()
  {
    return this.contentWidth;
  }

  public final int getLayoutHeight()
  {
    return this.layoutHeight;
  }

  public final int getLayoutWidth()
  {
    return this.layoutWidth;
  }

  /**
   * Adds the insets, so the result is the screen position of the visible content's top-left
   * corner.
   */
  public final void getScreenLocation(int[] arrayOfInt)
  {
    super.getLocationOnScreen(arrayOfInt);
    arrayOfInt[0] = (arrayOfInt[0] + this.insetLeft);
    arrayOfInt[1] = (arrayOfInt[1] + this.insetTop);
  }

  public final int getScrollOffsetX()
  {
    return this.scrollX;
  }

  public final int getScrollOffsetY()
  {
    return this.scrollY;
  }

  public final void getWindowLocation(int[] arrayOfInt)
  {
    super.getLocationInWindow(arrayOfInt);
    arrayOfInt[0] = (arrayOfInt[0] + this.insetLeft);
    arrayOfInt[1] = (arrayOfInt[1] + this.insetTop);
  }

  public final void flushPendingDraw()
  {
    flushPending();
  }

  public final void updateDisplayMetrics()
  {
    ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
  }

  /**
   * Walks the list by index and skips null entries; it is called after every layoutSurface so
   * anchored popups follow the new insets.
   */
  public final void notifyDrawListeners()
  {
    int i = this.drawListeners.size();
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      AnchoredPopup anchorPopListener = this.drawListeners.get(j);
      if (anchorPopListener != null)
        anchorPopListener.updatePosition();
    }
  }

  public final boolean isScrolling()
  {
    return this.scrolling;
  }

  public final boolean isSizeKnown()
  {
    return this.sizeKnown;
  }

  public final boolean isSurfaceReady()
  {
    return (this.surfaceCallback != null) && (this.surfaceCallback.isSurfaceReady());
  }

  public final Rect visibleRect()
  {
    Rect rect = new Rect();
    getDrawingRect(rect);
    return rect;
  }

  /**
   * Computed from the measured size on every call, whereas the visibleWidth field is updated only
   * while drawing.
   */
  public final int visibleWidth()
  {
    return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
  }

  public final int visibleHeight()
  {
    return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
  }

  /**
   * Called by TextSurfaceViewHost with the host's rectangle in this view's coordinates; the insets
   * become the gaps between that rectangle and this view's edges. Example: measured 1080x1920 and
   * rectangle (0,100,1080,1800) give insets 0, 100, 0 and 120.
   */
  protected void layoutSurface(int left, int top, int right, int bottom)
  {
    layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    if (this.displayMetrics.widthPixels == 0)
      ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
    if ((right > left) && (bottom > top))
      this.sizeKnown = true;
    int i = getMeasuredWidth() - right;
    int j = getMeasuredHeight() - bottom;
    int k = getPaddingLeft();
    int m = getPaddingTop();
    int n = getPaddingRight();
    int i1 = getPaddingBottom();
    if ((left != k) || (top != m) || (i != n) || (j != i1))
    {
      this.insetLeft = left;
      this.insetTop = top;
      this.insetRight = i;
      this.insetBottom = j;
      // Right and bottom insets are capped so the visible width and height never go below 0.
      if (getMeasuredWidth() - this.insetLeft - this.insetRight < 0)
        this.insetRight = (getMeasuredWidth() - this.insetLeft);
      if (getMeasuredHeight() - this.insetTop - this.insetBottom < 0)
        this.insetBottom = (getMeasuredHeight() - this.insetTop);
      if (isSurfaceReady())
      {
        // The clamp runs first so the offset stays valid for the new visible size.
        boolean bool3 = this.scrollController.clampScrollPosition();
        // True when only the bottom inset grew
        boolean bool4 = (k == this.insetLeft) && (m == this.insetTop) && (n == this.insetRight) && (i1 < this.insetBottom);
        // A refresh is queued unless the only change is a larger bottom inset and the clamp
        // reported no change. At most one refresh is queued at a time.
        if (((bool3) || (!bool4)) && (this.pendingPost == null))
          this.pendingPost = this.postRunnable;
        onPaddingChanged(k, m, n, i1);
      }
    }
    notifyDrawListeners();
  }

  /**
   * Returns whether the size changed, and refreshes at once when clampScrollPosition reports true.
   */
  public final boolean setContentSize(int width, int height)
  {
    int i = this.contentWidth;
    int j = this.contentHeight;
    this.contentWidth = width;
    this.contentHeight = height;
    if (this.scrollController.clampScrollPosition())
      refreshSurface();
    return (i != this.contentWidth) || (j != this.contentHeight);
  }

  public final void setLayoutSize(int width, int height)
  {
    this.layoutWidth = width;
    this.layoutHeight = height;
  }

  public final void stopFling(boolean finished)
  {
    this.flingScroller.forceFinished(finished);
  }

  /**
   * Posted as pendingPost by layoutSurface, through flushPending.
   */
  private final class RedrawRunnable
    implements Runnable
  {
    private RedrawRunnable()
    {
    }

    public final void run()
    {
      TextSurfaceView.this.refreshSurface();
    }
  }
}
