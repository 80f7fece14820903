/*
 * Hands out cached records for numbered entries of the stream that starts at the root start
 * sector. getEntry lengthens that chain until it covers the entry, raising the stored root size,
 * then grows the record array and builds the record lazily. Repeated calls for one index return
 * the same object.
 */
package unnamed;

import java.io.IOException;

final class EntryIndex extends CompoundBase {
    IntList blockIds;
    IndexEntry[] entries;
    DirectBlockList chunkList;
    BlockStore2 blockStore;
    BlockList2 blockList;

    EntryIndex(CompoundFileImpl document) throws IOException {
        this.blockIds = new IntList();
        this.entries = null;
        this.init(document);
        this.chunkList = document.getMiniStream();
        this.blockStore = document.getSectors();
        this.blockList = document.getFat();
        // Reserves room for the sectors implied by the root size, plus 64 spare.
        this.blockIds.reserve((document.getRootSize() >> this.sectorShift) + 64);
        this.blockList.collect(this.document.getRootStartSector(), this.blockIds);
    }

    public final IndexEntry getEntry(int index) throws IOException {
        // Bytes needed through this entry: (index + 1) << miniSectorShift, because + binds tighter
        // than <<. With shifts 7 and 9, index 4 needs 640 bytes, so two sectors.
        int newSize = index + 1 << this.miniSectorShift;
        if (this.blockIds.size() << this.sectorShift < newSize) {
            int bits = this.sectorShift;
            int newBlocks = newSize + this.sectorSize - 1 >> bits;

            IntList blocks;
            while((blocks = this.blockIds).size() < newBlocks) {
                int newBlockId = this.blockList.allocate();
                if (blocks.empty()) {
                    this.document.setRootStartSector(newBlockId);
                } else {
                    this.blockList.setNext(blocks.last(), newBlockId);
                }

                blocks.add(newBlockId);
            }

            int rootSize = blocks.size() << bits;
            if (rootSize > this.document.getRootSize()) {
                this.document.setRootSize(rootSize);
            }
        }

        if (this.entries == null || this.entries.length <= index) {
            int currentSize = index + 1;
            int arrayLen;
            if (this.entries != null) {
                arrayLen = this.entries.length;
            } else {
                arrayLen = 0;
            }

            if (arrayLen < currentSize) {
                // Grows by half, or to index + 1 if that is larger, with a floor of 32: length 32
                // and index 40 give 48.
                int grownSize = arrayLen + (arrayLen >> 1);
                if (grownSize >= currentSize) {
                    currentSize = grownSize;
                }

                arrayLen = currentSize >= 32 ? currentSize : 32;
                IndexEntry[] newEntries = new IndexEntry[arrayLen];
                if (this.entries != null) {
                    System.arraycopy(this.entries, 0, newEntries, 0, this.entries.length);
                }

                this.entries = newEntries;
            }
        }

        IndexEntry entry;
        if ((entry = this.entries[index]) == null) {
            int off = index << this.miniSectorShift;
            int blockIndexValue = this.blockIds.get(off >> this.sectorShift);
            // With miniSectorShift 7 and sectorShift 9, index 5 is at byte 640, which is chain
            // sector 1, offset 128.
            int offsetInSector = this.sectorSize - 1 & off;
            this.entries[index] = entry = new IndexEntry(index, blockIndexValue, offsetInSector);
        }

        return entry;
    }
}
