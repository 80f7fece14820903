/*
 * Reads one point and, when applied, sets it as the viewport's target origin and then asks the
 * drawer to update its viewport.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class MoveToRecord extends TypedChunk {
    Point point;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new MoveToRecord();
        out.point=reader.readPoint();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas) {
        canvas.getViewport().setTargetOrigin(point);
        // This uses the drawer's updateViewport rather than the viewport's updateTransform; the
        // origin is set first so the update sees it.
        canvas.updateViewport();
    }
}
