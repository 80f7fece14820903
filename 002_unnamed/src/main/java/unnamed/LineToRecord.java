/*
 * Reads one point and, when applied, makes it the viewport's source origin and then recomputes the
 * viewport transform.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class LineToRecord extends TypedChunk {
    Point point;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new LineToRecord();
        out.point=reader.readPoint();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas) {
        canvas.getViewport().setSourceOrigin(point);
        // updateTransform runs after setSourceOrigin so the recomputed transform includes the new
        // origin.
        canvas.getViewport().updateTransform();
    }
}
