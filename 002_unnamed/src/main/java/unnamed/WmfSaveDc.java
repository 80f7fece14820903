/*
 * Save record with no fields: it skips its parameters and calls save on the drawer when applied.
 */
package unnamed;

import java.io.IOException;

public final class WmfSaveDc extends WmfRecord {

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // Skips every parameter byte and returns this instance, which has no state of its own.
        wmfReader.skip(parameters);
        return this;
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        canvasDrawer.save();
    }

    @Override
    public final String toString() {
        return "SaveDC";
    }
}
