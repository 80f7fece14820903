package unnamed;

/**
 * The drawing group record (0xF006): the largest shape id in use, the shapes and drawings saved, and
 * one id cluster per drawing (its drawing id and the shape ids used in the cluster so far). The
 * stored cluster count is one more than the clusters that follow.
 */
public class VertexRecord extends BlipRecord {
    public static final short RECORD_ID = (short) 0xF006;

    /** An id cluster: the drawing it belongs to and the number of its shape ids in use. */
    public static final class Entry {
        private final int drawingId;
        private int usedCount;

        public Entry(int drawingId, int usedCount) {
            this.drawingId = drawingId;
            this.usedCount = usedCount;
        }

        public final int getDrawingId() {
            return drawingId;
        }

        public final int getUsedCount() {
            return usedCount;
        }

        /** Takes the next shape id of the cluster. */
        public final void markUsed() {
            usedCount++;
        }
    }

    private int maxBlipId;
    private int savedCount;
    private int allocatedCount;
    private Entry[] entries = new Entry[0];

    public VertexRecord() {
        setRecordId(RECORD_ID);
    }

    @Override
    public int fillFields(byte[] data, int offset, ObjectStorage factory) {
        int length = readHeader(data, offset);
        int pos = offset + HEADER_SIZE;
        maxBlipId = ByteUtil.readInt(data, pos);
        int clusters = ByteUtil.readInt(data, pos + 4) - 1;
        savedCount = ByteUtil.readInt(data, pos + 8);
        allocatedCount = ByteUtil.readInt(data, pos + 12);
        clusters = Math.max(0, Math.min(clusters, (length - 16) / 8));
        entries = new Entry[clusters];
        for (int i = 0; i < clusters; i++) {
            int at = pos + 16 + i * 8;
            entries[i] = new Entry(ByteUtil.readInt(data, at), ByteUtil.readInt(data, at + 4));
        }
        return HEADER_SIZE + length;
    }

    @Override
    public int getRecordSize() {
        return HEADER_SIZE + 16 + entries.length * 8;
    }

    @Override
    public int serialize(int offset, byte[] data) {
        writeHeader(data, offset, getRecordSize() - HEADER_SIZE);
        int pos = offset + HEADER_SIZE;
        ByteUtil.putInt(data, pos, maxBlipId);
        ByteUtil.putInt(data, pos + 4, entries.length + 1);
        ByteUtil.putInt(data, pos + 8, savedCount);
        ByteUtil.putInt(data, pos + 12, allocatedCount);
        for (int i = 0; i < entries.length; i++) {
            int at = pos + 16 + i * 8;
            ByteUtil.putInt(data, at, entries[i].drawingId);
            ByteUtil.putInt(data, at + 4, entries[i].usedCount);
        }
        return getRecordSize();
    }

    /** The largest shape id in use, plus one. */
    public final int getMaxBlipId() {
        return maxBlipId;
    }

    public final void setMaxBlipId(int maxBlipId) {
        this.maxBlipId = maxBlipId;
    }

    /** The shapes saved in all drawings. */
    public final int getSavedCount() {
        return savedCount;
    }

    public final void setSavedCount(int savedCount) {
        this.savedCount = savedCount;
    }

    /** The drawings saved. */
    public final int getAllocatedCount() {
        return allocatedCount;
    }

    public final void setAllocatedCount(int allocatedCount) {
        this.allocatedCount = allocatedCount;
    }

    public final Entry[] getEntries() {
        return entries;
    }

    public final void setEntries(Entry[] entries) {
        this.entries = entries;
    }

    /** Appends a cluster for the drawing. */
    public final void addEntry(int drawingId, int usedCount) {
        Entry[] grown = new Entry[entries.length + 1];
        System.arraycopy(entries, 0, grown, 0, entries.length);
        grown[entries.length] = new Entry(drawingId, usedCount);
        entries = grown;
    }
}
