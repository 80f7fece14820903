/*
 * Reads one little-endian int and, when applied, passes it to the canvas's setTextFlags.
 */
package unnamed;

import java.io.IOException;

public final class SetTextCharExtraRecord extends TypedChunk {
    int value;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new SetTextCharExtraRecord();
        out.value=reader.readIntLe();
        return out;
    }

    @Override
     public final void apply(final CanvasDrawer2 canvas) {
        // The value goes through unchanged, with no range check.
        canvas.getCanvas().setTextFlags(value);
    }
}
