/*
 * Abstract base for pinch-zoom handling. The constructor installs a GestureDispatcher as the
 * view's touch listener with this object as its listener, and subclasses supply the other
 * GestureListener callbacks using the pointer helpers here.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

public abstract class PinchZoomController implements GestureDispatcher.GestureListener {
	protected int mode = 0;
	protected PinchCallback callback = null;
	protected EventBridge manager = null;
	protected View view = null;
	protected GestureDispatcher detector = null;

	PinchZoomController(Activity owner, View view, PinchCallback callback) {
		this.view = view;
		this.callback = callback;
		manager = EventBridge.getInstance();
		detector = new GestureDispatcher(owner, view, this);
		view.setOnTouchListener(detector);
	}
	
	public final void refreshOrientation() {
    	int orientation = view.getResources().getConfiguration().orientation;
    	PinchCallback callback2 = callback;
    }
	
	/**
	 * Returning true makes the detector report the up event as consumed, so
	 * GestureDispatcher.onTouch skips onTouchUp after a fling.
	 */
	@Override
    public boolean onFling(MotionEvent e0, MotionEvent e1, float velocityX, float velocityY) {
         return true;
    }
	/**
	 * Needs at least two pointers; pointers 3 apart across and 4 apart down give 5.
	 */
	protected static float pointerSpacing(MotionEvent event) {
         final float x = event.getX(0) - event.getX(1);
         final float y = event.getY(0) - event.getY(1);
         return (float)FloatMath.sqrt(x * x + y * y);
    }
	protected static PointF midpoint(MotionEvent event) {
        final float x = (event.getX(0) + event.getX(1)) / 2;
        final float y = (event.getY(0) + event.getY(1)) / 2;
        return new PointF(x, y);
   }
	
	public final ZoomConfig.ZoomValues getCurrentSettings() {
		return manager.getZoomConfig().getZoomValues();
	}
    /**
     * Returning true claims the down event, so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onDownGesture(MotionEvent event) {
        return true;
    }

}
