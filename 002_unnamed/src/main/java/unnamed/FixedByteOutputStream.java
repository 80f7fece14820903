/*
 * An OutputStream that writes into a caller-supplied byte array, starting at a given offset and
 * advancing position by each byte written; the array is never grown.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class FixedByteOutputStream extends OutputStream {
    byte[] buffer;
    int position;

    public FixedByteOutputStream(final byte[] target) {
        this(target, 0);
    }

    public FixedByteOutputStream(final byte[] target, final int targetPosition) {
        this.buffer = target;
        this.position = targetPosition;
    }

    @Override public final void write(final int b) throws IOException {
        // Writing past the array end throws ArrayIndexOutOfBoundsException.
        this.buffer[this.position++] = (byte) b;
    }

    @Override public final void write(final byte[] b, final int off, final int len) throws IOException {
        // arraycopy checks bounds before copying, so an overflowing len throws
        // IndexOutOfBoundsException before the position update is reached.
        System.arraycopy(b,off,buffer,position,len);
        this.position += len;
    }
}
