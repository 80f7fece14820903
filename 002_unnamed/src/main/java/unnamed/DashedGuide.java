/*
 * Draws a dashed guide line crossed by a short dashed bar with a TriangleMarker at each end of the
 * bar, and draws only while marked valid. Callers place it with setBounds or setLineGeometry,
 * switch it on and off with setValid, then call draw for each frame. The single Paint and the
 * single marker are reconfigured and reused for every stroke.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public final class DashedGuide {

	Paint paint;
	TriangleMarker handle;
	private int direction;
	private boolean valid;
	private int left;
	private int top;
	private int len;
	private int offset;
	private int handleSize;

	// ///////////////////////////////////////
	final float[] dashIntervals;
	DashPathEffect dashEffect;

	/**
	 * The crossbar sits offset = fontSize/2 along the line and reaches handleSize = fontSize*1.2
	 * to each side; for fontSize 20 these are 10 and 24.
	 */
	public DashedGuide(int fontSize) {
		direction = 0;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		handle = new TriangleMarker();

		dashIntervals = new float[] { 5F, 5F };
		dashEffect = new DashPathEffect(dashIntervals, 0.0F);

		offset = fontSize / 2;
		handleSize = (int) (fontSize * 1.2F);
	}

	private void drawDashedLine(Canvas canvas, float startX, float startY, float stopX,
			float stopY, int strokeWidth) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(-16027653);
		paint.setStrokeWidth(strokeWidth);
		paint.setPathEffect(dashEffect);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	// //////////////////////////////////////////////////////
	public final void setBounds(int left, int top, int length) {
		this.left = left;
		this.top = top;
		len = length;
	}

	public final void draw(Canvas canvas) {
		if (valid) {
			// Direction 0 draws a horizontal line rightward from (left, top) with a vertical
			// crossbar; any other value draws a vertical line downward with a horizontal crossbar.
			if (direction == 0) {
				drawDashedLine(canvas, left, top, left + len, top, 2);
				int x = left + offset;
				int y = top - handleSize;
				int y1 = top + handleSize;
				drawDashedLine(canvas, x, y, x, y1, 2);
				handle.configure(x, y, 3, -16027653);
				handle.draw(canvas);
				handle.configure(x, y1, 1, -16027653);
				handle.draw(canvas);
			} else {
				drawDashedLine(canvas, left, top, left, top + len, 2);
				int x = left - handleSize;
				int x1 = left + handleSize;
				int y = top + offset;
				drawDashedLine(canvas, x, y, x1, y, 2);
				handle.configure(x, y, 2, -16027653);
				handle.draw(canvas);
				handle.configure(x1, y, 0, -16027653);
				handle.draw(canvas);
			}
		}
	}

	public final void setValid(boolean valid) {
		this.valid = valid;
	}

	public final boolean isValid() {
		return valid;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setLineGeometry(int x, int y, int length, int direction) {
		left = x;
		top = y;
		len = length;
		this.direction = direction;
	}
}
