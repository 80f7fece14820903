/*
 * Hands parsing to parseTyped with the reader cast to PictReader; any other reader throws
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;

public abstract class TypedChunk extends Chunk {
    @Override
    public final Chunk parse(RecordReader3 rr, int size) throws IOException {
        return parseTyped((PictReader) rr, size);
    }

    public abstract TypedChunk parseTyped(PictReader rr, int size)
            throws IOException;
}
