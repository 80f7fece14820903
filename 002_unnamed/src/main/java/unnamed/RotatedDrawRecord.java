/*
 * Reads a rectangle and a size. Applying it adds a rounded-rectangle path over that rectangle to
 * the drawer.
 */
package unnamed;

import java.io.IOException;

/**
 * Adds a rounded rectangle whose corner radii are half of the given size
 */
public final class RotatedDrawRecord extends TypedChunk {
    IntRect transform;
    SizeF2 bitmap;

    @Override public final TypedChunk parseTyped(final PictReader reader, final int arg) throws IOException {
        var out= new RotatedDrawRecord();
        out.transform=reader.readRect();
        out.bitmap=reader.readSizeInt();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        var path=new VectorPath();
        // The radii are half the size, computed in float; e.g. a 20 by 7 size gives radii 10.0 and
        // 3.5.
        path.addRoundRect(transform,bitmap.getWidth()/2.0F,bitmap.getHeight()/2.0F);
        canvasDrawer.addPath(path);
    }
}
