/*
 * Render command holding a size; applying it changes nothing and returns null.
 */
package unnamed;

import android.graphics.RectF;

final class SizeOp
	extends RenderCommand
{
	float size;

	public SizeOp(final float size) {
		super();
		this.size = size;
	}
	
	@Override
	public final RectF apply(final RenderContext context) {
		return null;
	}
}
