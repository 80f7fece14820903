/*
 * Polyline record: reads a point count and that many x/y coordinate pairs, then hands the
 * coordinates to the drawer as one polyline.
 */
package unnamed;

import java.io.IOException;

public final class WmfPolyLine extends WmfRecord {

    int size;
    int[] points;

    public WmfPolyLine() {
    }

    public WmfPolyLine(int size, int[] points) {
        this();
        this.size = size;
        this.points = points;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // The count is in points, so twice as many shorts follow; a count of 3 reads 6 values.
        this.size = wmfReader.readUnsignedShort();
        this.points = wmfReader.readShortArray(this.size * 2);
        // The values are also left on this instance, but the returned new record is the one that
        // carries them.
        return new WmfPolyLine(size, points);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // Passes the number of coordinates, not points.
        canvasDrawer.polylineInts(this.points, this.size * 2);
    }

    @Override
    public final String toString() {
        return "PolyLine";
    }
}
