/*
 * Records drawing operations instead of performing them: each draw, stroke, path, matrix and state
 * call appends one RenderCommand to a synchronized list. renderToBitmap later allocates a bitmap
 * and passes this recorder with a RenderKey to a RenderContext to render. computeMatrix derives
 * the transform from recorded bounds to device pixels for the canvas rotation. finish marks
 * recording complete and wakes threads waiting on this object's monitor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecordingCanvas {
	private static int lastIndex;
	private static final String TAG = null;
	/**
	 * Compound updates such as appendTransformed lock this list directly, the same lock its
	 * synchronized wrapper uses, so their group of commands is added without interleaving.
	 */
	private final List<RenderCommand> commands;
	private ValueRegistry callback;
	private final Map<RenderKey, WeakRef> entries;
	private boolean finished;
	private int index;
	private RectF bounds;
	/**
	 * Origin-based rectangle with the bounds' width and height, swapped for quarter turns; it
	 * backs getWidth and getHeight.
	 */
	private RectF rotatedBounds;
	private int rotation;

	public RecordingCanvas (final int index, final RectF bounds, final int rotation,
			final ValueRegistry callback) {
		this.commands = Collections.synchronizedList(new ArrayList<RenderCommand>(250));
		this.finished = false;
		this.entries = Collections.synchronizedMap(new HashMap<RenderKey, WeakRef>());
		this.index = index;
		this.callback = callback;
		// Without bounds the unit square is used, so getWidth and getHeight then return 1.
		this.bounds = ((bounds != null) ? bounds : new RectF(0.0f, 0.0f, 1.0f, 1.0f));
		// Only one 360 is added, so -90 becomes 270 while values of 0 and above stay unchanged.
		this.rotation = ((rotation < 0) ? (rotation + 360) : rotation);
		// a quarter turn swaps width and height
		if (this.rotation != 0 && this.rotation != 180) {
			this.rotatedBounds = new RectF(0.0f, 0.0f, this.bounds.height(), this.bounds.width());
		} else {
			this.rotatedBounds = new RectF(0.0f, 0.0f, this.bounds.width(), this.bounds.height());
		}
		// Constructing a canvas changes the shared DrawState singleton's current index to this
		// one, -1 for the short constructor.
		DrawState.getInstance().setCurrentIndex(this.index);
	}

	public RecordingCanvas (final RectF bounds, final int rotation) {
		this(-1, bounds, rotation, null);
	}

	/**
	 * Returns a matrix that applies matrix first and matrix2 second; null when matrix2 is null or
	 * matrix cannot be inverted, the inverse itself being discarded.
	 */
	private static Matrix concat(final Matrix matrix, final Matrix matrix2) {
		if (matrix2 == null) {
			return null;
		}
		if (matrix.invert(new Matrix())) {
			final Matrix matrix3 = new Matrix(matrix2);
			matrix3.preConcat(matrix);
			return matrix3;
		}
		return null;
	}

	private boolean isQuarterTurn () {
		return this.rotation == 90 || this.rotation == 270;
	}

	/**
	 * Out-of-range indexes throw from List.get after the static lastIndex has already been
	 * updated.
	 */
	public final RenderCommand getCommand (final int lastIndex2) {
		RecordingCanvas.lastIndex = lastIndex2;
		return this.commands.get(lastIndex2);
	}

	public final void drawStroke (final Brush brush) {
		this.addCommand(new ShapeOp(brush));
	}

	public final void setCap (final int capStyle) {
		final StrokeOp strokeOp = new StrokeOp();
		// Codes other than 0, 1 and 2 keep the default BUTT cap; each call records a separate
		// StrokeOp.
		Paint.Cap cap = Paint.Cap.BUTT;
		switch (capStyle) {
		case 0:
			cap = Paint.Cap.BUTT;
			break;
		case 1:
			cap = Paint.Cap.ROUND;
			break;
		case 2:
			cap = Paint.Cap.SQUARE;
			break;
		default:
			break;
		}
		strokeOp.setCap(cap);
		this.addCommand(strokeOp);
	}

	public final void setDashPattern (final float[] dash, final float phase) {
		final StrokeOp strokeOp = new StrokeOp();
		strokeOp.setDash(dash, phase);
		this.addCommand(strokeOp);
	}

	public final void setJoin (final int joinStyle) {
		final StrokeOp strokeOp = new StrokeOp();
		// Unknown join codes fall back to MITER.
		Paint.Join join = Paint.Join.MITER;
		switch (joinStyle) {
		case 0:
			join = Paint.Join.MITER;
			break;
		case 1:
			join = Paint.Join.ROUND;
			break;
		case 2:
			join = Paint.Join.BEVEL;
			break;
		default:
			break;
		}
		strokeOp.setJoin(join);
		this.addCommand(strokeOp);
	}

	public final void setMiterLimit (final float miter) {
		final StrokeOp strokeOp = new StrokeOp();
		strokeOp.setMiter(miter);
		this.addCommand(strokeOp);
	}

	public final void setStrokeWidth (final float width) {
		final StrokeOp strokeOp = new StrokeOp();
		strokeOp.setWidth(width);
		this.addCommand(strokeOp);
	}

	public final Bitmap renderToBitmap (final int width, final int height, final RectF destRect, final boolean whiteBackground, final boolean wait, final Matrix matrix, final RectF clip) throws OutOfMemoryError {
		final RenderKey key = new RenderKey(width, height, destRect, Color.WHITE, matrix, clip);
		if (whiteBackground) {
			key.bgColor = Color.WHITE;
		}
		// At most ten createBitmap calls are made; if all fail, bitmap stays null and is still
		// passed to RenderContext and returned.
		int attempts = 10;
		Bitmap bitmap = null;
		// retry the allocation a few times, collecting garbage after each failure
		while (bitmap == null) {
			final int remaining = attempts - 1;
			if (attempts <= 0) {
				break;
			}
			try {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				attempts = remaining;
			}
			catch (OutOfMemoryError e) {
				System.gc();
				try {
					Thread.sleep(100L);
					attempts = remaining;
				} catch (InterruptedException e2) {
					// Restoring the interrupt flag makes any later sleep in this loop throw at
					// once, so the remaining retries run without the pause.
					Thread.currentThread().interrupt();
					e2.toString();
					attempts = remaining;
				}
			}
		}
		final RenderContext renderContext = new RenderContext(this, key, bitmap);
		// Rendering is skipped when the context reports finished, but the DrawState listener is
		// notified either way.
		if (!renderContext.isFinished()) {
			renderContext.render(wait);
		}
		DrawState.getInstance().notifyListener();
		return bitmap;
	}

	/**
	 * Composes, in order of application, a translation to the area's origin, optional scaling and
	 * an orientation matrix for 0, 90, 180 or 270 degrees; with outputMatrix that is applied last,
	 * and null results if the base matrix is not invertible.
	 */
	public final Matrix computeMatrix(final int width, final int height, final RectF destRect, final Matrix outputMatrix, final RectF refArea) {
		Matrix preConcat = null;
		// With a reference area no scaling is applied, its size is truncated to int, and an
		// unlisted rotation leaves the orientation part as identity instead of throwing.
		if (refArea != null) {
			final int refWidth = (int)refArea.width();
			final int refHeight = (int)refArea.height();
			preConcat = new Matrix();
			switch (this.rotation) {
			case 0:
				MatrixUtils.setMatrixValues(preConcat, 1.0f, 0.0f, 0.0f, -1.0f, 0.0f, refHeight);
				break;
			case 90:
				MatrixUtils.setMatrixValues(preConcat, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
				break;
			case 180:
				MatrixUtils.setMatrixValues(preConcat, -1.0f, 0.0f, 0.0f, 1.0f, refWidth, 0.0f);
				break;
			case 270:
				MatrixUtils.setMatrixValues(preConcat, 0.0f, -1.0f, -1.0f, 0.0f, refHeight, refWidth);
				break;
			default:
				break;
			}
			preConcat.preTranslate(-refArea.left, -refArea.top);
			if (outputMatrix != null) {
				return concat(preConcat, outputMatrix);
			}
		}
		else {
			RectF bounds = destRect;
			if (destRect == null) {
				bounds = this.bounds;
			}
			preConcat = new Matrix();
			switch (this.rotation) {
			case 0: {
				MatrixUtils.setMatrixValues(preConcat, 1.0f, 0.0f, 0.0f, -1.0f, 0.0f, height);
				break;
			}
			case 90: {
				MatrixUtils.setMatrixValues(preConcat, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
				break;
			}
			case 180: {
				MatrixUtils.setMatrixValues(preConcat, -1.0f, 0.0f, 0.0f, 1.0f, width, 0.0f);
				break;
			}
			case 270: {
				MatrixUtils.setMatrixValues(preConcat, 0.0f, -1.0f, -1.0f, 0.0f, width, height);
				break;
			}
			default: {
				throw new IllegalArgumentException("Non-quadrant rotation: " + this.rotation);
			}
			}
			// On quarter turns the axes cross: for bounds 100 wide and 200 high at rotation 90,
			// width 400 and height 50 give x scale 50/100 = 0.5 and y scale 400/200 = 2.
			preConcat.preScale((this.isQuarterTurn() ? height : width) / bounds.width(),
					(!this.isQuarterTurn() ? height : width) / bounds.height());
			preConcat.preTranslate(-bounds.left, -bounds.top);
			if (outputMatrix != null) {
				return concat(preConcat, outputMatrix);
			}
		}
		return preConcat;
	}

	public final void addPath (final Path path, final int mode) {
		this.addCommand(new PathCommand2(path, mode));
	}

	public final void addCommand (final RenderCommand renderCommand) {
		synchronized (this.commands) {
			this.commands.add(renderCommand);
		}
	}

	public final void addOperation (final Operation operation) {
		this.addCommand(new ConditionalOp(operation));
	}

	public final void append (final RecordingCanvas recordingCanvas) {
		this.appendTransformed(recordingCanvas, null);
	}

	/**
	 * Adds the other canvas's command objects by reference, wrapped in push, optional matrix and
	 * pop; holding the list lock keeps this group contiguous against concurrent addCommand calls.
	 */
	public final void appendTransformed (final RecordingCanvas recordingCanvas, final Matrix matrix) {
		synchronized (this.commands) {
			this.pushState();
			if (matrix != null) {
				this.addMatrix(matrix);
			}
			this.commands.addAll(recordingCanvas.commands);
			this.popState();
		}
	}

	public final RectF getBounds () {
		return this.bounds;
	}

	public final float getHeight () {
		return this.rotatedBounds.height();
	}

	public final float getWidth () {
		return this.rotatedBounds.width();
	}

	public final int getCommandCount () {
		return this.commands.size();
	}

	public final void addMatrix (final Matrix matrix) {
		// The matrix is copied, so later changes by the caller don't alter the recorded command.
		this.addCommand(new MatrixCommand(new Matrix(matrix)));
	}

	public final void popState () {
		this.addCommand(new PopStateCommand());
	}

	public final void pushState () {
		this.addCommand(new PushStateCommand());
	}

	public final void drawFill (final Brush brush) {
		this.addCommand(new DrawFillCommand(brush));
	}

	public final void addScale (final float factor) {
		this.addCommand(new ScaleCommand(factor));
	}

	public final void addRotation (final float n) {
		this.addCommand(new SizeOp(n));
	}

	public final boolean isFinished () {
		return this.finished;
	}

	/**
	 * Synchronized so notifyAll may be called on this object's monitor, waking threads waiting for
	 * recording to end.
	 */
	public final synchronized void finish () {
		this.finished = true;
		this.notifyAll();
	}
}
