/*
 * Shows the full-screen exit button, which is held statically by SpreadsheetToolbarManager, when
 * the chart gets a confirmed single tap, and hides it again 5000 ms later. Each touch goes to the
 * gesture detector before normal dispatch, so the chart's own touch handling still runs.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.chart.view.GraphicalView;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;

public class ChartView extends GraphicalView{

    private GestureDetector gestureDetector;

    public ChartView(Context context, AttributeSet attr){
        super(context,attr);
        this.setClickable(true);
        gestureDetector = new GestureDetector(ChartView.this.getContext(), new TapListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
         // The detector's result is ignored, and super alone decides the return value.
         gestureDetector.onTouchEvent(event);
         return super.dispatchTouchEvent(event);
    }

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

    /**
     * Because the class is static, it holds no reference to the chart and reaches the button only
     * through the static field.
     */
    public final static class TapListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public final boolean onSingleTapConfirmed(final MotionEvent e) {
            SpreadsheetToolbarManager.fullScreenExitButton.setVisibility(View.VISIBLE);
            // Earlier pending hides are not cancelled. With taps at 0 s and 3 s, the button is
            // hidden at 5 s.
            SpreadsheetToolbarManager.fullScreenExitButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpreadsheetToolbarManager.fullScreenExitButton.setVisibility(View.GONE);
                }
            },5000);
            return super.onSingleTapConfirmed(e);
        }
    }
}
