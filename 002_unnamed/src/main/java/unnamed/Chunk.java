/*
 * Records read their payload through a reader, then draw onto a drawer.
 */
package unnamed;

import java.io.IOException;

public abstract class Chunk {
    public abstract Chunk parse(RecordReader3 rr, int size)
            throws IOException;

    public abstract void apply(CanvasDrawer2 drawer);

}
