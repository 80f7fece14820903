/*
 * Shows one page at a time from a PageCache and lets the user drag or fling horizontally to turn
 * pages, drawing the neighbouring page beside the current one while the offset is non-zero. Touch
 * moves and Scroller steps both feed pixel deltas into scrollBy. Once the offset passes half the
 * view width, scrollBy turns the page in the cache and re-bases the offset so nothing jumps on
 * screen. With no finger down and no fling running, the offset animates back to zero. The cache
 * calls onCacheUpdated to trigger redraws.
 */
package cn.norvavio.moffice.writer.shell.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import unnamed.CanvasRenderer2;
import unnamed.ScreenUtil;

public class PreviewView extends View implements GestureDetector.OnGestureListener, PageCache.CacheListener {
    static final String TAG = PreviewView.class.getSimpleName();

    private boolean initialized;
    private int startPage;

    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private RectF pageRect = new RectF();

    private GestureDetector gestureDetector;
    private PageCache pageCache;
    private float scrollOffset;
    private Scroller scroller;
    private int lastScrollX;
    private PointF lastTouch = new PointF();
    private boolean touching;
    private int activePointerId;

    final boolean isRtl = ScreenUtil.isRtl(getContext());

    public PreviewView(Context context, CanvasRenderer2 renderer) {
        super(context);
        pageCache = new PageCache(renderer);
        gestureDetector = new GestureDetector(this);
        scroller = new Scroller(context);
        pageCache.setListener(this);
    }

