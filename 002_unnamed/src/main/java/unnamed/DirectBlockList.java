/*
 * Keeps the mini-sector allocation table, whose sectors are chained through BlockList2 from the
 * document's mini-table start. Each call rebuilds that chain, then maps entry i to chain sector i
 * / intsPerSector and slot i % intsPerSector.
 */
package unnamed;

import java.io.IOException;

final class DirectBlockList extends CompoundBase {
    BlockStore2 blockStore;
    BlockList2 list;

    DirectBlockList(CompoundFileImpl document) {
        this.init(document);
        this.blockStore = document.getSectors();
        this.list = document.getFat();
    }

    final int allocate() throws IOException {
        int maxInts = this.document.getSectorSize() / 4;
        IntList chunkList = new IntList();
        this.list.collect(this.document.getMiniFatStart(), chunkList);
        int i;
        int j;
        for(i = 0; i < chunkList.size(); ++i) {
            int chunkId = chunkList.get(i);
            Block2 chunk = blockStore.getSector(chunkId);

            for(j = 0; j < maxInts; ++j) {
                // Returns the first -1 slot, marked -2; with 128 ints per sector, slot 3 of the
                // second chain sector gives 131.
                if (ByteCodec.readInt(chunk.content, j << 2) == -1) {
                    SectorBytes.writeIntAt(chunk.content, j, -2);
                    chunk.dirty = true;
                    chunk.unlock();
                    return i * maxInts + j;
                }
            }

            chunk.unlock();
        }

        // With no free slot, a new sector from BlockList2, which already ends its own chain, is
        // linked after the last one, or becomes the start of an empty chain.
        i = this.list.allocate();
        if (chunkList.empty()) {
            this.document.setMiniFatStart(i);
        } else {
            this.list.setNext(chunkList.last(), i);
        }

        chunkList.add(i);
        this.document.setMiniFatCount(chunkList.size());
        Block2 block = this.blockStore.getSector(i);
        // The new sector is cleared to -1 and slot 0 is claimed, so after two full sectors of 128
        // the result is 256.
        SectorBytes.writeIntsRepeated(block.content, 0, maxInts, -1);
        SectorBytes.writeIntAt(block.content, 0, -2);
        block.dirty = true;
        block.unlock();
        return (chunkList.size() - 1) * maxInts;
    }

    final void setNext(int i, int v) throws IOException {
        IntList chunkList = new IntList();
        this.list.collect(this.document.getMiniFatStart(), chunkList);
        int maxInts = this.document.getSectorSize() / 4;
        // For example, i 300 with 128 ints per sector maps to chain sector 2, slot 44.
        int chunkIndex = i / maxInts;
        int offset = i % maxInts;
        Block2 chunk = this.blockStore.getSector(chunkList.get(chunkIndex));
        SectorBytes.writeIntAt(chunk.content, offset, v);
        chunk.unlock();
        chunk.dirty = true;
    }

    final int getNext(int i) throws IOException {
        IntList chunkList = new IntList();
        this.list.collect(this.document.getMiniFatStart(), chunkList);
        int maxInts = this.document.getSectorSize() / 4;
        int chunkIndex = i / maxInts;
        int offset = i % maxInts;
        Block2 chunk = this.blockStore.getSector(chunkList.get(chunkIndex));
        chunk.unlock();
        return ByteCodec.readInt(chunk.content, offset << 2);
    }
}
