package unnamed;

/**
 * The CONDFMT record (sid 0x1B0) that opens a conditional format: how many CF records follow,
 * the recalculation flag and id, the bounding range and the list of cell ranges it covers.
 */
public final class CfRuleRanges extends BiffRecord {
    public static final short sid = 0x1B0;

    private int recordCount;
    private int options;
    private CellRange3 bounds;
    private CellRange3[] cellRanges;

    public CfRuleRanges(LittleEndianInput in) {
        this.recordCount = in.readUShort();
        this.options = in.readUShort();
        this.bounds = new CellRange3(in);
        int count = in.readUShort();
        this.cellRanges = new CellRange3[count];
        for (int i = 0; i < count; i++) {
            this.cellRanges[i] = new CellRange3(in);
        }
    }

    public CfRuleRanges(CellRange3[] cellRanges, int recordCount) {
        this.recordCount = recordCount;
        setCellRanges(cellRanges);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final int getRecordCount() {
        return this.recordCount;
    }

    public final void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public final CellRange3[] getCellRanges() {
        return this.cellRanges;
    }

    /**
     * Sets the ranges and the bounding range that encloses them all.
     */
    public final void setCellRanges(CellRange3[] cellRanges) {
        this.cellRanges = cellRanges;
        if (cellRanges.length == 0) {
            this.bounds = new CellRange3(0, 0, 0, 0);
            return;
        }
        CellRange3 first = cellRanges[0];
        this.bounds = new CellRange3(first.firstRow, first.lastRow, first.firstCol, first.lastCol);
        for (int i = 1; i < cellRanges.length; i++) {
            CellRange3 r = cellRanges[i];
            this.bounds.firstRow = Math.min(this.bounds.firstRow, r.firstRow);
            this.bounds.lastRow = Math.max(this.bounds.lastRow, r.lastRow);
            this.bounds.firstCol = Math.min(this.bounds.firstCol, r.firstCol);
            this.bounds.lastCol = Math.max(this.bounds.lastCol, r.lastCol);
        }
    }

    /**
     * Whether the cell lies inside the bounding range (not necessarily inside one of the ranges).
     */
    public final boolean contains(int row, int column) {
        return this.bounds.containsCell(row, column);
    }

    @Override
    protected final int getDataSize() {
        return 14 + 8 * this.cellRanges.length;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.recordCount);
        out.writeShort(this.options);
        this.bounds.writeTo(out);
        out.writeShort(this.cellRanges.length);
        for (CellRange3 range : this.cellRanges) {
            range.writeTo(out);
        }
    }
}
