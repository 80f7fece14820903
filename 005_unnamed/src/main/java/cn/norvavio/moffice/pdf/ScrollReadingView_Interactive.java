/*
 * Adds touch handling to the scroll view: one-finger moves scroll the content, two-finger moves
 * zoom it, and a fling drives a Scroller whose positions are applied in computeScroll while no
 * finger is down. Every event first goes to a gesture detector for flings and taps, which are
 * forwarded to the reader only while its fullscreen state is set. The last pointer positions are
 * stored in touchPoint1 and touchPoint2 after each event is handled, because scrollContentBy and
 * pinchZoom read them as the previous positions to measure the move from.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public abstract class ScrollReadingView_Interactive extends ScrollReadingView_Receive {
    static final String TAG = ScrollReadingView_Interactive.class.getSimpleName();

    /** True while a finger is on the view */
    private boolean           touchActive;

    /**
     * The scroller's position at the previous step, reset to 0 when a fling starts from the
     * origin.
     */
    private int               lastScrollX;
    private int               lastScrollY;

    //------------------------------------Gesture Listener------------------------------------
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public final boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            lastScrollX = 0;
            lastScrollY = 0;

            float distanceX = Math.abs(e2.getX() - e1.getX());
            if (distanceX < 0.001f) {
                vx = 0;
            } else {
                // restrict the fling to one axis when it is nearly horizontal or vertical
                float slope = Math.abs((e2.getY() - e1.getY()) / distanceX);
                // The fling is limited to one axis when it is nearly straight: a move of 100
                // across and 30 down has slope 0.3 and loses its vertical speed, and 300 down
                // gives 3 and loses the horizontal one.
                if (slope < 0.4) {
                    vy = 0;
                } else if (slope > 2.475) {
                    vx = 0;
                }
            }
            // The fling starts at the origin with wide limits; content bounds are enforced by
            // scrollContentBy, which stops at the edges without damping when driven by the
            // scroller.
            scroller.fling(0, 0, (int) vx, (int) vy, -0xffffff, 0xffffff, -0xffffff, 0xffffff);
            // Invalidating makes the view redraw, which calls computeScroll to advance the fling.
            invalidate();
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returns false because drags are handled directly in onTouchEvent.
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent e) {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            // A single tap is consumed only while the reader reports fullscreen.
            boolean dealed = false;
            if (isReaderBarVisible()) {
                notifySingleTap();
                dealed = true;
            }
            return dealed;
        }
    };

    private GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            if (isReaderBarVisible()) {
                notifyDoubleTap();
            } else {
                // Outside fullscreen a double tap only cancels a pending long press.
                cancelLongPress();
            }
            return true;
        }

        @Override
        public final boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    };

    private GestureDetector   gestureDetector;
    private Scroller          scroller;

    //--------------------------------------------------------------------------------------------
    public ScrollReadingView_Interactive(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.gestureDetector.setOnDoubleTapListener(doubleTapListener);

        this.scroller = new Scroller(context);
    }

    public final void onOrientationChanged(int channel) {
    }

    public final void onGlobalLayoutChanged(int orientation) {
        // A layout change fits the first visible page to the view width again.
        fitContentToWidth();
    }

    @Override
    public void computeScroll() {
        // While a finger is down the fling is not advanced; ACTION_DOWN also aborts it.
        if (!touchActive) {
            if (scroller.computeScrollOffset()) {
                // scrollContentBy moves by the new point minus touchPoint1, so the last scroller
                // position makes each step move only by what the scroller advanced: from 0 to 120
                // moves 120.
                touchPoint1.set(lastScrollX, lastScrollY);
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                this.scrollContentBy(x, y, true);
                lastScrollX = x;
                lastScrollY = y;
                this.invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);

        int pointers = event.getPointerCount();
        if (pointers == 1) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchActive = true;
                    scroller.abortAnimation();
                    this.notifyTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                    touchActive = false;
                    // Lifting the finger snaps any damped overscroll past the first or last page
                    // back inside the view.
                    this.clampContentPosition();
                    this.invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.scrollContentBy(x, y, false);
                    this.invalidate();
                    break;
            }
            // Stored after handling so the next move measures from this event's position.
            touchPoint1.set(x, y);
        } else if (pointers == 2) {
            float x0 = event.getX(0);
            float y0 = event.getY(0);
            float x1 = event.getX(1);
            float y1 = event.getY(1);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    // Zooms by the ratio of the new pointer distance to the distance stored from
                    // the previous event.
                    this.pinchZoom(x0, y0, x1, y1);
                    invalidate();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Keep the finger that stays down as the reference for the next move.
                    if (event.getActionIndex() == 0) {
                        x0 = x1;
                        y0 = y1;
                    }
                    break;
            }

            touchPoint1.set(x0, y0);
            touchPoint2.set(x1, y1);
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }
}
