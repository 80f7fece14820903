/*
 * Watches touches on their way to its children and takes over a quick vertical drag, passing its
 * vertical distance to the shared backBoardView in SpreadsheetToolbarManager. Each gesture is
 * tracked from ACTION_DOWN using the time and position fields. Once isHandled is set, later moves
 * in that gesture are ignored.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;

import unnamed.ViewClickCommand;

public class EtMainTop extends LinearLayout {


    public EtMainTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Per-gesture state, reset on every ACTION_DOWN.
     */
    private long touchDownTime = 0;
    private boolean isHandled = false;
    private float downY = 0, downX = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // 重新开始
            touchDownTime = System.currentTimeMillis();
            isHandled = false;
            downY = ev.getY();
            downX = ev.getX();
        } else if (!isHandled && action == MotionEvent.ACTION_MOVE) {
            long time = System.currentTimeMillis();
            //无效滑动
            if (time - touchDownTime > 1000) {
                isHandled = true;
            } else {
                float y = ev.getY();
                float x = ev.getX();
                float sy = y - downY, sx = x - downX;
                // The move needs more than 20 px vertically and less than 20 px horizontally. With
                // dy 30 and dx 5 the drag is taken over; with dy 30 and dx 25 it is not, and later
                // moves are still checked.
                if (Math.abs(sy) > 20 && Math.abs(sx) < 20) {
                    if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE) {
                        // If the note editor is showing, it first gets id -983 and is registered
                        // as a view listener on the grid surface view.
                        SpreadsheetToolbarManager.noteEditText.setId(-983);
                        SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
                    }
                    //判定事件被处理，拦截此次竖向滑动。
                    SpreadsheetToolbarManager.backBoardView.onDragMove((int) sy);
                    isHandled = true;
                    // onDragMove runs only once per gesture, with the distance at the moment of
                    // interception. After true is returned, the children get a cancel event and
                    // later events go to this view's own onTouchEvent.
                    return true;
                }
            }
        }
        //其余情况不拦截。
        return false;
    }


}
