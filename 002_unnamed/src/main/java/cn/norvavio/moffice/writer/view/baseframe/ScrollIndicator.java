/*
 * Draws thin scroll position bars for a TextSurfaceView and keeps its scroll position in range,
 * reading and writing the view's scroll, content size and inset fields directly.
 * drawEdgeIndicators() paints a bar along the bottom and right edges when the content is larger
 * than the canvas. It draws them only while the view is scrolling or within 250 ms of
 * lastActivityTime. smoothScrollBy() animates through the view's FlingScroller and fling runnable,
 * or jumps directly when requests come less than 250 ms apart.
 */
package cn.norvavio.moffice.writer.view.baseframe;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;

public final class ScrollIndicator {
    private boolean atBottom = false;
    private boolean atTop = false;
    long lastActivityTime = -1;
    private long lastSmoothScrollTime;
    Rect edgeRect = new Rect();
    Paint edgePaint = new Paint();
    Runnable scrollRunnable = new Runnable() {
        @Override
        public final void run() {
            ScrollIndicator.this.surfaceView.refreshSurface();
        }
    };
    TextSurfaceView surfaceView;

    public ScrollIndicator(TextSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.edgePaint.setColor(-7829368);
    }

    private void drawEdgeRect(Canvas canvas, Rect rect) {
        // Shifts the bar past the view's left and top insets before drawing. The rect passed in is
        // this same edgeRect object, so the shift applies to what is drawn.
        this.edgeRect.offset(this.surfaceView.insetLeft, this.surfaceView.insetTop);
        canvas.drawRect(rect, this.edgePaint);
    }

    public final void drawEdgeIndicators(Canvas canvas, int cWidth, int cHeight) {
        boolean hscroll;
        boolean vscroll;
        float ratio;
        // Indicators stay visible while scrolling and shortly after the last activity
        if (this.surfaceView.scrolling || System.currentTimeMillis() - this.lastActivityTime <= 250) {
            if (this.surfaceView.getContentWidth() > cWidth) {
                hscroll = true;
            } else {
                hscroll = false;
            }
            if (this.surfaceView.getContentHeight() > cHeight) {
                vscroll = true;
            } else {
                vscroll = false;
            }
            if (hscroll) {
                // Example: content 2000 wide in a 500-wide canvas gives ratio 4 and a 125 px bar,
                // and a scroll offset of 800 puts the bar at 200. Bars are 4 px thick.
                ratio = ((float) this.surfaceView.getContentWidth()) / ((float) cWidth);
                int width = (int) (((float) cWidth) / ratio);
                int offset = (int) (((float) this.surfaceView.getScrollOffsetX()) / ratio);
                this.edgeRect.set(offset, cHeight - 4, width + offset, cHeight);
                drawEdgeRect(canvas, this.edgeRect);
            }
            if (vscroll) {
                ratio = ((float) this.surfaceView.getContentHeight()) / ((float) cHeight);
                int height = (int) (((float) cHeight) / ratio);
                int offset = (int) (((float) this.surfaceView.getScrollOffsetY()) / ratio);
                this.edgeRect.set(cWidth - 4, offset, cWidth, height + offset);
                drawEdgeRect(canvas, this.edgeRect);
            }
        }
    }

    public final boolean clampScrollPosition() {
        boolean changed = false;
        int oldX = this.surfaceView.scrollX;
        int oldY = this.surfaceView.scrollY;
        int x = this.surfaceView.scrollX;
        int y = this.surfaceView.scrollY;
        // The upper bound is applied before 0, so when the content is smaller than the view and
        // the bound is negative, the position ends at 0. Example: content 400, view 600 and no
        // insets give bound -200, so x becomes 0.
        x = Math.min(x, getMinScrollX());
        if (x < 0) {
            x = 0;
        }
        y = Math.min(y, getMinScrollY());
        if (y < 0) {
            y = 0;
        }
        this.surfaceView.scrollX = x;
        this.surfaceView.scrollY = y;
        if (x != oldX || y != oldY) {
            changed = true;
        }
        return changed;
    }

    public final boolean isAtTop() {
        return this.atTop;
    }

    public final boolean isAtBottom() {
        return this.atBottom;
    }

    protected final int getMinScrollX() {
        // Largest scroll offset that still keeps the content's far edge inside the view, allowing
        // for the insets.
        return (this.surfaceView.contentWidth - this.surfaceView.getMeasuredWidth()) + this.surfaceView.insetLeft + this.surfaceView.insetRight;
    }

    protected final int getMinScrollY() {
        return (this.surfaceView.contentHeight - this.surfaceView.getMeasuredHeight()) + this.surfaceView.insetTop + this.surfaceView.insetBottom;
    }

    public final void smoothScrollBy(int dx, int dy) {
        // atTop and atBottom describe the position before this scroll is applied.
        if (this.surfaceView.scrollY <= 0) {
            this.atTop = true;
        } else {
            this.atTop = false;
        }
        if (this.surfaceView.scrollY >= getMinScrollY()) {
            this.atBottom = true;
        } else {
            this.atBottom = false;
        }
        // Animate only if the previous request is old enough; otherwise jump directly
        if (AnimationUtils.currentAnimationTimeMillis() - this.lastSmoothScrollTime > 250) {
            // The target is clamped to [0, bound] and turned back into a delta. Example: scrollY
            // 900, dy 300 and bound 1000 give a delta of 100.
            int delta = Math.max(0, Math.min(this.surfaceView.scrollY + dy, getMinScrollY())) - this.surfaceView.scrollY;
            int deltaX = Math.max(0, Math.min(this.surfaceView.scrollX + dx, getMinScrollX())) - this.surfaceView.scrollX;
            if (deltaX != 0 || delta != 0) {
                this.surfaceView.flingScroller.startScroll(this.surfaceView.scrollX, this.surfaceView.scrollY, deltaX, delta);
                this.surfaceView.post(this.surfaceView.flingRunnable);
            } else {
                // Nothing to move: returns before lastSmoothScrollTime is updated, so the next
                // request can still animate.
                return;
            }
        } else {
            // A running animation would overwrite the jump, so it is stopped first.
            if (!this.surfaceView.flingScroller.isFinished()) {
                this.surfaceView.flingScroller.abortAnimation();
            }
            this.surfaceView.scrollBy(dx, dy);
        }
        this.lastSmoothScrollTime = AnimationUtils.currentAnimationTimeMillis();
    }
}
