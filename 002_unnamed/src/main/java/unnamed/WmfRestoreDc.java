/*
 * Restore record: reads a signed index and, when applied, calls the drawer's restore.
 */
package unnamed;

import java.io.IOException;

public final class WmfRestoreDc extends WmfRecord {

    int index;

    public WmfRestoreDc() {
    }

    public WmfRestoreDc(int index) {
        this();
        this.index = index;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // The index is kept on the record, but apply calls restore without it.
        int index = wmfReader.readShort();
        return new WmfRestoreDc(index);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        canvasDrawer.restore();
    }

    @Override
    public final String toString() {
        return "RestoreDC";
    }
}
