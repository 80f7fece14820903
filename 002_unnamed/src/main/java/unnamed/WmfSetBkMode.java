/*
 * Background mode record: reads one mode word, skips any further parameter bytes, and passes the
 * mode to the canvas's setFillMode when applied.
 */
package unnamed;

import java.io.IOException;

public final class WmfSetBkMode extends WmfRecord {

    int mode;

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        WmfSetBkMode wmfSetBkMode = new WmfSetBkMode();
        wmfSetBkMode.mode = wmfReader.readUnsignedShort();
        // Only the first two bytes carry the mode; with 4 parameter bytes the remaining 2 are
        // skipped.
        if (parameters > 2) {
            wmfReader.skip(parameters - 2);
        }
        return wmfSetBkMode;
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getCanvas().setFillMode(this.mode);
    }
}
