/*
 * Viewport extent record: reads height and then width as signed shorts into a SizeF2. The extent
 * is kept on the record, apply fetches the drawer's viewport, and getExtCopy returns the extent
 * through its copy method.
 */
package unnamed;

import java.io.IOException;

public final class WmfSetViewportExt extends WmfRecord {

    SizeF2 viewportExt;

    public WmfSetViewportExt() {
    }

    public WmfSetViewportExt(SizeF2 viewportExt) {
        this();
        this.viewportExt = viewportExt;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // Height comes before width in the record data.
        int height = wmfReader.readShort();
        int width = wmfReader.readShort();
        SizeF2 viewportExt = new SizeF2(width, height);
        return new WmfSetViewportExt(viewportExt);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getViewport();
        SizeF2 viewportExt = this.viewportExt;
    }

    public final SizeF2 getExtCopy() {
        // Callers get the result of copy() rather than the stored field.
        return this.viewportExt.copy();
    }

    @Override
    public final String toString() {
        return "SetViewportExt";
    }
}
