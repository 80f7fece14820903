/*
 * Text colour record: reads one ARGB colour and passes it to the canvas's setTextColor when
 * applied.
 */
package unnamed;

import java.io.IOException;

public final class WmfSetTextColor extends WmfRecord {

    int color;

    public WmfSetTextColor() {
    }

    public WmfSetTextColor(int color) {
        this();
        this.color = color;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // readColorArgb produces the colour int.
        int color = wmfReader.readColorArgb();
        return new WmfSetTextColor(color);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // Changes the canvas text colour used by text drawn after this record.
        canvasDrawer.getCanvas().setTextColor(this.color);
    }

    @Override
    public final String toString() {
        return "setTextColor";
    }
}
