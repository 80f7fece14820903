package unnamed;

import android.graphics.RectF;

/**
 * Scales the current transformation by one factor on both axes.
 */
final class ScaleCommand extends RenderCommand {
	private final float factor;

	public ScaleCommand(final float factor) {
		this.factor = factor;
	}

	@Override
	public final RectF apply(final RenderContext context) {
		context.scale(this.factor);
		return null;
	}
}
