/*
 * Polygon fill mode record: reads a mode word and, when 4 parameter bytes are present, a second
 * word. When applied, only the mode reaches the drawer's setFillRule.
 */
package unnamed;

import java.io.IOException;

public final class WmfSetPolyFillMode extends WmfRecord {

    int mode;
    int extra;

    public WmfSetPolyFillMode() {
    }

    public WmfSetPolyFillMode(int mode, int extra) {
        this();
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        int mode = wmfReader.readUnsignedShort();
        // With 4 parameter bytes the second word is read into extra; any other size leaves it at
        // 0.
        int extra = parameters == 4 ? wmfReader.readUnsignedShort() : 0;
        return new WmfSetPolyFillMode(mode, extra);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The extra word is not passed on.
        canvasDrawer.setFillRule(this.mode);
    }

    @Override
    public final String toString() {
        return "SetPolyFillMode";
    }
}
