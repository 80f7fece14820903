/*
 * Keeps the sector allocation table, where each sector id has an int entry in a table sector that
 * the index locates by position. getNext and setNext access one entry, collect walks a chain, and
 * allocate claims a free entry or grows the table. A cursor keeps one table sector pinned, so the
 * next allocate resumes where the last one stopped.
 */
package unnamed;

import java.io.IOException;

final class BlockList2 extends CompoundBase {
    Cursor2 cursor;
    BlockStore2 blockStore;
    DifatTable index;

    public BlockList2(CompoundFileImpl document) {
        this.cursor = new Cursor2();
        this.init(document);
        this.blockStore = document.getSectors();
        this.index = document.getMiniSectors();
    }

    // Follows a chain until the -2 end marker, adding every id to the list.
    public final void collect(int blockId, IntList list) throws IOException {
        while(blockId != -2) {
            list.add(blockId);
            blockId = this.getNext(blockId);
        }

    }

    // Reuses a free (-1) entry of the existing table sectors before growing the table.
    public final int allocate() throws IOException {
        int intsPerSector = this.intsPerSector;
        int result;
        search:
        while(true) {
            while(true) {
                // Without a cursor block, control falls to the growth code below; a new list has
                // none, so its first allocate grows the table.
                if (this.cursor.block != null) {
                    while(this.cursor.offset < intsPerSector) {
                        if (ByteCodec.readInt(this.cursor.block.content, this.cursor.offset << 2) == -1) {
                            // The id is the table-sector position times ints per sector plus the
                            // slot, so (2 << 7) + 5 gives 261; the bytes are read at slot * 4.
                            result = (this.cursor.blockIndex << this.intBits) + this.cursor.offset;
                            // The claimed entry becomes the -2 end marker, making the id a
                            // one-sector chain.
                            SectorBytes.writeIntAt(this.cursor.block.content, this.cursor.offset, -2);
                            this.cursor.block.dirty = true;
                            ++this.cursor.offset;
                            break search;
                        }

                        ++this.cursor.offset;
                    }

                    if (this.cursor.block != null) {
                        this.cursor.block.unlock();
                    }

                    this.cursor.block = null;
                    // Only the next table sector is tried; if it lies past the capacity or its
                    // index slot holds -1, the cleared cursor leads to growth.
                    int i = this.cursor.blockIndex + 1;
                    if (i >= this.index.getCapacity()) {
                        continue;
                    }

                    int entry;
                    if ((entry = this.index.getEntry(i)) == -1) {
                        continue;
                    }

                    this.cursor.blockIndex = i;
                    this.cursor.block = this.blockStore.getSector(entry);
                    this.cursor.offset = 0;
                    continue;
                }

                int capacity = this.index.getCapacity();
                int fatCount;
                Block2 nextBlock;
                Block2 block;
                byte[] b;
                int fatPos;
                int nextIndex;
                if ((fatCount = this.document.getFatCount()) == capacity) {
                    // With the table count equal to the index capacity, an index sector, a table
                    // sector and the returned id take three consecutive ids from fatCount *
                    // intsPerSector: with 128 ints per sector and fatCount 109 they are 13952,
                    // 13953 and 13954.
                    nextIndex = fatCount * intsPerSector;
                    fatPos = nextIndex + 1;
                    block = this.blockStore.getSector(nextIndex);
                    this.blockStore.touch(block);
                    nextBlock = this.blockStore.getSector(fatPos);
                    this.index.appendSector(block);
                    SectorBytes.writeIntAt(block.content, 0, fatPos);
                    b = nextBlock.content;
                    // Slots 0 to 2 get -4, -3 and -2 for those three ids, so the cursor resumes at
                    // slot 3.
                    SectorBytes.writeIntsRepeated(b, 0, intsPerSector, -1);
                    SectorBytes.writeIntAt(b, 0, -4);
                    SectorBytes.writeIntAt(b, 1, -3);
                    this.document.setFatCount(fatCount + 1);
                    this.cursor.set(this.index.getCapacity() - (this.intsPerSector - 1), nextBlock, 3);
                    SectorBytes.writeIntAt(b, 2, -2);
                    result = fatPos + 1;
                } else {
                    int n;
                    for (n = 0; n < capacity; ++n) {
                        if (this.index.getEntry(n) == -1) {
                            break;
                        }
                    }

                    // The new table sector takes id fatCount << intBits and is recorded in the
                    // index slot found above.
                    nextBlock = this.blockStore.getSector(fatCount << this.intBits);

                    block = nextBlock;
                    this.blockStore.touch(nextBlock);

                    b = block.content;
                    SectorBytes.writeIntsRepeated(b, 0, intsPerSector, -1);
                    this.index.setEntry(n, fatCount << this.intBits);
                    this.document.setFatCount(fatCount + 1);
                    nextIndex = fatCount << this.intBits;
                    // setNext finds table sectors through the index, so it must run after
                    // setEntry; the new sector's own entry gets -3, and the next id, which is
                    // returned, gets -2.
                    this.setNext(nextIndex, -3);
                    this.cursor.set(n, block, 2);
                    this.setNext(nextIndex + 1, -2);
                    result = nextIndex + 1;
                }
                break search;
            }
        }

        return result;
    }

    /**
     * The index maps i's table-sector position to a sector; the int slot is written and the block
     * marked dirty so it is saved, then unpinned.
     */
    public final void setNext(int i, int v) throws IOException {
        int index = this.sectorIndexOf(i);
        int entry = this.index.getEntry(index);
        int offset = this.offsetInSector(i);
        Block2 block = this.blockStore.getSector(entry);

        SectorBytes.writeIntAt(block.content, offset, v);
        block.dirty = true;
        block.unlock();
    }

    /**
     * Uses the same lookup as setNext; a -2 result ends a chain.
     */
    public final int getNext(int i) throws IOException {
        int index = this.sectorIndexOf(i);
        int entry = this.index.getEntry(index);
        int offset = this.offsetInSector(i);
        Block2 block = this.blockStore.getSector(entry);
        int result = ByteCodec.readInt(block.content, offset << 2);
        block.unlock();
        return result;
    }

    private static final class Cursor2 {
        Block2 block;
        int blockIndex;
        int offset;

        Cursor2() {
            this.block = null;
            this.blockIndex = -1;
            this.offset = -1;
        }

        /**
         * Unpins the old block; the cursor keeps the new one pinned until the next set.
         */
        final void set(int blockIndex, Block2 block, int offset) {
            if (this.block != null) {
                this.block.unlock();
            }

            this.blockIndex = blockIndex;
            this.block = block;
            this.offset = offset;
        }
    }
}
