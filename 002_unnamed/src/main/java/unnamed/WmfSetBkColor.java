/*
 * Background colour record: reads one ARGB colour and passes it to the canvas's setPendingColor
 * when applied.
 */
package unnamed;

import java.io.IOException;

public final class WmfSetBkColor extends WmfRecord {

    int color;

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // The colour goes on a new instance, and that new instance is returned.
        WmfSetBkColor wmfSetBkColor = new WmfSetBkColor();
        wmfSetBkColor.color = wmfReader.readColorArgb();
        return wmfSetBkColor;
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getCanvas().setPendingColor(this.color);
    }
}
