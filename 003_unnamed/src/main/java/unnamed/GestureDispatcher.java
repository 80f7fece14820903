/*
 * Passes a view's touch events first to an Android GestureDetector, whose callbacks are forwarded
 * to a GestureListener, and handles raw two-finger actions the detector did not consume. A second
 * finger going down starts a 500 ms timer on the handler. Moving beyond the touch slop, lifting a
 * finger or ending the touch cancels that timer; if it runs out, the listener gets
 * onLongPressTimeout. The state field records the last recognised gesture: 1 double tap, 2 fling,
 * 3 long press, 4 two-finger timeout.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class GestureDispatcher implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener {
	public interface GestureListener {
		public boolean onPointerDown(MotionEvent event);
		public boolean onPointerMove(MotionEvent event);
		public boolean onPointerUp(MotionEvent event);
		public boolean onTouchUp(MotionEvent event);
		public boolean onSingleFingerMove(MotionEvent event);
		public boolean onTwoFingerScroll(MotionEvent e1, MotionEvent current, float distX, float distY);
		public boolean onLongPressGesture(MotionEvent event);
		public boolean onLongPressTimeout(MotionEvent event);
		public boolean onSingleTapUpGesture(MotionEvent event);
		public boolean onSingleTapConfirmed(MotionEvent event);
		public boolean onDoubleTap(MotionEvent event);
		public boolean onFling(MotionEvent e0, MotionEvent e1, float x, float y);
		public boolean onDownGesture(MotionEvent event);
	}
	
	protected GestureListener listener = null;
	protected GestureDetector gestureDetector = null;
	protected View view = null;
	protected int state = 0;
	/**
	 * This is a copy of the event that started the two-finger timer; the dispatcher owns it and
	 * recycles it before storing the next one.
	 */
	private MotionEvent lastEvent = null;
	protected int touchSlop;
	// message 1 fires when two fingers are held still for 500 ms
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch(msg.what) {
				case 1:
					state = 4;
					listener.onLongPressTimeout(lastEvent);
					break;
			}
		
		}
	};

	/**
	 * Only the first pointer of each event is compared; a shift of 3 by 4 pixels is a distance of
	 * 5 and stays within a slop of 5 or more.
	 */
	private boolean isWithinTouchSlop(final MotionEvent downEvent, final MotionEvent currentEvent) {
		final float x = downEvent.getX(0) - currentEvent.getX(0);
		final float y = downEvent.getY(0) - currentEvent.getY(0);
		final float dist = FloatMath.sqrt(x * x + y * y);
		if (dist > touchSlop) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * A null listener is rejected with NullPointerException before the detector is created. The
	 * Handler field, built without a Looper, binds to the constructing thread, so that thread
	 * needs a Looper, as the main thread has.
	 */
	GestureDispatcher(Context context, View view, GestureListener listener) {
		state = 0;
		touchSlop = ViewConfiguration.getTouchSlop();
		if(listener == null) throw new NullPointerException("EvAdvanceGestureDetector must not be null");
		this.view = view;
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setOnDoubleTapListener(this);
		this.listener = listener;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		state = 1;
		return listener.onDoubleTap(event);
	}
	@Override
	public final boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}
	@Override
	public final boolean onDown(MotionEvent event) {
		return listener.onDownGesture(event);
	}
	
	@Override
	public final boolean onFling(MotionEvent e0, MotionEvent e1, float x, float y) {
		state = 2;
		return listener.onFling(e0, e1, x, y);
	}
	@Override
	public final void onLongPress(MotionEvent event) {
		state = 3;
		listener.onLongPressGesture(event);
	}
	@Override
	public final boolean onScroll(MotionEvent e0, MotionEvent e1, float x, float y) {
		return listener.onTwoFingerScroll(e0, e1, x, y);
	}
	
	@Override
	public final void onShowPress(MotionEvent event) {}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return listener.onSingleTapConfirmed(event);
	}
	
	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return listener.onSingleTapUpGesture(event);
	}
	/**
	 * Touches from any view other than the one given at construction are ignored. When the
	 * detector reports an event as consumed, for example because the listener returned true from
	 * onDownGesture or onFling, the raw handling below is skipped for that event.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if(view != this.view) return false;
		boolean handled = gestureDetector.onTouchEvent(event);
		if(handled) return handled;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the moment the second finger lands counts; a third finger does not restart
				// the timer.
				if(event.getPointerCount() == 2) { // 2 finger down
					handled = listener.onPointerDown(event);
					if (lastEvent != null) {
						lastEvent.recycle();
					}
					lastEvent = MotionEvent.obtain(event);
					if (handler.hasMessages(1)) {
						handler.removeMessages(1);
					}
					// Any pending timer is cancelled first, so only the latest two-finger press
					// can fire.
					handler.sendEmptyMessageDelayed(1, 500);
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				int pointerCount = event.getPointerCount();
				if(!((state == 1) && (state == 3))) {
				
					if(pointerCount == 2) { // motion with 2 fingers 
						if (handler.hasMessages(1)) {
							boolean touchSlop = false;
							final MotionEvent downEvent = lastEvent;
							if (downEvent.getPointerCount() == 2 && event.getPointerCount() == 2) {
								touchSlop = isWithinTouchSlop(downEvent, event) && isWithinTouchSlop(downEvent, event);
							}
							// While the timer is pending, two-finger moves inside the slop are
							// swallowed and return false; the first move outside it cancels the
							// timer and is reported.
							if (!(touchSlop)) {
								handler.removeMessages(1);
								handled = listener.onPointerMove(event);
							}
						} else {
							handled = listener.onPointerMove(event);
						}
					} else if(pointerCount == 1) {
						handled = listener.onSingleFingerMove(event);
					}
				}
				break;
			
			case MotionEvent.ACTION_POINTER_UP:
				// The count still includes the finger being lifted, so 2 means the touch drops to
				// one finger.
				if(event.getPointerCount() == 2) {
					if (handler.hasMessages(1)) {
						handler.removeMessages(1);
					}
					handled = listener.onPointerUp(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (handler.hasMessages(1)) {
					handler.removeMessages(1);
				}
				handled = listener.onTouchUp(event);
				break;
		}
		return handled;
	}
}
