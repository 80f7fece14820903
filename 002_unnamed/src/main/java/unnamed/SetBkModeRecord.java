/*
 * Reads one little-endian int and, when applied, passes it to the canvas's setFillMode.
 */
package unnamed;

import java.io.IOException;

public final class SetBkModeRecord extends TypedChunk {
    int mode;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new SetBkModeRecord();
        out.mode=reader.readIntLe();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas) {
        // No range check is made, so any int reaches setFillMode.
        canvas.getCanvas().setFillMode(mode);
    }
}
