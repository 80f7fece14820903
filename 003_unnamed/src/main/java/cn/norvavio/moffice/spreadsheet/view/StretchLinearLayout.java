/*
 * Layout that, while stretchActive is set, dims everything outside the horizontal band between the
 * left edges of leftView and rightView, and treats a touch-down outside that band as a dismissal.
 * Both views must be non-null whenever stretchActive is true.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class StretchLinearLayout extends LinearLayout {

    private View leftView;
    private View rightView;
    boolean stretchActive = false;
    private Runnable outsideTouchAction;

    public StretchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stretchActive) {
            canvas.save();
            // DIFFERENCE keeps drawing only outside the band, so the white wash at alpha 102
            // covers the area around it.
            canvas.clipRect(leftView.getLeft(), 0, rightView.getLeft(), getHeight(), Region.Op.DIFFERENCE);
            canvas.drawARGB(102, 255, 255, 255);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stretchActive && event.getAction() == MotionEvent.ACTION_DOWN) {
            int dx = (int) event.getX();
            // The band edges count as outside. With leftView at 100 and rightView at 400, a touch
            // at x=100 dismisses, while x=101 goes on to the children. A dismissal consumes the
            // touch and runs outsideTouchAction if one is set.
            if (dx <= leftView.getLeft() || dx >= rightView.getLeft()) {
                stretchActive = false;
                invalidate();
                if (outsideTouchAction != null) {
                    outsideTouchAction.run();
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
