/*
 * Skips 16 bytes, reads a pair count, checks it against the remaining bytes, then reads count*2
 * short values. Applying it passes them to polylineTo.
 */
package unnamed;

import java.io.IOException;

public final class PolyShortPairsRecord extends TypedChunk {
    int count;
    int[] values;

    @Override public final TypedChunk parseTyped(PictReader reader, int arg) throws IOException {
        var out= new PolyShortPairsRecord();
        reader.skip(16);
        out.count= reader.readIntLe();
        // Each pair needs 4 bytes, so count may be at most available()/4; e.g. with 40 bytes left
        // 10 pairs pass, while 11 or a negative count throw before the array is read.
        if (out.count < 0 || out.count > reader.available() / 4) {
            throw new IOException("Invalid point count: " + out.count);
        }
        out.values= reader.readShortArray(out.count*2);
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas) {
        canvas.polylineTo(values, count*2);
    }
}
