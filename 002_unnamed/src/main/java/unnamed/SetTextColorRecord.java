/*
 * Reads one color value with readColorArgb and, when applied, sets it as the canvas text color.
 */
package unnamed;

import java.io.IOException;

public final class SetTextColorRecord extends TypedChunk {
    int color;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new SetTextColorRecord();
        out.color=reader.readColorArgb();
        return out;
    }

    @Override
     public  final void apply(final CanvasDrawer2 canvas) {
        // This is read with the same readColorArgb call as SetBkColorRecord, so both colors share
        // one format.
        canvas.getCanvas().setTextColor(color);
    }
}
