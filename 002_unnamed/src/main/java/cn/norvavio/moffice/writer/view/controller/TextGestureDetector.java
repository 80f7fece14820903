/*
 * A reduced tap and double-tap detector for the editor's touch stream. onTouchEvent tracks each
 * gesture with three Handler messages. Message 1 marks the tap timeout, message 2 sets inLongPress
 * after the tap plus long-press timeout, and message 3 calls onSingleTapConfirmed after the
 * double-tap timeout if the finger is up. A new down that arrives while message 3 is still
 * pending, and is close enough in time and place, becomes a double tap. Every down calls onDown,
 * and movement past the touch slop calls onMove and clears the pending messages.
 */
package cn.norvavio.moffice.writer.view.controller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class TextGestureDetector {
    
    /**
     * These timeouts are read once from the platform defaults when the class loads, and every
     * instance shares them.
     */
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    
    /**
     * alwaysInTapRegion stays true until the finger moves past the touch slop. doubleTapCandidate
     * stays true until it moves past maxStillDistanceSquare.
     */
    private boolean alwaysInTapRegion;
    private boolean doubleTapCandidate;

    private MotionEvent currentDownEvent;
    private MotionEvent previousUpEvent;
    private boolean stillDown;
    private boolean inLongPress;
    private boolean inDoubleTap;
    private final Handler mHandler;
    private final OnGestureListener listener;
    private OnDoubleTapListener doubleTapListener;
    private boolean longpressEnabled;
    private VelocityTracker velocityTracker;
    private float lastMotionY;
    private float lastMotionX;
    private boolean ignoreMultitouch;
    private int touchSlopSquare;
    private int doubleTapSlopSquare;
    private int minimumFlingVelocity;
    private int maximumFlingVelocity;

    /**
     * The value is a squared distance in unscaled pixels: 400 is 20 px, compared with deltaX² +
     * deltaY².
     */
    private int maxStillDistanceSquare = 400; // 最大移动距离

    private final class GestureHandler extends Handler {
        /**
         * Without a handler, Handler() binds to the looper of the constructing thread, which
         * therefore needs one.
         */
        GestureHandler() {
            super();
        }

        /**
         * Messages run on the looper of the given handler, so onTouchEvent should be called on
         * that same thread.
         */
        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // 轻触超时, 不做处理
                break;
            case 2:
                // A long press drops the pending single-tap confirmation and only sets the flag;
                // no listener method is called.
                mHandler.removeMessages(3);
                inLongPress = true;
                break;
            case 3:
                // Confirmation needs the finger to be up, so a down that is still held when the
                // timeout fires is not reported as a tap.
                if (doubleTapListener != null && !stillDown)
                    doubleTapListener.onSingleTapConfirmed();
                break;
            default:
                throw new RuntimeException("Unknown message " + msg); //never
            }
        }
    }
    
    public TextGestureDetector(Context context, OnGestureListener listener,
            Handler handler, boolean ignoreMultitouch) {
        if (handler != null) {
            mHandler = new GestureHandler(handler);
        } else {
            mHandler = new GestureHandler();
        }

        this.listener = listener;

        // A listener that also implements OnDoubleTapListener receives double-tap and
        // single-tap-confirmed callbacks without a separate setDoubleTapListener call.
        if (listener instanceof OnDoubleTapListener)
            doubleTapListener = (OnDoubleTapListener) listener;

        // A null listener makes the constructor throw NullPointerException.
        if (listener == null)
            throw new NullPointerException("OnGestureListener must not be null");

        int touchSlop, doubleTapSlop;
        this.longpressEnabled = true;
        this.ignoreMultitouch = ignoreMultitouch;

        // Without a context, the unscaled platform values are used and the double-tap slop is
        // fixed at 100 px.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            doubleTapSlop = 100; // 写死为100
            this.minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            this.maximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            final ViewConfiguration config = ViewConfiguration.get(context);
            touchSlop = config.getScaledTouchSlop();
            doubleTapSlop = config.getScaledDoubleTapSlop();
            this.minimumFlingVelocity = config.getScaledMinimumFlingVelocity();
            this.maximumFlingVelocity = config.getScaledMaximumFlingVelocity();
        }

        // The slops are stored squared so distance checks can compare sums of squares without a
        // square root. For example, a slop of 100 becomes 10000.
        touchSlopSquare = touchSlop * touchSlop;
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }
    
    public TextGestureDetector(Context context, OnGestureListener listener, Handler handler) {
        // Multitouch is ignored only when a context is given and the app targets Froyo or later.
        // The deprecated constructors pass a null context and so keep multitouch.
        this(context, listener, handler,
                context != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO);
    }

    public TextGestureDetector(Context context, OnGestureListener listener) {
        this(context, listener, null);
    }

    @Deprecated
    public TextGestureDetector(OnGestureListener listener, Handler handler) {
        this(null, listener, handler);
    }

    @Deprecated
    public TextGestureDetector(OnGestureListener listener) {
        this(null, listener, null);
    }
    
    /**
     * Reached on ACTION_CANCEL, and on a second pointer going down when multitouch is ignored. It
     * drops all three messages and the velocity tracker, so the next down starts a fresh gesture.
     */
    private void cancel() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        velocityTracker.recycle();
        velocityTracker = null;
        inDoubleTap = false;
        stillDown = false;
        if (inLongPress) {
            inLongPress = false;
        }
    }

    public final void setDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        doubleTapListener = onDoubleTapListener;
    }

    public final boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        float y = ev.getY();
        float x = ev.getX();
        
        boolean handled = false;
        // The tracker is created lazily because UP and cancel recycle it and set it to null.
        if (velocityTracker == null) 
            velocityTracker = VelocityTracker.obtain();
        
        velocityTracker.addMovement(ev);
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            if (doubleTapListener != null) {
                // A pending message 3 means the previous tap's up was within the double-tap
                // timeout and has not been confirmed yet.
                boolean hadTapMessage = mHandler.hasMessages(3);
                if (hadTapMessage)
                    mHandler.removeMessages(3);
                if ((currentDownEvent != null) && (previousUpEvent != null) && hadTapMessage
                        && isConsideredDoubleTap(currentDownEvent, previousUpEvent, ev)) {
                    inDoubleTap = true;
                    
                    handled |= doubleTapListener.onDoubleTap() | false;
                }
                else
                    mHandler.sendEmptyMessageDelayed(3, DOUBLE_TAP_TIMEOUT);
            }
            lastMotionX = x;
            lastMotionY = y;
            if (currentDownEvent != null)
                currentDownEvent.recycle();
            // MotionEvent.obtain copies the event, so the stored down stays valid after the caller
            // reuses the original. The old copy is recycled first.
            currentDownEvent = MotionEvent.obtain(ev);
            alwaysInTapRegion = true;
            doubleTapCandidate = true;
            stillDown = true;
            inLongPress = false;
            if (longpressEnabled) {
                mHandler.removeMessages(2);
                // The long press is timed from the down. With a tap timeout of 100 ms and a
                // long-press timeout of 500 ms it fires 600 ms after the finger touched.
                mHandler.sendEmptyMessageAtTime(2,
                        currentDownEvent.getDownTime() + TAP_TIMEOUT + LONG_PRESS_TIMEOUT);
            }
            mHandler.sendEmptyMessageAtTime(1, currentDownEvent.getDownTime() + TAP_TIMEOUT);
            return handled |= listener.onDown(ev);
        case MotionEvent.ACTION_UP:
            stillDown = false;
            // This local copy becomes the stored up event further down, and the next down compares
            // against it.
            MotionEvent previousUpEvent = MotionEvent.obtain(ev);
            if (inDoubleTap) {
                // 双击已在第二次按下时处理
            } else if (inLongPress) {
                mHandler.removeMessages(3);
                inLongPress = false;
            } else if (!alwaysInTapRegion) {
                // A fling must travel the minimum tap distance
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
            }
            if (this.previousUpEvent != null) {
                this.previousUpEvent.recycle();
            }
            this.previousUpEvent = previousUpEvent;
            velocityTracker.recycle();
            velocityTracker = null;
            inDoubleTap = false;
            // Removing messages 1 and 2 on release prevents a long press after lifting. Message 3
            // stays queued, so a lone tap is still confirmed.
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
            break;
        case MotionEvent.ACTION_CANCEL:
            cancel();
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            if (ignoreMultitouch) {
                cancel();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // After a long press, or with more than one pointer while multitouch is ignored, moves
            // are dropped.
            if (inLongPress || (ignoreMultitouch && ev.getPointerCount() > 1)) {
                break;
            }
            float scrollX = lastMotionX - x;
            float scrollY = lastMotionY - y;
            if (inDoubleTap) {
                // 双击过程中的移动不做处理
            } else if (alwaysInTapRegion) {
                int deltaX = (int) (x - currentDownEvent.getX());
                int deltaY = (int) (y - currentDownEvent.getY());
                int distance = (deltaX * deltaX) + (deltaY * deltaY);
                // Distance is measured from the original down. For example, with a touch slop of 8
                // (64 squared), a drift of (6, 5) gives 61 and stays a tap, while (6, 6) gives 72
                // and starts moving.
                if (distance > touchSlopSquare) {
                    handled = listener.onMove(ev);
                    lastMotionX = x;
                    lastMotionY = y;
                    alwaysInTapRegion = false;
                    mHandler.removeMessages(3);
                    mHandler.removeMessages(1);
                    mHandler.removeMessages(2);
                }
                
                // Moving more than 20 px from the down rules the gesture out as the first tap of a
                // double tap, even if it stays within the slop.
                if (distance > maxStillDistanceSquare) {
                    doubleTapCandidate = false;
                }
            } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                handled = listener.onMove(ev);
                lastMotionX = x;
                lastMotionY = y;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            if (ignoreMultitouch && ev.getPointerCount() == 2) {
                // The index of the lifted pointer is decoded from the action bits.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                // Tracking moves to the remaining pointer, and the velocity tracker restarts, so
                // the switch is not read as a jump.
                lastMotionX = ev.getX(newPointerIndex);
                lastMotionY = ev.getY(newPointerIndex);
                velocityTracker.recycle();
                velocityTracker = VelocityTracker.obtain();
            }
            break;
        }
        return handled;
    }
    
    /**
     * A second down is a double tap only if the first gesture never moved past 20 px, the gap
     * after the first up is within the double-tap timeout, and the two downs are closer than the
     * double-tap slop. For example, deltas (60, 70) give 8500, which is under 10000.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown,
            MotionEvent firstUp, MotionEvent secondDown) {
        if (!doubleTapCandidate)
            return false;

        if ((secondDown.getEventTime() - firstUp.getEventTime()) > DOUBLE_TAP_TIMEOUT)
            return false;

        int deltaX = ((int) firstDown.getX()) - ((int) secondDown.getX());
        int deltaY = ((int) firstDown.getY()) - ((int) secondDown.getY());

        return (deltaX * deltaX) + (deltaY * deltaY) < doubleTapSlopSquare;
    }

    public final void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
    }
    
    // 手势监听器
    public interface OnGestureListener {
        boolean onDown(MotionEvent event);

        boolean onMove(MotionEvent event);
    }
    
    // 单击确认及双击事件监听
    public interface OnDoubleTapListener {
        boolean onSingleTapConfirmed();

        boolean onDoubleTap();
    }
}
