package unnamed;

/**
 * The MERGEDCELLS record (sid 0xE5): up to 1027 merged ranges of a sheet.
 */
public final class MergeCellsRecord extends BiffRecord {
    public static final short sid = 0xE5;

    private final CellRange3[] ranges;
    private final int start;
    private final int count;

    /**
     * A record for count ranges of the array from start on.
     */
    public MergeCellsRecord(CellRange3[] ranges, int start, int count) {
        this.ranges = ranges;
        this.start = start;
        this.count = count;
    }

    public MergeCellsRecord(LittleEndianInput in) {
        this.count = in.readUShort();
        this.start = 0;
        this.ranges = new CellRange3[this.count];
        for (int i = 0; i < this.count; i++) {
            this.ranges[i] = new CellRange3(in);
        }
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2 + this.count * 8;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.count);
        for (int i = 0; i < this.count; i++) {
            this.ranges[this.start + i].writeTo(out);
        }
    }

    public final short getRangeCount() {
        return (short) this.count;
    }

    public final CellRange3 getRange(int index) {
        return this.ranges[this.start + index];
    }
}
