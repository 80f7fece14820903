package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The handle between a list and its {@link DragViewGroup} side pane: dragging it sideways moves
 * the pane's border to the touch point, and releasing it runs the move-up listener.
 */
public class DividerView extends View {

    private DragViewGroup dragView;

    private Runnable onMoveUp;

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanDragView(DragViewGroup view) {
        dragView = view;
    }

    public void setOnMoveUPListener(Runnable listener) {
        onMoveUp = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float screenWidth = getResources().getDisplayMetrics().widthPixels;
                dragView.setScreenWidthPercent(event.getRawX() / screenWidth);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onMoveUp != null) {
                    onMoveUp.run();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
