package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
final class InputStreams {
    private InputStreams() {
    }

    /** Fills buffer from stream; EOFException when the stream ends first. */
    static void readFully(InputStream stream, byte[] buffer) throws IOException {
        int done = 0;
        while (done < buffer.length) {
            int n = stream.read(buffer, done, buffer.length - done);
            if (n < 0) {
                throw new EOFException("stream ended after " + done + " of " + buffer.length + " bytes");
            }
            done += n;
        }
    }
}
