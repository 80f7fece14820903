/*
 * Reads a matrix and a mode and applies them to the renderer's transform state on replay; any mode
 * other than 1 or 2 does nothing.
 */
package unnamed;

import android.graphics.Matrix;

import java.io.IOException;

public final class MatrixTag extends TypedChunk {
	Matrix matrix;
	int mode;

	@Override
	public final TypedChunk parseTyped(PictReader p, int chunkSize) throws IOException {
		MatrixTag info = new MatrixTag();
		info.matrix = p.readMatrix();
		info.mode = p.readIntLe();
		return info;
	}

	@Override
	public final void apply(CanvasDrawer2 renderer) {
		// Mode 1 resets the path matrix while a fill is pending, and otherwise calls
		// updateViewport.
		if (mode == 1) {
			if (renderer.hasPendingFill()) {
				renderer.getState().resetPathMatrix();
			} else {
				renderer.updateViewport();
			}
		} else if (mode == 2) {
			// Mode 2 post-concatenates onto the path matrix only while a fill is pending, then
			// always transforms the state.
			if (renderer.hasPendingFill()) {
				renderer.getState().postConcatPathMatrix(matrix);
			}
			renderer.getState().transform(matrix);
		}
	}
}
