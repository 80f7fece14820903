/*
 * Allocator over a memory-mapped file in the backup directory. Blocks are carved from the front of
 * the mapping, each after a 5-byte MmapBlock header, and freed blocks are reused first-fit.
 * allocate returns the payload offset, which is the key that write, the buffer getters and remove
 * all take. The data methods are synchronized because they share the buffer's single position.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class MmapPool {
    /**
     * Maps each payload offset currently handed out to its total block size, header included.
     */
    HashMap<Integer, Integer> allocated;

    private MappedByteBuffer buffer;

    private boolean initialized;
    /**
     * End of the carved region, where each new block starts.
     */
    int tailOffset;
    /**
     * Where each first-fit scan begins. init sets it to zero along with the tail.
     */
    int scanOffset;
    int capacity;
    /**
     * Bytes carved so far, headers included. Freed blocks are not subtracted.
     */
    int usedBytes;
    FileChannel channel;
    String filePath;
    private static MmapPool instance;

    /**
     * First use creates a pool backed by a 32 MiB (33,554,432-byte) file named mmap.tmp and logs
     * how long the mapping took.
     */
    public static MmapPool getInstance() {
        if (instance == null) {
            long startTime = System.currentTimeMillis();
            instance = new MmapPool("mmap.tmp", 32 * 1024 * 1024);
            long elasped = System.currentTimeMillis() - startTime;
            LogFacade.debug("Pool", String.format("map file:%s, elasped:%d ms.", instance.filePath, elasped));
        }
        return instance;
    }

    public MmapPool(String mmapFile, int capacity) {
        try {
            String mmapDir = DirectoryManager.getInstance().getBackupPath().toString();
            File mmapDirFile = new File(mmapDir);
            if (!mmapDirFile.exists()) {
                mmapDirFile.mkdirs();
            }
            this.filePath = mmapDir + File.separator + mmapFile;
            File f = new File(this.filePath);
            if (!f.exists()) {
                f.createNewFile();
            }
            RandomAccessFile r = new RandomAccessFile(f, "rw");
            channel = r.getChannel();
            // truncate only shrinks a longer file; map in READ_WRITE mode then grows the file to
            // the full capacity.
            channel.truncate(capacity);
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, capacity);
            allocated = new HashMap<Integer, Integer>();
        } catch (IOException e) {
            // IO failures become unchecked exceptions that carry only the original exception's
            // text.
            throw new RuntimeException(e.toString());
        }
        usedBytes = 0;
        this.capacity = capacity;
        init();
    }

    private void init() {
        tailOffset = 0;
        scanOffset = tailOffset;
        initialized = true;
    }

    public final synchronized void write(int offset, byte[] data) {
        // The header sits 5 bytes before the payload. The asserts run only when assertions are
        // enabled.
        MmapBlock header = new MmapBlock(this.buffer, offset - 5);
        assert header.getSize() >= data.length;
        assert allocated.containsKey(offset);
        ((Buffer) buffer).position(offset);
        buffer.put(data);
    }

    // Each block has a 5-byte header: an availability flag and the block size
    public final synchronized int allocate(int bytes) {
        if (!initialized) {
            init();
        }
        // Example: a 100-byte request needs a 105-byte block.
        int total = bytes + 5;
        int isScan = scanOffset;
        while (true) {
            // Reaching the tail means no free block fits, and -1 marks that a fresh block must be
            // carved.
            if (isScan == tailOffset) {
                isScan = -1;
                break;
            } else {
                MmapBlock header = new MmapBlock(this.buffer, isScan);
                // A free block is reused whole when its stored size, header included, covers the
                // request. It is not split, so a 200-byte block that serves a 105-byte need keeps
                // its size of 200.
                if (header.isAvailable() && header.getSize() >= total) {
                    header.setAvailable(false);
                    break;
                } else {
                    // Stored sizes include the header, so adding the size jumps straight to the
                    // next header.
                    isScan += header.getSize();
                }
            }
        }
        if (isScan == -1) {
            // With the default 33,554,432-byte capacity, a block that would push usedBytes past
            // that total throws instead of writing beyond the mapping.
            if (usedBytes + total > capacity) {
                throw new RuntimeException("MMapPool overflow!");
            }
            usedBytes += total;
            isScan = tailOffset;
            tailOffset += total;
            MmapBlock header = new MmapBlock(this.buffer, isScan);
            header.setAvailable(false);
            header.setSize(total);
        }

        // Skips the header so callers get the payload offset. The first 100-byte allocation
        // returns 5 and moves tailOffset to 105.
        isScan += 5;
        allocated.put(isScan, total);
        return isScan;
    }

    /**
     * Returns the shared mapped buffer positioned at the payload, not a slice. Its limit is the
     * whole mapping, and its position is shared with other callers.
     */
    public final synchronized ByteBuffer getReadBuffer(int offset) {
        assert allocated.containsKey(offset);
        ((Buffer) buffer).position(offset);
        return buffer;
    }

    public final synchronized ByteBuffer getWriteBuffer(int offset) {
        assert allocated.containsKey(offset);
        ((Buffer) buffer).position(offset);
        return buffer;
    }

    /**
     * Only the flag changes: the block keeps its place and size and usedBytes stays the same, so a
     * later allocation can reuse the block.
     */
    public final synchronized void remove(int offset) {
        assert allocated.containsKey(offset);
        allocated.remove(offset);

        MmapBlock header = new MmapBlock(this.buffer, offset - 5);
        header.setAvailable(true);
    }

}
