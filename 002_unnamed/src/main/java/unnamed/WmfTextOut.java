/*
 * Text record: reads a byte count, the raw text bytes and a position. When applied, it decodes the
 * bytes with the canvas's current font settings and draws the text at that position. Any exception
 * during decoding or drawing is caught, so nothing is drawn.
 */
package unnamed;

import java.io.IOException;

public final class WmfTextOut extends WmfRecord {

    int x;
    int y;
    byte[] bytes;

    public WmfTextOut() {
    }

    public WmfTextOut(byte[] bytes, int x, int y) {
        this();
        this.x = x;
        this.y = y;
        this.bytes = bytes;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // The count is in bytes, not characters.
        int length = wmfReader.readShort();
        byte[] bytes = wmfReader.readBytes(length);
        // Strings are padded to an even number of bytes
        if ((length & 1) == 1) {
            wmfReader.skip(1);
        }
        // The position follows the text, with y before x.
        int y = wmfReader.readShort();
        int x = wmfReader.readShort();
        return new WmfTextOut(bytes, x, y);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {

        try {
            // The font settings are taken at apply time, so the same bytes can decode differently
            // depending on which font is selected.
            FontSpec fontSpec = canvasDrawer.getCanvas().getTextStyle();
            fontSpec.getCharset();
            // The byte-to-text conversion is shared with ExtTextOutRecord.
            String text = ExtTextOutRecord.decodeText(this.bytes, fontSpec);
            canvasDrawer.getCanvas().drawTextAt(text, this.x, this.y);
        } catch (Exception e) {
            // Text that cannot be decoded or drawn is skipped
        }
    }

    @Override
    public final String toString() {
        return "TextOut";
    }
}
