package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The SELECTION record (sid 0x1D) of one pane of a sheet: the pane (mode), the active cell, the
 * index of the range that holds it and the selected ranges.
 */
public final class SelectionCells extends BiffRecord {
    public static final short sid = 0x1D;

    private byte mode = 3;
    private int activeRow;
    private short activeColumn;
    private short activeRangeIndex;
    private final List<CellRange3> ranges = new ArrayList<CellRange3>();

    /**
     * A selection of the one cell at row, column.
     */
    public SelectionCells(int row, int column) {
        this.activeRow = row;
        this.activeColumn = (short) column;
        this.ranges.add(new CellRange3(row, row, column, column));
    }

    public SelectionCells(LittleEndianInput in) {
        this.mode = in.readByte();
        this.activeRow = in.readUShort();
        this.activeColumn = in.readShort();
        this.activeRangeIndex = in.readShort();
        int count = in.readUShort();
        for (int i = 0; i < count; i++) {
            int firstRow = in.readUShort();
            int lastRow = in.readUShort();
            int firstColumn = in.readUByte();
            int lastColumn = in.readUByte();
            this.ranges.add(new CellRange3(firstRow, lastRow, firstColumn, lastColumn));
        }
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 9 + this.ranges.size() * 6;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeByte(this.mode);
        out.writeShort(this.activeRow);
        out.writeShort(this.activeColumn);
        out.writeShort(this.activeRangeIndex);
        out.writeShort(this.ranges.size());
        for (CellRange3 range : this.ranges) {
            out.writeShort(range.getFirstRow());
            out.writeShort(range.getLastRow());
            out.writeByte(range.getFirstColumn());
            out.writeByte(range.getLastColumn());
        }
    }

    /**
     * The pane: 0 lower right, 1 upper right, 2 lower left, 3 upper left (the only one without
     * split or frozen panes).
     */
    public final byte getMode() {
        return this.mode;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final int getActiveRow() {
        return this.activeRow;
    }

    public final void setActiveRow(int row) {
        this.activeRow = row;
    }

    public final short getActiveColumn() {
        return this.activeColumn;
    }

    public final void setActiveColumn(short column) {
        this.activeColumn = column;
    }

    public final void setActiveRangeIndex(short index) {
        this.activeRangeIndex = index;
    }

    public final int getRangeCount() {
        return this.ranges.size();
    }

    /**
     * Copies range index into target.
     */
    public final void getRange(int index, CellRange3 target) {
        CellRange3 range = this.ranges.get(index);
        target.setFirstRow(range.getFirstRow());
        target.setLastRow(range.getLastRow());
        target.setFirstColumn(range.getFirstColumn());
        target.setLastColumn(range.getLastColumn());
    }

    public final void setRanges(List<CellRange3> ranges) {
        this.ranges.clear();
        this.ranges.addAll(ranges);
    }
}
