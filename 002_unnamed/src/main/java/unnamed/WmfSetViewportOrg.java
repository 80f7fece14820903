/*
 * Viewport origin record: reads y and then x into a Point, sets it as the viewport's target origin
 * when applied, and then has the drawer refresh its viewport mapping.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class WmfSetViewportOrg extends WmfRecord {

    Point origin;

    public WmfSetViewportOrg() {
    }

    public WmfSetViewportOrg(Point origin) {
        this();
        this.origin = origin;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // The y coordinate comes before x in the record data.
        int y = wmfReader.readShort();
        int x = wmfReader.readShort();
        Point point = new Point(x, y);
        return new WmfSetViewportOrg(point);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The stored Point instance is handed to the viewport.
        canvasDrawer.getViewport().setTargetOrigin(this.origin);
        // Must follow setTargetOrigin so the drawer's mapping picks up the new origin.
        canvasDrawer.updateViewport();
    }

    @Override
    public final String toString() {
        return "SetViewportOrg";
    }
}
