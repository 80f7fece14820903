/*
 * Caches fixed-size sectors of the underlying document in memory; sector n lives at byte (n <<
 * sectorShift) + 512. getSector returns the cached block from slots, indexed by sector number, or
 * reads it, or creates an empty dirty block past the end of the data, and adds a pin on each call.
 * A max-heap ordered by priority, where each block's age field holds its heap index, picks which
 * unpinned block to evict once the heap is full. flush writes every dirty cached block back.
 */
package unnamed;

import java.io.IOException;

final class BlockStore2 extends CompoundBase {

    int used;
    Block2 heap[];
    Block2 slots[] = new Block2[2048];

    public BlockStore2(CompoundFileImpl file) {
        init(file);
        used = 0;
        // Heap capacity covers 262144 bytes of sectors, rounded up: with sectorSize 512 and
        // sectorShift 9 that is (262144 + 511) >> 9 = 512 blocks.
        Block2 b1[] = new Block2[262144 + sectorSize - 1 >> sectorShift];
        if (heap != null)
            System.arraycopy(heap, 0, b1, 0, heap.length);
        heap = b1;
    }

    /**
     * Adds i to the priority and sifts the block up, swapping with its parent at (index - 1) >> 1
     * while the parent is lower and keeping both age fields equal to their heap positions. Blocks
     * whose heap index is below half of heap.length, or whose priority is already 0x40000000 or
     * more, are left unchanged.
     */
    private final void bumpPriority(Block2 block, int i) {
        if (block.age < heap.length >> 1 || block.priority >= 0x40000000)
            return;
        block.priority += i;
        int parentIndex;
        int currentIndex;
        // move the block up while its parent has a lower priority
        for (Block2 curBlk = block; curBlk.age > 0; curBlk = heap[parentIndex]) {
            currentIndex = curBlk.age;
            parentIndex = currentIndex - 1 >> 1;
            Block2 parentBlk = heap[parentIndex];
            if (parentBlk.priority >= curBlk.priority) {
                break;
            }
            heap[parentIndex] = curBlk;
            heap[currentIndex] = parentBlk;
            curBlk.age = parentIndex;
            parentBlk.age = currentIndex;
        }
        return;
    }

    private void flushBlock(Block2 block) throws IOException {
        do {
            if (block == null || !block.dirty)
                break;
            // For example, n = 3 with sectorShift 9 is written at 1536 + 512 = 2048.
            int writeBase = (block.index << sectorShift) + 512;
            document.writeAt(block.content, 0, sectorSize, writeBase);
            block.dirty = false;
        } while (false);
    }

    public final void touch(Block2 block) {
        // bumpPriority ignores blocks at or above 0x40000000, so a block is raised this way at
        // most once.
        bumpPriority(block, (block.priority < 0x40000000) ? 1073741824 : 1);
    }

    public final void flush() throws IOException {
        for (int i = 0, N = slots.length; i < N; i++) {
            Block2 block = slots[i];
            if (block != null && block.dirty) {
                flushBlock(block);
            }
        }
    }

    public final Block2 getSector(int n) throws IOException {
        if (slots.length < n + 1) {
            // Grows by half, or to n + 33 if still too small: with 2048 slots, n = 2048 gives 3072
            // and n = 5000 gives 5033.
            int i = slots.length + (slots.length >> 1);
            if (i < n + 1) {
                i = n + 1;
                i += 32;
            }
            Block2 prevSlots[] = slots;
            slots = new Block2[i];
            System.arraycopy(prevSlots, 0, slots, 0, prevSlots.length);
        }
        Block2 newBlk = slots[n];
        if (newBlk == null) {
            // A short read of an existing sector throws DamagedFileException; a sector at or past
            // the end starts zeroed and dirty so that flush writes it.
            if ((n << sectorShift) + 512 < document.getLength()) {
                int length = sectorSize;
                newBlk = new Block2(n, new byte[length]);
                int seekIdx = (n << sectorShift) + 512;
                if (document.readAt(newBlk.content, 0, length, seekIdx) != length)
                    throw new DamagedFileException("Must read a whole sector");
            } else {
                newBlk = new Block2(n, new byte[sectorSize]);
                newBlk.dirty = true;
            }
            slots[n] = newBlk;
            int i = heap.length;
            int j;
            if (used >= i) {
                // evict the first unpinned block found from the end of the heap
                for (j = used - 1; j >= 0; j--) {
                    Block2 victim = heap[j];
                    if (victim.pinCount <= 0) {
                        victim.priority = 0;
                        int freeIdx;
                        int offset1;
                        int baseIdx = victim.age;
                        for (freeIdx = baseIdx; freeIdx < used; freeIdx = offset1) {
                            offset1 = freeIdx * 2 + 1;
                            int offset2 = freeIdx * 2 + 2;
                            offset1 = (offset1 < used && heap[offset1].priority > victim.priority)
                                    ? offset1 : freeIdx;
                            offset1 = (offset2 < used && heap[offset2].priority > heap[offset1].priority)
                                    ? offset2 : offset1;
                            if (offset1 == freeIdx)
                                break;
                            heap[offset1].age = freeIdx;
                            victim.age = offset1;
                            heap[freeIdx] = heap[offset1];
                            heap[offset1] = victim;
                        }

                        if (victim.dirty) {
                            flushBlock(victim);
                        }
                        slots[victim.index] = null;
                        j = victim.age;
                        break;
                    }
                }

                if (j < 0) {
                    throw new DamagedFileException("No buffer available!! You must increase buffer size!!!");
                }
            } else {
                j = used++;
            }
            newBlk.priority = 0;
            newBlk.age = j;
            heap[j] = newBlk;
        } else {
            bumpPriority(newBlk, 1);
        }
        // Blocks with pinCount above zero are skipped during eviction.
        newBlk.pinCount++;
        return newBlk;
    }
}
