package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Paints or clips with a path. The mode is a set of the FILL, STROKE, CLIP and EVEN_ODD bits.
 */
final class PathCommand2 extends RenderCommand {
	public static final int FILL = 1;
	public static final int STROKE = 2;
	public static final int CLIP = 4;
	public static final int EVEN_ODD = 8;

	private final Path path;
	private final int mode;

	public PathCommand2(final Path path, final int mode) {
		this.path = path;
		this.mode = mode;
	}

	@Override
	public final RectF apply(final RenderContext context) {
		return context.drawPath(this.path, this.mode);
	}
}
