/*
 * An Android View that renders an assigned Chart across its whole area and reports a finger lift
 * as a click. setChartData supplies the model, and onDraw draws it on every redraw.
 */
package cn.norvavio.moffice.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Chart;
import unnamed.ChartDrawer;

public class GraphicalView extends View {
	private Chart chartData;
	private Paint paint = new Paint();
	private Rect bounds = new Rect();
	private OnClickListener clickListener;
	private ChartDrawer renderer=new ChartDrawer();
	private Handler mHandler = new Handler();
	public GraphicalView(Context context) {
		super(context);
	}

	public GraphicalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = this.getTop();
		int left = this.getLeft();
		int right = this.getRight();
		int bottom = this.getBottom();
		// getLeft/getTop are the view's position in its parent, so the bounds are shifted to start
		// at 0,0.
		this.bounds.set(0, 0, right - left, bottom - top);
		renderer.render(canvas, paint, chartData, bounds);
	}

	/**
	 * Always returns true, so every touch event is consumed. The stored listener fires on
	 * ACTION_UP with a null view argument.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			clickListener.onClick(null);
		}
		return true;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// Stores the listener locally, because onTouchEvent calls it directly instead of relying
		// on View's own click handling.
		this.clickListener = l;
	}

	/**
	 * Setting data does not trigger a redraw, so the new chart shows only on the next onDraw.
	 */
	public void setChartData(Chart modle) {
		this.chartData = modle;
	}

}
