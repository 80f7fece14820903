/*
 * Decodes a byte stream with the platform default charset and pushes it chunk by chunk into a
 * StreamFeeder wrapping a TreeBuilder2, which turns the text into calls on the supplied root
 * ElementListener. run reads until end of input or a break request, and reports each chunk's
 * character count to the progress listener when one is set. The reader is closed and the chunk
 * dropped whenever run exits, so a parser runs once and later calls return at once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamParser {
    private StreamFeeder feeder;
    private int chunkSize;
    private InputStreamReader reader;
    private char[] chunk;
    private boolean breakRequested;
    private boolean closed;
    private ProgressListener2 progressListener;

    public StreamParser(InputStream stream, ElementListener root, NamespaceResolver2 names) throws IOException {
        reader = new InputStreamReader(stream);

        TreeBuilder2 treeBuilder  = new TreeBuilder2(root, names);
        feeder = new StreamFeeder(treeBuilder);

        // The read size is taken from the bytes available at construction time, capped at 10240
        // chars; 10240 is used when none are reported available.
        chunkSize = stream.available();
        if (chunkSize <= 0 || chunkSize > 10240) chunkSize = 10240;

        chunk = new char[chunkSize];

        breakRequested = false;
        closed = false;
        progressListener = null;
    }

    public final void run() throws IOException {
        if (closed)
            return;
        try {
            while (true) {
                // The count is in chars, not bytes; 0 or less, including -1 at end of stream,
                // stops the loop.
                int bytes_read = reader.read(chunk, 0, chunkSize);
                if (bytes_read <= 0)
                    break;
                feeder.feed(chunk, bytes_read);
                if (progressListener != null)
                    progressListener.onProgress(bytes_read);
                if (breakRequested) {
                    breakRequested = false;
                    break;
                }
            }
        }
        finally {
            closed = true;
            reader.close();
            chunk = null;
        }
    }
}
