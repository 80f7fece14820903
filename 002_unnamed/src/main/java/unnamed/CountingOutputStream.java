package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream wrap Object
 * byte buffer write, 기록한 byte 수를 보관함
 */
public final class CountingOutputStream extends OutputStream {
    protected long position = 0L;
    protected OutputStream out;

    public CountingOutputStream(OutputStream out) {
        this.out = out;
    }

    public final void close() throws IOException {
        out.close();
    }

    public final void flush() throws IOException {
        out.flush();
    }

    public final long getPosition() {
        return position;
    }

    public final void write(int b) throws IOException {
        position += 1L;
        out.write(b);
    }

    public final void write(byte[] b) throws IOException {
        position += b.length;
        out.write(b);
    }

    public final void write(byte[] b, int off, int len) throws IOException {
        position += len;
        out.write(b, off, len);
    }
}