    public void setStartNum(int startNum) {
        startPage = startNum;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The cache size is fixed once; later size changes only relayout bitmaps already rendered.
        if (pageCache.isSizeSet()) {
            return;
        }

        // Derives portrait dimensions from the window position: LTR with w 1000, h 600 at window y
        // 50 gives w 650, h 950, or 630 x 930 after 10 px padding on each side.
        if (isRtl) {
            if (h > w) {
                int[] xy = new int[] { 0, 0 };
                getLocationInWindow(xy);
                int s = xy[0] + w - xy[1];
                w = h - xy[0];
                h = s;
            }
        } else {
            if (w > h) {
                int[] xy = new int[] { 0, 0 };
                getLocationInWindow(xy);
                int s = w - xy[1];
                w = h + xy[1];
                h = s;
            }
        }
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        w = w - paddingLeft - paddingRight;
        h = h - paddingTop - paddingBottom;
        // The first sizing opens the start page; later sizings re-render the page already shown.
        if (pageCache.setViewSize(w, h)) {
            pageCache.reload();

            scrollOffset = 0;
            scroller.abortAnimation();

            if (!initialized) {
                pageCache.goToPage(startPage);
            } else {
                pageCache.goToPage(pageCache.getCurrentIndex());
            }

            initialized = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A positive offset means dragging right, which reveals the previous page one view width
        // to the left, right-aligned so it meets the current page. A negative offset shows the
        // next page to the right, left-aligned.
        if (scrollOffset > 0) {
            canvas.save();
            canvas.translate(scrollOffset, 0);
            drawPage(canvas, pageCache.getCurrentBitmap(), 1);
            canvas.translate(-getWidth(), 0);
            drawPage(canvas, pageCache.getPreviousBitmap(), 0);
            canvas.restore();
        } else if (scrollOffset < 0) {
            canvas.save();
            canvas.translate(scrollOffset, 0);
            drawPage(canvas, pageCache.getCurrentBitmap(), 1);
            canvas.translate(getWidth(), 0);
            drawPage(canvas, pageCache.getNextBitmap(), 2);
            canvas.restore();
        } else {
            drawPage(canvas, pageCache.getCurrentBitmap(), 1);
        }
    }

    private void drawPage(Canvas canvas, Bitmap bitmap, int align) {
        if (bitmap != null) {
            layoutPage(bitmap, align);
            if (!canvas.quickReject(pageRect, Canvas.EdgeType.BW)) {
                canvas.drawBitmap(bitmap, null, pageRect, paint);
            }
        }
    }

    /**
     * Fits the bitmap inside the padded area, keeping its aspect ratio, and centres it vertically.
     * Align 1 centres it, 0 puts it flush right, any other value flush left. Example: content 580
     * x 880 and bitmap 800 x 1000 give ratios 0.725 and 0.88, so 580 x 725 with top (880 - 725) /
     * 2 + 10 = 87.
     */
    private void layoutPage(Bitmap bitmap, int align) {
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final int contentWidth = viewWidth - paddingLeft - paddingRight;
        final int contentHeight = viewHeight - paddingTop - paddingBottom;

        int width;
        int height;
        float hRatio = contentWidth / (float) bitmapWidth;
        float vRatio = contentHeight / (float) bitmapHeight;
        if (hRatio < vRatio) {
            width = contentWidth;
            height = (int) (bitmapHeight * hRatio);
        } else {
            width = (int) (bitmapWidth * vRatio);
            height = contentHeight;
        }

        int left;
        int right;
        if (align == 1) {
            left = (contentWidth - width) / 2 + paddingLeft;
            right = left + width;
        } else if (align == 0) {
            right = viewWidth;
            left = right - width;
        } else {
            left = 0;
            right = left + width;
        }
        int top = (contentHeight - height) / 2 + paddingTop;
        int bottom = top + height;

        pageRect.set(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only flings are used from the detector; dragging follows the active pointer by id so
        // that a second finger doesn't make the page jump.
        gestureDetector.onTouchEvent(event);

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            scroller.abortAnimation();
            activePointerId = event.getPointerId(0);
            lastTouch.set(event.getX(0), event.getY(0));
            touching = true;
            break;
        case MotionEvent.ACTION_MOVE:
            final int pointerIndex = event.findPointerIndex(activePointerId);
            final float x = event.getX(pointerIndex);
            final float dx = x - lastTouch.x;
            scrollBy(dx);
            lastTouch.set(x, event.getY(pointerIndex));
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            // If this release started a fling, the scroller is running and computeScroll settles
            // the offset later.
            if (scroller.isFinished()) {
                snapBack();
            }
            touching = false;
            break;
        // When the tracked finger lifts, tracking moves to another pointer from its own position.
        case MotionEvent.ACTION_POINTER_UP:
            final int pointerIndexNew = event.getActionIndex();
            if (activePointerId == event.getPointerId(pointerIndexNew)) {
                final int newPointerIndex = (pointerIndexNew == 0 ? 1 : 0);
                activePointerId = event.getPointerId(newPointerIndex);
                lastTouch.set(event.getX(newPointerIndex), event.getY(newPointerIndex));
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            snapBack();
            touching = false;
            break;
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Unbounded fling from x 0; computeScroll turns its positions into deltas for scrollBy.
        int vx = (int) velocityX;
        if (Math.abs(vx) != 0) {
            scroller.fling(0, 0, vx, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            lastScrollX = 0;
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    /**
     * The scroller runs from the current offset to 0 and lastScrollX starts at that offset, so the
     * first delta is measured from it.
     */
    private void snapBack() {
        scroller.abortAnimation();
        int dx = (int) scrollOffset;
        if (Math.abs(dx) > 0) {
            scroller.startScroll(dx, 0, -dx, 0);
            lastScrollX = dx;
            invalidate();
        }
    }

    /**
     * Ignores tiny deltas, stops the first page being dragged right and the last page dragged
     * left, and moves nothing until the current bitmap is ready.
     */
    private void scrollBy(float dx) {
        if (Math.abs(dx) < 0.001f) {
            return;
        }
        if (pageCache.getCurrentIndex() == 0 && scrollOffset + dx >= 0.001f) { // First page
            if (Math.abs(scrollOffset) >= 0.001f) {
                scrollOffset = 0;
                invalidate();
            }
            return;
        }
        if (pageCache.getCurrentIndex() == pageCache.getPageCount() - 1
                && scrollOffset + dx < -0.001f) { // Last page
            if (Math.abs(scrollOffset) >= 0.001f) {
                scrollOffset = 0;
                invalidate();
            }
            return;
        }
        final Bitmap bitmap = pageCache.getCurrentBitmap();
        if (bitmap != null) {
            scrollOffset += dx;
            final int width = getWidth();
            final int halfWidth = width >> 1;
            // Turns only if the neighbour bitmap is ready, otherwise undoing the step. The offset
            // is re-based so the neighbour stays put: with width 600, offset -310 and the next
            // page centred at left 10, the new offset is -310 + 600 - 10 = 280, keeping its left
            // edge at 290.
            if (scrollOffset > halfWidth) {
                Bitmap previousBitmap = pageCache.getPreviousBitmap();
                if (previousBitmap == null) {
                    scrollOffset -= dx;
                    return;
                }
                layoutPage(previousBitmap, 1);
                pageCache.moveToPrevious();
                scrollOffset -= width;
                scrollOffset += width - pageRect.right;
            } else if (scrollOffset < -halfWidth) {
                Bitmap nextBitmap = pageCache.getNextBitmap();
                if (nextBitmap == null) {
                    scrollOffset -= dx;
                    return;
                }
                layoutPage(nextBitmap, 1);
                pageCache.moveToNext();
                scrollOffset += width;
                scrollOffset -= pageRect.left;
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // While scrolling, the change since the last frame is applied as a drag; once stopped with
        // no finger down, snapBack settles the view.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int dx = x - lastScrollX;
            scrollBy(dx);
            lastScrollX = x;
            invalidate();
        } else {
            if (!touching) {
                snapBack();
            }
        }
    }

    @Override
    public void onCacheUpdated() {
        invalidate();
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final int getCurrentPage() {
        return pageCache.getCurrentIndex();
    }

    /**
     * Bumping the cache generation makes in-flight renders stale before page 0 is requested.
     */
    public final void resetPreview() {
        if (!initialized) {
            return;
        }
        pageCache.reset();
        pageCache.goToPage(0);
        scrollOffset = 0;
        scroller.abortAnimation();
        invalidate();
    }

    public final void onDismiss() {
        pageCache.dispose();
    }
}
