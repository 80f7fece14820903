/*
 * Map mode record: reads one unsigned mode word and passes it to the drawer's setMode when
 * applied.
 */
package unnamed;

import java.io.IOException;

public final class WmfSetMapMode extends WmfRecord {

    int mapMode;

    public WmfSetMapMode() {
    }

    public WmfSetMapMode(int mapMode) {
        this();
        this.mapMode = mapMode;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // Read unsigned, so values range from 0 to 65535.
        int mapMode = wmfReader.readUnsignedShort();
        return new WmfSetMapMode(mapMode);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The drawer receives the raw mode number.
        canvasDrawer.setMode(this.mapMode);
    }

    @Override
    public final String toString() {
        return "SetMapMode";
    }
}
