/*
 * Skips 16 bytes, reads a little-endian count, then reads that many points. Applying it draws a
 * polyline through them.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class PointsRecord extends TypedChunk {
    int count;
    Point[] points;

    @Override public final TypedChunk parseTyped(PictReader reader, int arg) throws IOException {
        var out= new PointsRecord();
        reader.skip(16);
        out.count= reader.readIntLe();
        out.points= reader.readPoints(out.count);
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas) {
        // The parsed count, not points.length, is what is passed as the length.
        canvas.polyline(points, count);
    }
}
