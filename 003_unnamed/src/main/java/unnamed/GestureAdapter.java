/*
 * Supplies a default of false for every gesture callback it overrides, so a subclass overrides
 * only the gestures it handles and every other callback reports false. It joins the
 * GestureDispatcher.GestureListener and SheetRenderer2 contracts in one abstract base and leaves
 * drawContent for subclasses to implement. Subclasses that call super from an overridden callback,
 * as the header controller does in onPointerDown and onFling, get this false back.
 */
package unnamed;

import android.view.MotionEvent;

public abstract class GestureAdapter implements GestureDispatcher.GestureListener, SheetRenderer2 {

    @Override
    public boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onLongPressGesture(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onPointerDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onPointerMove(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onPointerUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDownGesture(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUpGesture(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleFingerMove(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onLongPressTimeout(MotionEvent e) {
        return false;
    }

}
