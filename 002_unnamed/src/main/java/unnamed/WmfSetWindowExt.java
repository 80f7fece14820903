/*
 * Window extent record: reads height and then width into a SizeF2 and, when applied, sets it as
 * the viewport's source bounds. getAbsExt gives the same extent with both sides made non-negative.
 */
package unnamed;

import java.io.IOException;

public final class WmfSetWindowExt extends WmfRecord {

    SizeF2 windowExt;

    public WmfSetWindowExt() {
    }

    public WmfSetWindowExt(SizeF2 windowExt) {
        this();
        this.windowExt = windowExt;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // Height comes before width, both signed, so an extent can be negative.
        int height = wmfReader.readShort();
        int width = wmfReader.readShort();
        SizeF2 windo = new SizeF2(width, height);
        return new WmfSetWindowExt(windo);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        Viewport viewport = canvasDrawer.getViewport();
        // The stored SizeF2 is passed to setSourceBounds.
        viewport.setSourceBounds(this.windowExt);
    }

    public final SizeF2 getAbsExt() {
        // Drops the sign of each side; an extent of -100 by 50 becomes 100 by 50.
        float width = Math.abs(this.windowExt.getWidth());
        float height = Math.abs(this.windowExt.getHeight());
        return new SizeF2(width, height);
    }

    @Override
    public final String toString() {
        String byteArray = "SetWindowExt";
        // Builds the debug text from the stored extent's toString.
        return byteArray + "\n" + "  size: " + this.windowExt.toString();
    }
}
