/*
 * Reads a rectangle. Applying it clips the canvas to the state's current path, draws that same
 * path, then sets the state's path to null.
 */
package unnamed;

import java.io.IOException;

public final class StrokeAndFillPathRecord extends TypedChunk {
    IntRect attributes;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new StrokeAndFillPathRecord();
        out.attributes=reader.readRect();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas){
        canvas.clipPath(canvas.getState().getPath());
        canvas.drawPath(canvas.getState().getPath());
        // Clearing comes last because both preceding calls fetch the path from the state; records
        // applied afterwards find no path.
        canvas.getState().setPath(null);
    }
}
