/*
 * Reads a matrix and, when applied, uses it in one of two ways depending on whether the drawer has
 * a pending fill.
 */
package unnamed;

import android.graphics.Matrix;

import java.io.IOException;

public final class SetWorldTransformRecord extends TypedChunk {
    Matrix matrix;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new SetWorldTransformRecord();
        out.matrix=reader.readMatrix();
        return out;
    }

    @Override
     public final void apply(final CanvasDrawer2 canvas) {
        // With a pending fill, the matrix only becomes the path matrix. Otherwise the viewport is
        // updated first and the state is transformed afterwards, so the update runs before the new
        // matrix is applied.
        if (canvas.hasPendingFill()) {
            canvas.getState().setPathMatrix(matrix);
        }else{
            canvas.updateViewport();
            canvas.getState().transform(matrix);
        }
    }
}
