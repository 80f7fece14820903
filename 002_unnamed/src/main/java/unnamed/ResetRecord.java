/*
 * Skips four bytes of payload. Applying it calls restore on the drawer, the counterpart of the
 * save call made by EmptyRecord.
 */
package unnamed;

import java.io.IOException;

public final class ResetRecord extends TypedChunk {

    @Override public final TypedChunk parseTyped(PictReader reader, int arg) throws IOException {
        var out= new ResetRecord();
        reader.skip(4);
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas) {
        canvas.restore();
    }
}
