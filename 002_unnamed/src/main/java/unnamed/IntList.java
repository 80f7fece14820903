/*
 * Growable int list stored in 256-int blocks, so adding never copies values; only the array of
 * block references grows.
 */
package unnamed;

final class IntList {
    private final int blockSize = 8;
    private final int BLOCK_SIZE = 256;
    int[][] blocks = new int[4][];
    int blockCount = 1;
    int tailSize = 0;

    public IntList() {
        this.blocks[0] = new int[256];
    }

    private final void ensureBlocks(int target) {
        if (target > this.blocks.length) {
            int[][] newBlocks = new int[target][];
            System.arraycopy(this.blocks, 0, newBlocks, 0, this.blocks.length);
            this.blocks = newBlocks;
        }

    }

    /**
     * An empty list gives index -1 here and throws, so callers check empty() first.
     */
    public final int last() {
        return this.blocks[this.blockCount - 1][this.tailSize - 1];
    }

    public final boolean empty() {
        return this.blockCount < 2 && this.tailSize == 0;
    }

    public final int get(int index) {
        // The high bits pick the block and the low 8 bits the slot; index must be below size().
        return this.blocks[index >> 8][index & 255];
    }

    public final int size() {
        // Full blocks hold 256 each, so three blocks with 10 in the last give 522.
        return (this.blockCount - 1 << 8) + this.tailSize;
    }

    public final void add(int value) {
        int minBlocks = 8;
        int half;
        // A full tail starts a new block; a short reference array grows to blockCount +
        // max(blockCount / 2, 8) slots, so 4 becomes 12.
        if (this.tailSize >= 256) {
            half = this.blockCount >> 1;
            this.ensureBlocks((half >= 8 ? half : minBlocks) + this.blockCount);
            ++this.blockCount;
            this.tailSize = 0;
            this.blocks[this.blockCount - 1] = new int[256];
        }

        this.blocks[this.blockCount - 1][this.tailSize++] = value;
    }

    public final void reserve(int count) {
        // Rounds count up to whole blocks and reserves reference slots only.
        this.ensureBlocks(count + 256 - 1 >> 8);
    }
}
