/*
 * Reads four ints as left, top, right and bottom. Applying it passes them in that order to the
 * viewport's scaleTarget.
 */
package unnamed;

import java.io.IOException;

public final class RectRecord2 extends TypedChunk {
    int left, top, right, bottom;

    @Override
    public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out=new RectRecord2();
        // The read order fixes what each field means; reordering these reads would change which
        // edge each value sets.
        out.left=reader.readInt();
        out.top=reader.readInt();
        out.right=reader.readInt();
        out.bottom=reader.readInt();
        return out;
    }

    @Override
    public final void apply(final CanvasDrawer2 canvas) {
        canvas.getViewport().scaleTarget(left,top,right,bottom);
    }
}
