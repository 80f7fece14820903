/*
 * Raster operation record: reads one operation word, skips the remaining parameter bytes, and
 * passes the value to the canvas's setPaintMode when applied.
 */
package unnamed;

import java.io.IOException;

public final class WmfSetRop2 extends WmfRecord {

    int rop;

    public WmfSetRop2() {
    }

    public WmfSetRop2(int rop) {
        this();
        this.rop = rop;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        int rop = wmfReader.readUnsignedShort();
        // Only two bytes hold the operation; with 6 parameter bytes the other 4 are skipped.
        if (parameters > 2) {
            wmfReader.skip(parameters - 2);
        }
        return new WmfSetRop2(rop);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The raw operation value goes to the canvas.
        canvasDrawer.getCanvas().setPaintMode(this.rop);
    }

    @Override
    public final String toString() {
        return "SetRop2";
    }
}
