/*
 * Wraps an Android Paint set up as a fill or a stroke by the two factories, with stroke width
 * starting at 1. The static antiAlias flag is read only in the constructor, so changing it affects
 * only brushes made afterwards.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class Brush {
	public static boolean antiAlias;
	private Paint paint;

	static {
		Brush.antiAlias = false;
	}

	protected Brush (final int color) {
		this.paint = new Paint();
		this.paint.setStrokeWidth(1.0f);
		this.paint.setColor(color);
		this.paint.setAntiAlias(Brush.antiAlias);
	}

	public static Brush createFill (final int color) {
		final Brush brush = new Brush(color);
		brush.paint.setStyle(Paint.Style.FILL);
		return brush;
	}

	public static Brush createStroke (final int color) {
		final Brush brush = new Brush(color);
		brush.paint.setStyle(Paint.Style.STROKE);
		return brush;
	}

	public final RectF drawPathBounds(final Canvas canvas, final Path path) {
		canvas.drawPath(path, this.paint);
		final RectF rect = new RectF();
		final RectF mappedRect = new RectF();
		// With exact set to false the bounds may include curve control points, so they can be
		// larger than the drawn outline.
		path.computeBounds(rect, false);
		canvas.getMatrix().mapRect(mappedRect, rect);
		return rect;
	}

	public final Paint getPaint() {
		return this.paint;
	}

	public final void setWidth(final float width) {
		this.paint.setStrokeWidth(width);
	}
}
