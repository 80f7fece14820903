/*
 * Reads a rectangle. Applying it draws the state's current path and then sets that path to null.
 */
package unnamed;

import java.io.IOException;

public final class StrokePathRecord extends TypedChunk {
     IntRect attributes;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new StrokePathRecord();
        out.attributes=reader.readRect();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas){
        canvas.drawPath(canvas.getState().getPath());
        // The path is cleared after drawing, so a following stroke or fill record finds a null
        // path unless a new one is built.
        canvas.getState().setPath(null);
    }
}
