/*
 * Reads one color value and, when applied, hands it to the canvas as its pending color.
 */
package unnamed;

import java.io.IOException;

public final class SetBkColorRecord extends TypedChunk {
    int color;

    @Override
    public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new SetBkColorRecord();
        out.color=reader.readColorArgb();
        return out;
    }

    @Override
    public final void apply(final CanvasDrawer2 canvasDrawer) {
        // The color is passed exactly as read, with no adjustment here.
        canvasDrawer.getCanvas().setPendingColor(color);
    }
}
