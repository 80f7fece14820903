/*
 * Consumes its payload by skipping size bytes, and draws nothing.
 */
package unnamed;

import java.io.IOException;

public final class SkipChunk extends Chunk {

    @Override
    public Chunk parse(RecordReader3 rr, int size) throws IOException {
        rr.skip(size);
        return this;
    }

    @Override
    public void apply(CanvasDrawer2 drawer) {
    }

}
