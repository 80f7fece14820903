/*
 * Turns raw touches on a TextSurfaceView into calls on its scrolling API: drags become
 * scrollByDelta, flings become fling, and down, release and cancel update the view's touch state.
 * onTouch runs first for every event and stops a running fling before the event goes to the
 * GestureDetector, which then calls back into the gesture methods here.
 */
package cn.norvavio.moffice.writer.view.baseframe;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TextSurfaceTouchListener implements GestureDetector.OnGestureListener,
        View.OnTouchListener {

    protected GestureDetector gestureDetector = null;
    protected TextSurfaceView surfaceView = null;


    public TextSurfaceTouchListener(Context context, TextSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        surfaceView.markTouchDown();
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        // Velocities are truncated to int here; fling then drops any component below 500 on its
        // own.
        surfaceView.fling((int) f, (int) f1);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        // The distances are those passed by GestureDetector, added directly to the scroll offset
        // without drawing.
        surfaceView.scrollByDelta((int) f, (int) f1);
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        boolean flag = false;
        return flag;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Touching during a fling stops the fling at once, and finishScroll repaints at the
        // position where it stopped.
        if (!surfaceView.flingScroller.isFinished()) {
            surfaceView.flingScroller.abortAnimation();
            surfaceView.finishScroll();
        }
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            TextSurfaceView view1 = surfaceView;
            motionevent.getX();
            motionevent.getY();
            view1.onTouchRelease();
        } else if (motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            surfaceView.onTouchCancel();
        }
        boolean touched = gestureDetector.onTouchEvent(motionevent);
        // When the detector does not consume the event, false is returned, so the view's own touch
        // handling still runs.
        return touched ? true : touched;
    }
}
