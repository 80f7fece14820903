package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller of the toolbars: besides scrolling it can stop a running fling and
 * bring a given child (a button group) into view.
 */
public class EditScrollView extends HorizontalScrollView {

    /** scrollToView: scroll smoothly. */
    public static final int SCROLL_SMOOTH = 1;

    public EditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops a running fling where it is when {@code finished} is set. */
    public void forceFinished(boolean finished) {
        if (finished) {
            fling(0);
        }
    }

    /**
     * Scrolls so that the descendant view is wholly visible, smoothly for
     * {@link #SCROLL_SMOOTH}, at once otherwise.
     */
    public void scrollToView(View view, int mode) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(view, rect);
        int left = getScrollX();
        int right = left + getWidth() - getPaddingLeft() - getPaddingRight();
        int dx = 0;
        if (rect.right > right) {
            dx = rect.right - right;
        }
        if (rect.left < left + dx) {
            dx = rect.left - left;
        }
        if (dx == 0) {
            return;
        }
        if (mode == SCROLL_SMOOTH) {
            smoothScrollBy(dx, 0);
        } else {
            scrollBy(dx, 0);
        }
    }

    /** Sees the touches of the scroller first (the comment balloons use it for pinch zoom). */
    public interface ScrollGestureListener {
        boolean onGestureTouch(MotionEvent ev);
    }

    private ScrollGestureListener gestureListener;
    private boolean ignoreTouchEvent;

    public void setOnGestureTouchListener(ScrollGestureListener listener) {
        this.gestureListener = listener;
    }

    /** While set, the scroller leaves touches to its children and does not scroll by itself. */
    public void setIgnoreTouchEvent(boolean ignore) {
        this.ignoreTouchEvent = ignore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !this.ignoreTouchEvent && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.gestureListener != null && this.gestureListener.onGestureTouch(ev)) {
            return true;
        }
        return !this.ignoreTouchEvent && super.onTouchEvent(ev);
    }
}
