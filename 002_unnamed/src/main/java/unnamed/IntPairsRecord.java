/*
 * Skips 16 bytes, reads a little-endian pair count, then reads count*2 values with readShortArray.
 * Applying it draws them through polylineInts.
 */
package unnamed;

import java.io.IOException;

public final class IntPairsRecord extends TypedChunk {
    int count;
    int[] values;

    @Override public final TypedChunk parseTyped(PictReader reader, int arg) throws IOException {
        var out= new IntPairsRecord();
        reader.skip(16);
        out.count= reader.readIntLe();
        out.values= reader.readShortArray(out.count*2);
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvas) {
        // The length passed is the number of values, two per pair; e.g. count 3 gives 6.
        canvas.polylineInts(values, count*2);
    }
}
