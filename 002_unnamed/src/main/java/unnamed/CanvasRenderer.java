/*
 * Adapts drawing calls onto an Android Canvas. Each draw first passes the line format to the
 * stroke renderer and the fill style to the fill renderer through applyShape. It then puts
 * geometry into the stroke renderer's path, and flush fills that path, resets the fill, strokes it
 * and clears it. attachCanvas must run before any drawing or save, restore or translate call,
 * because canvas starts null and the two renderers get their canvas only there. The brush is only
 * handed back by getCurrentState, and every applyShape clears it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;

public final class CanvasRenderer implements DrawingTarget {
	private TypedValue2 brush;
	private Canvas canvas = null;
	private FillRenderer renderer;
	private StrokeRenderer pathBuilder;

	public CanvasRenderer(MediaStore2 pool) {
		renderer = new FillRenderer(pool, this);
		pathBuilder = new StrokeRenderer();
	}

	/**
	 * The shading value is negated before it reaches the fill renderer. Setting brush to null here
	 * means a brush given through setBrush lasts only until the next draw or applyLine call.
	 */
	private void applyShape(LineFormat line, ShapeStyle2 shape, float shading,
			boolean mirror, boolean zoom, boolean rotate) {
		pathBuilder.setStyle(line);
		renderer.setFill(shape, -shading, mirror, zoom, rotate);
		brush = null;
	}

	@Override
	public final void flush() {
		Path each = pathBuilder.getPath();
		renderer.draw(each);
		renderer.reset();
		pathBuilder.draw();
		each.reset();
	}

	@Override
	public final TypedValue2 getCurrentState() {
		return brush;
	}

	@Override
	public final Canvas getCanvas() {
		return canvas;
	}

	public final void setBrush(TypedValue2 brush) {
		this.brush = brush;
	}

	@Override
	public final void drawShape(PathData shape, LineFormat line, ShapeStyle2 e) {
		drawShapeWithEffects(shape, line, e, 0, false, false, false);
	}

	public final void drawOffset(PathData shape, LineFormat line,
			ShapeStyle2 fill, float pos, boolean mirror, boolean zoom) {
		drawShapeWithEffects(shape, line, fill, pos, mirror, zoom, false);
	}

	@Override
	public final void drawShapeWithEffects(PathData shape, LineFormat line,
			ShapeStyle2 fill, float shading, boolean mirror, boolean zoom,
			boolean rot) {
		if (shape != null) {
			// Only closed shapes keep their line format; an open shape is drawn with a null line.
			applyShape(shape.closed ? line : null,
					LineStyler.shadeFill(fill, shape), shading, mirror, zoom, rot);
			pathBuilder.buildPath(shape);
			flush();
		}
	}

	@Override
	public final void drawPicture(PictureFormat2 pic, RectF orig,
			float shading, boolean mirror, boolean zoom) {
		drawPictureWithFlag(pic, orig, shading, mirror, zoom, false);
	}

	@Override
	public final void drawPictureWithFlag(PictureFormat2 pic, RectF orig,
			float shading, boolean mirror, boolean zoom, boolean rotate) {
		if (pic != null) {
			applyShape(null, pic, shading, mirror, zoom, rotate);
			// The picture's rectangle becomes the path that flush fills with the picture style.
			clipRect(orig);
			flush();
		}
	}

	public final void attachCanvas(Canvas c) {
		canvas = c;
		// The filter clears no flags and adds anti-aliasing and bitmap filtering to every paint
		// drawn on this canvas.
		c.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		renderer.setCanvas(c);
		pathBuilder.setCanvas(c);
	}

	@Override
	public final void clipRect(RectF orig) {
		pathBuilder.addRect(orig);
	}

	@Override
	public final void applyLine(LineFormat line) {
		applyShape(line, null, 0, false, false, false);
	}

	@Override
	public final void restore() {
		// canvas is null until attachCanvas runs, so calling this, save or translate earlier
		// throws a NullPointerException.
		canvas.restore();
	}

	@Override
	public final void save() {
		canvas.save();
	}

	@Override
	public final void translate(float x, float y) {
		canvas.translate(x, y);
	}
}
