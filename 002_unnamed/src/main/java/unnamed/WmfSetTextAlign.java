/*
 * Text alignment record: reads one alignment word and passes it to the canvas's setTextFlags when
 * applied.
 */
package unnamed;

import java.io.IOException;

public final class WmfSetTextAlign extends WmfRecord {

    int textAlign;


    public WmfSetTextAlign() {
    }

    public WmfSetTextAlign(int textAlign) {
        this();
        this.textAlign = textAlign;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // Also stored on this instance; the returned new record carries the same value.
        this.textAlign = wmfReader.readUnsignedShort();
        // With 4 parameter bytes a second word is read and discarded, leaving the reader after the
        // record.
        if (parameters == 4) {
            wmfReader.readUnsignedShort();
        }
        return new WmfSetTextAlign(this.textAlign);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The raw alignment bits go to the canvas.
        canvasDrawer.getCanvas().setTextFlags(this.textAlign);
    }

    @Override
    public final String toString() {
        return "SetTextAlign";
    }
}
