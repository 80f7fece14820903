package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collates byte arrays into a single array
 *
 */

public final class ByteChunkCollector {


    /**
     * Receptacle for 0 or more byte[]
     */
    private final List<byte[]> chunks = new ArrayList<byte[]>(1);

    /**
     * Arrays are stored by reference, so changes made before joinChunks show up in the joined
     * result.
     */
    public final void append(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("array cannot be null");
        }
        chunks.add(bytes);
    }

    /**
     * join the chunks
     *
     * @return the joined bytes, or null if nothing was appended
     */
    public final byte[] joinChunks() {
        if (chunks.isEmpty()) {
            return null;
        }
        // After a join the list holds only the joined array. Repeated calls return that same
        // array, and later appends are joined onto it.
        if (chunks.size() > 1) { // joined result not already available
            int totalSize = 0;
            for (byte[] p : chunks) {
                totalSize += p.length;
            }
            byte[] result = new byte[totalSize];
            int offset = 0;
            for (byte[] p : chunks) {
                System.arraycopy(p, 0, result, offset, p.length);
                offset += p.length;
            }
            // remove previous chunks
            chunks.clear();
            // make the final result available for further calls
            chunks.add(result);
        }
        // With a single chunk, the appended array itself is returned without copying.
        return chunks.get(0);
    }
}
