package unnamed;

import java.io.IOException;

/**
 * A stream of a compound file written (and read back) through its CfStream, counting the offset
 * of the next byte written.
 */
public class BaseDocStream {
    private final CfStream data;
    private int offset;

    public BaseDocStream(CfStream data) {
        this.data = data;
    }

    /** The offset where the next write goes. */
    public final int getOffset() {
        return offset;
    }

    /** The compound file stream itself, for reading. */
    public final CfStream getData() {
        return data;
    }

    /** Moves reading and writing to pos (CfStream.truncate sets the position). */
    public final void seek(int pos) throws IOException {
        data.truncate(pos);
        offset = pos;
    }

    public final void write(int b) throws IOException {
        data.write(b);
        offset++;
    }

    public final void write(byte[] bytes) throws IOException {
        write(bytes, 0, bytes.length);
    }

    public final void write(byte[] bytes, int off, int len) throws IOException {
        data.write(bytes, off, len);
        offset += len;
    }

    public final void close() throws IOException {
        data.close();
    }
}
