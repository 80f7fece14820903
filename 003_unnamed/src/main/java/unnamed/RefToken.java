package unnamed;

/**
 * A reference to one cell (token 0x24): a row of 16 bits and a column of 14 bits whose two top
 * bits tell whether the column and the row are relative (written without $).
 */
public class RefToken extends OperandToken {

    private static final int ROW_RELATIVE = 0x8000;
    private static final int COLUMN_RELATIVE = 0x4000;
    private static final int COLUMN_MASK = 0x3fff;

    private int row;
    private int column;
    private boolean rowRelative;
    private boolean columnRelative;

    public RefToken(int row, int column, boolean rowRelative, boolean columnRelative) {
        this.row = row;
        this.column = column;
        this.rowRelative = rowRelative;
        this.columnRelative = columnRelative;
    }

    /** Reads the payload (the id is read). */
    public RefToken(RecordInput in) {
        this.row = in.readUnsignedShort();
        int field = in.readUnsignedShort();
        this.column = field & COLUMN_MASK;
        this.rowRelative = (field & ROW_RELATIVE) != 0;
        this.columnRelative = (field & COLUMN_RELATIVE) != 0;
    }

    @Override
    public int getType() {
        return 0x24;
    }

    @Override
    public int getSize() {
        return 5;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        writeCell(out, offset + 1);
    }

    /** Writes row and column with their flags (4 bytes). */
    final void writeCell(byte[] out, int offset) {
        putShort(out, offset, row);
        putShort(out, offset + 2, (column & COLUMN_MASK) | (rowRelative ? ROW_RELATIVE : 0) | (columnRelative ? COLUMN_RELATIVE : 0));
    }

    public final int getRow() {
        return row;
    }

    public final int getColumn() {
        return column;
    }

    public final boolean isRowRelative() {
        return rowRelative;
    }

    public final boolean isColumnRelative() {
        return columnRelative;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final void setColumn(int column) {
        this.column = column;
    }

    public final void setRowRelative(boolean rowRelative) {
        this.rowRelative = rowRelative;
    }

    public final void setColumnRelative(boolean columnRelative) {
        this.columnRelative = columnRelative;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + (columnRelative ? "" : "$") + column + "," + (rowRelative ? "" : "$") + row + "]";
    }
}
