/*
 * SurfaceView base for the sheet view: keeps a clamped scroll position and screen size, turns drag
 * and fling callbacks into scrollTo calls, and redraws by locking the surface and calling onDraw.
 * setInitialize creates the gesture callback that surfaceChanged and sendCommand use, so it must
 * run first. Scrolling moves only while the grid view's sheet model mode is 0; otherwise
 * onScrollBlocked gets the request. Subclasses supply scroll bounds, drawing, bitmap capture and
 * the empty hooks.
 */
package cn.norvavio.moffice.spreadsheet.baseframe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Scroller;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

import unnamed.DebugAssert;
import unnamed.EventBridge;
import unnamed.EventCallbacks;
import unnamed.GestureAdapter;
import unnamed.PinchCallback;
import unnamed.PinchZoomController;
import unnamed.ZoomGestureHandler;

public class EvBaseView extends SurfaceView
  implements SurfaceHolder.Callback, EventCallbacks.TouchCallback
{
  private SurfaceHolder surfaceHolder = null;
  private Scroller scroller = null;
  private Display display = null;
  private int orientation = 0;
  /**
   * Last movement after axis snapping, used by both drag and fling.
   */
  private Point scrollDelta = new Point();
  /**
   * Edge flags, rewritten by each clampScroll.
   */
  private boolean atLeft = true;
  private boolean atTop = true;
  private boolean atRight = false;
  private boolean atBottom = false;
  protected PinchZoomController gestureCallback = null;
  protected EventBridge controller = null;
  /**
   * Start at the display size and are swapped and regrown on each orientation change.
   */
  protected int viewWidth = 0;
  protected int viewHeight = 0;
  protected int scrollX = 0;
  protected int scrollY = 0;
  protected boolean active = false;

  public EvBaseView(Context paramContext)
  {
    this(paramContext, null);
  }

  public EvBaseView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public EvBaseView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.surfaceHolder = getHolder();
    this.surfaceHolder.addCallback(this);
    this.surfaceHolder.setFormat(2);
    this.display = ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay();
    this.orientation = getResources().getConfiguration().orientation;
    this.viewWidth = this.display.getWidth();
    this.viewHeight = this.display.getHeight();
    setFocusable(true);
    setFocusableInTouchMode(true);
    setClickable(true);
    setLongClickable(true);
    this.scroller = new Scroller(paramContext);
  }

  // Snaps a nearly horizontal or nearly vertical movement onto its dominant axis.
  private void setScrollDelta(int paramInt1, int paramInt2)
  {
    // Example: (10, 3) gives 3/10 = 0.3 < 0.4, so y is dropped; (10, 5) keeps both because neither
    // ratio is below 0.4; a zero component passes both through.
    if ((paramInt1 != 0) && (paramInt2 != 0))
    {
      double d1 = Math.abs(paramInt1);
      double d2 = Math.abs(paramInt2);
      if (d2 / d1 < 0.4D)
      {
        this.scrollDelta.x = paramInt1;
        this.scrollDelta.y = 0;
      }
      else if (d1 / d2 < 0.4D)
      {
        this.scrollDelta.x = 0;
        this.scrollDelta.y = paramInt2;
      }
      else
      {
        this.scrollDelta.x = paramInt1;
        this.scrollDelta.y = paramInt2;
      }
    }
    else
    {
      this.scrollDelta.x = paramInt1;
      this.scrollDelta.y = paramInt2;
    }
  }

  @Override
  protected void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    int i = paramConfiguration.orientation;
    // Only a real orientation change swaps width and height; each is then raised to the display's
    // size if larger, so 480x800 rotated becomes 800x480.
    if (this.orientation != i)
    {
      this.orientation = i;
      int k = this.viewWidth;
      this.viewWidth = this.viewHeight;
      this.viewHeight = k;
      int j = this.display.getWidth();
      int m = this.display.getHeight();
      if (j > this.viewWidth)
        this.viewWidth = j;
      if (m > this.viewHeight)
        this.viewHeight = m;
      onViewSizeChanged(this.viewWidth, this.viewHeight);
    }
  }

  protected void onScrollBlocked(int paramInt1, int paramInt2)
  {
  }

  @Override
  public void onPointerDown(int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onDrawStart(int paramInt1, int paramInt2)
  {
    // A new drag stops any running fling so the two don't move the view at once.
    if (!this.scroller.isFinished())
      this.scroller.abortAnimation();
  }

  @Override
  public void onDrawMove(int paramInt1, int paramInt2)
  {
  }

  @Override
  public void onDrawEnd(int paramInt1, int paramInt2)
  {
    setScrollDelta(paramInt1, paramInt2);
    scrollBy(this.scrollDelta.x, this.scrollDelta.y);
  }

  @Override
  public void onScrollTo(int paramInt1, int paramInt2)
  {
    setScrollDelta(paramInt1, paramInt2);
    // Velocity is the negated snapped delta and the fling is bounded from -618 to the subclass
    // maximum on each axis; the posted computeScroll starts the step loop.
    this.scroller.fling(this.scrollX, this.scrollY, -this.scrollDelta.x, -this.scrollDelta.y, -618, getMaxScrollX(), -618, getMaxScrollY());
    post(new Runnable()
    {
      @Override
      public final void run()
      {
        EvBaseView.this.computeScroll();
      }
    });
  }

  public void onScrollChanged(int paramInt1, int paramInt2)
  {
  }

  protected void onViewSizeChanged(int paramInt1, int paramInt2)
  {
  }

  public void onSurfaceSizeChanged(int paramInt1, int paramInt2)
  {
  }

  @Override
  public void onZoomIn(int paramInt)
  {
  }

  @Override
  public void onZoomStep(int paramInt)
  {
  }

  @Override
  public void onZoomOut(int paramInt)
  {
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
  }

  /**
   * All four bounds default to 0, so without overrides clampScroll pins the position at 0.
   */
  public int getMinScrollX()
  {
    return 0;
  }

  public int getMaxScrollX()
  {
    return 0;
  }

  public int getMinScrollY()
  {
    return 0;
  }

  public int getMaxScrollY()
  {
    return 0;
  }

  public void onDestroy()
  {
    this.active = false;
  }

  public final void stopScroll()
  {
    if (!this.scroller.isFinished())
      this.scroller.abortAnimation();
  }

  protected final boolean isScrolling()
  {
    return !this.scroller.isFinished();
  }

  // Keeps the scroll position inside its bounds and records which edges are reached.
  protected final void clampScroll()
  {
    // Max is applied before min, so min wins if max < min; with both 0 the position stays 0 and
    // atLeft and atRight are both true.
    int i = getMaxScrollX();
    if (this.scrollX >= i)
      this.scrollX = i;
    int j = getMinScrollX();
    if (this.scrollX < j)
      this.scrollX = j;
    this.atLeft = this.scrollX == j;
    this.atRight = this.scrollX == i;
    int k = getMaxScrollY();
    if (this.scrollY >= k)
      this.scrollY = k;
    int m = getMinScrollY();
    if (this.scrollY < m)
      this.scrollY = m;
    this.atTop = this.scrollY == m;
    this.atBottom = this.scrollY == k;
  }

  @Override
  public void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
  }

  @Override
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
    int i = getResources().getConfiguration().orientation;
    int j = this.display.getWidth();
    int k = this.display.getHeight();
    // The reported orientation may not match the display yet, so trust the display size.
    switch (i)
    {
    // 1 is portrait and 2 landscape; the value is flipped when the display's width and height
    // disagree with it.
    case 1:
      if (j > k)
        i = 2;
      break;
    case 2:
      if (j < k)
        i = 1;
      break;
    default:
      break;
    }
    // Same swap-and-grow as onConfigurationChanged, skipped when that already recorded the new
    // orientation.
    if (this.orientation != i)
    {
      this.orientation = i;
      int m = this.viewWidth;
      this.viewWidth = this.viewHeight;
      this.viewHeight = m;
      if (j > this.viewWidth)
        this.viewWidth = j;
      if (k > this.viewHeight)
        this.viewHeight = k;
      String str = "android 2.1 check(" + this.orientation + "):" + this.viewWidth + "," + this.viewHeight;
      onViewSizeChanged(this.viewWidth, this.viewHeight);
    }
    // Every surface change runs the size hook, refreshes orientation and redraws; gestureCallback
    // must already be set.
    onSurfaceSizeChanged(paramInt2, paramInt3);
    this.gestureCallback.refreshOrientation();
    drawFrame();
  }

  public void setInitialize(Activity paramActivity)
  {
    // The activity must implement PinchCallback, or the cast throws ClassCastException.
    PinchCallback localPinchCallback = (PinchCallback)paramActivity;
    DebugAssert.checkNotNull("EvGestureCallback 对象不可以为空", localPinchCallback);
    this.gestureCallback = new ZoomGestureHandler(paramActivity, this, localPinchCallback);
    this.controller = EventBridge.getInstance();
  }

  /**
   * Requires setInitialize first, since it casts gestureCallback to ZoomGestureHandler and adds
   * the adapter as its listener.
   */
  public final void sendCommand(GestureAdapter paramGestureAdapter)
  {
    ((ZoomGestureHandler)this.gestureCallback).addListener(paramGestureAdapter);
  }

  @Override
  public final void onRefresh()
  {
    drawFrame();
  }

  protected final void drawFrame()
  {
    Canvas localCanvas = null;
    try
    {
      // Locks the holder as captureBitmap does, so a capture never overlaps a frame being drawn.
      synchronized (this.surfaceHolder)
      {
        localCanvas = this.surfaceHolder.lockCanvas();
        // lockCanvas gives null while the surface is unavailable, and the frame is skipped.
        if (localCanvas != null)
        {
          onDraw(localCanvas);
          this.surfaceHolder.unlockCanvasAndPost(localCanvas);
        }
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      // If onDraw threw after locking, the canvas is still unlocked and posted so the surface
      // isn't left locked.
      if (localCanvas != null)
        this.surfaceHolder.unlockCanvasAndPost(localCanvas);
    }
  }

  @Override
  public final void scrollBy(int paramInt1, int paramInt2)
  {
    scrollTo(this.scrollX + paramInt1, this.scrollY + paramInt2);
  }

  @Override
  public final synchronized void scrollTo(int paramInt1, int paramInt2)
  {
    // Any mode other than 0 hands the unclamped request to onScrollBlocked.
    if (SpreadsheetToolbarManager.gridSurfaceView.getSheetModel().mode == 0)
    {
      this.scrollX = paramInt1;
      this.scrollY = paramInt2;
      // Clamped before onScrollChanged so the hook and the redraw see the in-bounds position.
      clampScroll();
      onScrollChanged(this.scrollX, this.scrollY);
      drawFrame();
    }
    else
    {
      onScrollBlocked(paramInt1, paramInt2);
    }
  }

  @Override
  public void computeScroll()
  {
    // While the fling runs, each step scrolls to its current position and reposts itself.
    if (!this.scroller.computeScrollOffset())
    {
      final SheetLayout localSheetLayout = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState;
      // Once the fling ends in a nonzero mode, a check 888 ms later switches mode 2 to 1 and
      // refreshes the grid if no new fling has started.
      if (localSheetLayout.mode != 0)
        UiDispatcher.postDelayed(new Runnable()
        {
          @Override
          public final void run()
          {
            if ((EvBaseView.this.scroller.isFinished()) && (localSheetLayout.mode == 2))
            {
              localSheetLayout.mode = 1;
              SpreadsheetToolbarManager.gridSurfaceView.onRefresh();
            }
          }
        }, 888L);
    }
    else
    {
      scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
      post(new Runnable()
      {
        @Override
        public final void run()
        {
          EvBaseView.this.computeScroll();
        }
      });
    }
  }

  /**
   * The base createBitmap returns null, so subclasses must override it to capture an image.
   */
  public final Bitmap captureBitmap(int paramInt1, int paramInt2)
  {
    synchronized (this.surfaceHolder)
    {
      Bitmap localBitmap = createBitmap(paramInt1, paramInt2);
      return localBitmap;
    }
  }

  protected Bitmap createBitmap(int paramInt1, int paramInt2)
  {
    return null;
  }
}
