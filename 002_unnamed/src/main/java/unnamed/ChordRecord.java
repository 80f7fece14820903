/*
 * Reads a record with the same layout as ArcRecord: two points stored y before x, then a
 * rectangle. Applying it adds the same arcBetween path, so equal values produce the same path
 * ArcRecord would.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class ChordRecord extends WmfRecord {
    IntRect attributes;
    Point topLeft, bottomRight;

    @Override public final  WmfRecord readRecord(final WmfReader reader, final int numArg) throws IOException {
        var out=new ChordRecord();
        // The y coordinate is read before x for each corner point.
        var y1=reader.readShort();
        var x1=reader.readShort();
        out.topLeft=new Point(x1, y1);
        var y2=reader.readShort();
        var x2=reader.readShort();
        out.bottomRight=new Point(x2, y2);
        out.attributes=reader.readRect();

        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        canvasDrawer.addPath(ShapeUtils.arcBetween(attributes,bottomRight,topLeft));
    }

    @Override public final String toString() {
        return "Chrod";
    }
}
