package unnamed;

import android.graphics.RectF;

/**
 * Sets the brush that later filled paths and text use; draws nothing itself.
 */
final class DrawFillCommand extends RenderCommand {
	private final Brush brush;

	public DrawFillCommand(final Brush brush) {
		this.brush = brush;
	}

	@Override
	public final RectF apply(final RenderContext context) {
		context.setBrush(this.brush);
		return null;
	}
}
