/*
 * Render command that sets its Brush on the context and returns null bounds.
 */
package unnamed;

import android.graphics.RectF;

final class ShapeOp
	extends RenderCommand
{
	Brush shape;

	public ShapeOp(Brush shape) {
		super();
		this.shape = shape;
	}

	@Override
	public final RectF apply(final RenderContext context) {
		context.setBrush(this.shape);
		return null;
	}
}
