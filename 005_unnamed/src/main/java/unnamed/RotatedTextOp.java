package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Renderer command that draws a rotated text character at a predetermined
 * position.
 */
public final class RotatedTextOp
	extends RenderCommand
{
	/** @category Data **/
	/** Scratch buffer for matrix values. **/
	private static float[] values;
	
	/** @category State **/
	private char character;
	private RectF bounds;
	private float size;
	private float scaleX;
	private float scaleY;
	private float rotation;
	private int style;
	private boolean flipped;
	
	/** @category Static Initialization **/
	static {
		// One shared buffer for Matrix.getValues, so instances must be constructed one thread at a
		// time.
		RotatedTextOp.values = new float[9];
	}
	
	/** @category Constructors **/
	/**
	 * Constructs this draw operation from the provided character and
	 * <code>Matrix</code> transformation.
	 */
	public RotatedTextOp(
		final char c,
		final Matrix t,
		final float size,
		final int style,
		final boolean flipped
	) {
		float baseline;
		
		/* Normalize unicode ellipsis and interpunct. */
		this.character = RotatedTextOp.normalizeChar(c);
		/* Read Matrix components. */
		t.getValues(
			RotatedTextOp.values
		);
		// Index 1 is MSKEW_X, 0 is MSCALE_X and 4 is MSCALE_Y in Android's matrix order.
		baseline = RotatedTextOp.values[1];
		this.scaleX = RotatedTextOp.values[0];
		this.scaleY = RotatedTextOp.values[4];
		/* Derive the rotation from the skew; +-90deg if there is no
		   horizontal scale. */
		this.rotation = 0;
		if (baseline != 0f) {
			this.rotation = (
				(baseline < 0f)
				? 90
				: -90
			);
			if (this.scaleX != 0f) {
				// For example, skew -1 and scale 1 give atan(1) = 45 degrees; skew 1 gives -45.
				this.rotation =
					(float)(
						Math.atan(
							-baseline
							/ this.scaleX
						) * 180 / Math.PI
					);
			}
			/* Treat angles within 30 degrees as unrotated. */
			if (-30 < this.rotation && this.rotation < 30) {
				// Small angles are dropped, so only rotations of 30 degrees or more reach
				// preRotate.
				this.rotation = 0;
			}
			/* Clean up the layout matrix. */
			t.preRotate(-this.rotation);
			t.getValues(
				RotatedTextOp.values
			);
			// the scales of the text turned back upright
			this.scaleX = RotatedTextOp.values[0];
			this.scaleY = RotatedTextOp.values[4];
		}
		/* Bounding box from the translation and horizontal scale. */
		this.bounds = new RectF(
			RotatedTextOp.values[2],
			RotatedTextOp.values[5],
			RotatedTextOp.values[2] + RotatedTextOp.values[0],
			RotatedTextOp.values[5] + RotatedTextOp.values[0]
		);
		this.size = size;
		this.style = style;
		this.flipped = flipped;
	}
	
	/** @category Utility **/
	public static final char normalizeChar(final char c) {
		char x;
		
		/* midline horizontal ellipsis */
		if (c == 0x22ef) {
			/* hellip */
			x = 0x2026;
		} else if (c == 0xf0b7) {
			/* private use bullet to middle dot */
			x = 0x00b7;
		} else {
			x = c;
		}
		return x;
	}
	
	/** @category Abstract **/
	@Override
	public final RectF apply(final RenderContext context) {
		// Passes a copy so context cannot change this op's bounds.
		return context.drawChar(
			this.character,
			new RectF(this.bounds),
			this.size,
			this.style,
			this.scaleX,
			this.scaleY,
			this.rotation,
			this.flipped
		);
	}
}
