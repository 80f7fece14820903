package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Replays the commands of a RecordingCanvas into a bitmap: it holds the canvas, the fill and
 * stroke paints and their saved copies while the commands run.
 */
public final class RenderContext {
	/** In a StrokeOp: leave the cap, the join or the dash pattern as it is. */
	public static final Paint.Cap DEFAULT_CAP = null;
	public static final Paint.Join DEFAULT_JOIN = null;
	public static final float[] DEFAULT_DASH = new float[0];
	/** In a StrokeOp: leave the width, miter limit or dash phase as it is. */
	private static final float UNSET = -1000;

	private final RecordingCanvas recording;
	private final RenderKey key;
	private final Bitmap bitmap;
	private final LazyCanvas lazyCanvas;
	private Paint fillPaint;
	private Paint strokePaint;
	private final List<Paint[]> saved = new ArrayList<Paint[]>();

	public RenderContext(final RecordingCanvas recording, final RenderKey key, final Bitmap bitmap) {
		this.recording = recording;
		this.key = key;
		this.bitmap = bitmap;
		this.lazyCanvas = new LazyCanvas(bitmap, null);
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(Brush.antiAlias);
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(Brush.antiAlias);
	}

	/** True when there is nothing to draw into (the bitmap could not be had). */
	public final boolean isFinished() {
		return bitmap == null;
	}

	/**
	 * Clears the bitmap to the key's background and runs every command. With wait set, a
	 * recording still being filled is followed until it is finished.
	 */
	public final void render(final boolean wait) {
		final Canvas canvas = lazyCanvas.getCanvas();
		canvas.drawColor(key.bgColor);
		final Matrix matrix = recording.computeMatrix(key.width, key.height, key.bounds, key.matrix, key.clip);
		if (matrix != null) {
			canvas.concat(matrix);
		}
		int index = 0;
		while (true) {
			synchronized (recording) {
				if (index >= recording.getCommandCount()) {
					if (!wait || recording.isFinished()) {
						break;
					}
					try {
						recording.wait(200);
					} catch (InterruptedException e) {
						break;
					}
					continue;
				}
			}
			recording.getCommand(index++).apply(this);
		}
		while (!saved.isEmpty()) {
			pop();
		}
	}

	public final void push() {
		lazyCanvas.getCanvas().save();
		saved.add(new Paint[] { new Paint(fillPaint), new Paint(strokePaint) });
	}

	public final void pop() {
		if (saved.isEmpty()) {
			return;
		}
		final Paint[] paints = saved.remove(saved.size() - 1);
		fillPaint = paints[0];
		strokePaint = paints[1];
		lazyCanvas.getCanvas().restore();
	}

	public final void concat(final Matrix matrix) {
		lazyCanvas.getCanvas().concat(matrix);
	}

	public final void scale(final float factor) {
		lazyCanvas.getCanvas().scale(factor, factor);
	}

	/** Takes the colour of a stroke brush for strokes and of a fill brush for fills and text. */
	public final void setBrush(final Brush brush) {
		final Paint paint = brush.getPaint();
		if (paint.getStyle() == Paint.Style.STROKE) {
			strokePaint.setColor(paint.getColor());
		} else {
			fillPaint.setColor(paint.getColor());
		}
	}

	public final void setStroke(final float width, final Paint.Cap cap, final Paint.Join join, final float miter,
			final float[] dash, final float phase) {
		if (width != UNSET) {
			strokePaint.setStrokeWidth(width);
		}
		if (cap != DEFAULT_CAP) {
			strokePaint.setStrokeCap(cap);
		}
		if (join != DEFAULT_JOIN) {
			strokePaint.setStrokeJoin(join);
		}
		if (miter != UNSET) {
			strokePaint.setStrokeMiter(miter);
		}
		if (dash != DEFAULT_DASH) {
			if (dash == null) {
				strokePaint.setPathEffect(null);
			} else {
				// Android wants an even number of intervals; an odd PDF array repeats once.
				final float[] intervals = new float[dash.length % 2 == 0 ? dash.length : dash.length * 2];
				for (int i = 0; i < intervals.length; i++) {
					intervals[i] = dash[i % dash.length];
				}
				strokePaint.setPathEffect(new DashPathEffect(intervals, phase == UNSET ? 0 : phase));
			}
		}
	}

	/** Fills and strokes a path as its mode says, then narrows the clip to it when asked. */
	public final RectF drawPath(final Path source, final int mode) {
		final Canvas canvas = lazyCanvas.getCanvas();
		final Path path = new Path(source);
		path.setFillType((mode & PathCommand2.EVEN_ODD) != 0 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
		if ((mode & PathCommand2.FILL) != 0) {
			canvas.drawPath(path, fillPaint);
		}
		if ((mode & PathCommand2.STROKE) != 0) {
			canvas.drawPath(path, strokePaint);
		}
		if ((mode & PathCommand2.CLIP) != 0) {
			canvas.clipPath(path);
		}
		final RectF bounds = new RectF();
		path.computeBounds(bounds, false);
		return bounds;
	}

	/**
	 * Draws one character with the system typeface of its style, its origin at the bounds' left
	 * and top, turned by the rotation and scaled from text space; PDF text space has y up, so the
	 * glyph is mirrored back unless it is flipped already.
	 */
	public final RectF drawChar(final char c, final RectF bounds, final float size, final int style,
			final float scaleX, final float scaleY, final float rotation, final boolean flipped) {
		final Canvas canvas = lazyCanvas.getCanvas();
		final Paint paint = new Paint(fillPaint);
		paint.setTypeface(RenderTask.typeface(style));
		paint.setTextSize(size);
		canvas.save();
		canvas.translate(bounds.left, bounds.top);
		canvas.rotate(rotation);
		canvas.scale(scaleX, flipped ? scaleY : -scaleY);
		canvas.drawText(String.valueOf(c), 0, 0, paint);
		canvas.restore();
		return bounds;
	}

	/** Draws an image whose data is a JPEG stream. */
	public final RectF drawMatched(final Operation operation) {
		if (!Operation.enabled) {
			return null;
		}
		try {
			final byte[] data = operation.getData();
			return drawImage(BitmapFactory.decodeByteArray(data, 0, data.length));
		} catch (IOException e) {
			return null;
		}
	}

	/** Draws an image from its decoded samples. */
	public final RectF drawUnmatched(final Operation operation) {
		if (!Operation.enabled) {
			return null;
		}
		try {
			return drawImage(operation.toBitmap(fillPaint.getColor()));
		} catch (IOException e) {
			return null;
		}
	}

	/** Maps the image onto the unit square of image space, its first row at the top. */
	private RectF drawImage(final Bitmap image) {
		if (image == null) {
			return null;
		}
		final Matrix matrix = new Matrix();
		matrix.setScale(1f / image.getWidth(), -1f / image.getHeight());
		matrix.postTranslate(0, 1);
		final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		lazyCanvas.getCanvas().drawBitmap(image, matrix, paint);
		return new RectF(0, 0, 1, 1);
	}
}
