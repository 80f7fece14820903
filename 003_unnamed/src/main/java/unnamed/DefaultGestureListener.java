/*
 * Base gesture listener that gives every PinchZoomController callback a fixed answer, so a
 * subclass overrides only the gestures it handles. Most callbacks return false, meaning not
 * consumed, while onPointerDown and onDoubleTap return true. onDownGesture is the only callback
 * with a side effect: it runs the superclass handling and then sets mode to 1.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class DefaultGestureListener extends PinchZoomController
{

    public DefaultGestureListener(Activity context, View view,
            PinchCallback callback)
    {
        super(context, view, callback);
    }

    @Override
    public boolean onTwoFingerScroll(MotionEvent down, MotionEvent move,
            float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public boolean onLongPressGesture(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onPointerDown(MotionEvent event)
    {
        // Returns true, so by default a second pointer going down counts as consumed.
        return true;
    }

    @Override
    public boolean onPointerMove(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onPointerUp(MotionEvent event)
    {
        return false;
    }

    /**
     * 手指按下时进入单指模式
     */
    @Override
    public boolean onDownGesture(MotionEvent e)
    {
        super.onDownGesture(e);
        // Mode is set after the super call, so single-finger mode is what later callbacks see,
        // whatever the superclass assigned.
        mode = 1;
        return false;
    }

    @Override
    public boolean onSingleTapUpGesture(final MotionEvent event)
    {
        int currentMode = mode;
        return false;
    }
    
    @Override
    public boolean onTouchUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        // A double tap is reported as consumed even though nothing is done with it here.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onSingleFingerMove(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onLongPressTimeout(MotionEvent e)
    {
        return false;
    }

}
