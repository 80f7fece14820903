/*
 * Consumes no bytes when parsed. Applying it calls save on the drawer, the counterpart of the
 * restore call ResetRecord makes.
 */
package unnamed;

import java.io.IOException;

public final class EmptyRecord extends TypedChunk {
    @Override
    public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        return new EmptyRecord();
    }

    @Override
    public final void apply(final CanvasDrawer2 canvasDrawer) {
        canvasDrawer.save();
    }
}
