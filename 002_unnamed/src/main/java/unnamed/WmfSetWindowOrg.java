/*
 * Window origin record: reads y and then x, and when applied sets them as the viewport's source
 * origin before telling the drawer to update its viewport.
 */
package unnamed;

import android.graphics.Point;

import java.io.IOException;

public final class WmfSetWindowOrg extends WmfRecord {

    int x;
    int y;

    public WmfSetWindowOrg() {
    }

    public WmfSetWindowOrg(int x, int y) {
        this();
        this.x = x;
        this.y = y;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // The y coordinate is read before x.
        int y = wmfReader.readShort();
        int x = wmfReader.readShort();
        return new WmfSetWindowOrg(x, y);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // A new Point is built on each apply from the stored coordinates.
        canvasDrawer.getViewport().setSourceOrigin(new Point(this.x, this.y));
        // Must follow setSourceOrigin so the drawer's mapping picks up the new origin.
        canvasDrawer.updateViewport();
    }

    @Override
    public final String toString() {
        String byteArray = "setWindowOrg";
        // Debug text lists x and then y.
        return byteArray + "\n" + " " + "x" + "  " + this.x + "  " + "y" + "  " + this.y;
    }
}
