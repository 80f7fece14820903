/*
 * Reads a little-endian index and, when applied, has the drawer run the command stored at that
 * index.
 */
package unnamed;

import java.io.IOException;

public final class SelectIndexRecord extends TypedChunk {
    int index;

    @Override
    public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new SelectIndexRecord();
        // The index is read as a full int, so it can be negative.
        out.index=reader.readIntLe();
        return out;
    }

    @Override
    public final void apply(final CanvasDrawer2 canvas) {
        canvas.runCommand(index);
    }
}
