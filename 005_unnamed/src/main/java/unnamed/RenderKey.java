/*
 * Caching key for a render request, where equality compares only width, height, matrix and clip,
 * so bounds and background colour never tell keys apart.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A caching key describing a rendering request. Equality considers the
 * size, matrix and clip.
 */
public final class RenderKey {
	public int width;
	public int height;
	public RectF bounds;
	public int bgColor;
	public Matrix matrix;
	public RectF clip;
	
	public RenderKey(
		int width,
		int height,
		RectF bounds,
		int bgColor,
		Matrix matrix,
		RectF clip
	) {
		this.width = width;
		this.height = height;
		this.bounds = bounds;
		this.bgColor = bgColor;
		this.matrix = matrix;
		this.clip = clip;
	}
	
	public RenderKey(
		int width,
		int height,
		RectF bounds,
		Matrix matrix,
		RectF clip
	) {
		// The five-argument form stores -1 as the background colour.
		this(width, height, bounds, -1, matrix, clip);
	}

	/**
	 * True when both are null, or both are non-null and equal by equals. A single null gives
	 * false.
	 */
	private static boolean objectsEqual(Object a, Object b) {
		return (
			(a != null && b != null)
			? (a.equals(b))
			: a == null && b == null
		);
	}
	
	@Override
	public final boolean equals(final Object o) {
		boolean result = false;
		
		if (o instanceof RenderKey) {
			RenderKey key = (RenderKey)o;
			// width and height are autoboxed to Integer before this comparison.
			result = (
				objectsEqual(this.width, key.width)
				&& objectsEqual(this.height, key.height)
				&& objectsEqual(this.matrix, key.matrix)
				&& objectsEqual(this.clip, key.clip)
			);
		}
		return result;
	}

	@Override
	public final int hashCode() {
		int bits;
		
		// width 100, height 50 gives 100 ^ 3276800 = 3276900. clip then adds its truncated size
		// and origin.
		bits = this.width ^ (this.height << 16);
		// The matrix is left out of the hash, so keys that differ only by matrix share a hash but
		// still compare unequal.
		if (this.clip != null)
			bits ^= ((int)this.clip.width()|(int)this.clip.height()) << 8
				^ ((int)this.clip.left|(int)this.clip.top);
		return bits;
	}
}
