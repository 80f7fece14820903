/*
 * Parses a size with readSizeInt into the clip field. Its apply method retrieves the drawer's
 * viewport.
 */
package unnamed;

import java.io.IOException;

public final class SetClipRecord extends TypedChunk {
    SizeF2 clip;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new SetClipRecord();
        out.clip=reader.readSizeInt();
        return out;
    }

    @Override
     public  final void apply(final CanvasDrawer2 canvas) {
        canvas.getViewport();
    }
}
