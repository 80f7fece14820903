package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Concatenates a matrix to the current transformation (the PDF cm operator).
 */
final class MatrixCommand extends RenderCommand {
	private final Matrix matrix;

	public MatrixCommand(final Matrix matrix) {
		this.matrix = matrix;
	}

	@Override
	public final RectF apply(final RenderContext context) {
		context.concat(this.matrix);
		return null;
	}
}
