/*
 * Reads and writes a 5-byte block header in a shared buffer. The byte at offset is an availability
 * flag, where nonzero means free, and the next four bytes hold the block size as an int.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MmapBlock {
    private ByteBuffer buffer;
    private int offset;

    /**
     * Each accessor moves the shared buffer's position, so callers must hold MmapPool's lock while
     * using it.
     */
    public final void setAvailable(boolean available) {
        ((Buffer) buffer).position(offset);
        buffer.put((byte) (available ? 1 : 0));
    }

    /**
     * The size starts one byte past the flag.
     */
    public final int getSize() {
        ((Buffer) buffer).position(offset + 1);
        return buffer.getInt();
    }

    public final boolean isAvailable() {
        ((Buffer) buffer).position(offset);
        return buffer.get() != 0;
    }

    MmapBlock(ByteBuffer buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public final void setSize(int size) {
        ((Buffer) buffer).position(offset + 1);
        buffer.putInt(size);
    }
}
