package unnamed;

/**
 * A reference to a rectangle of cells (token 0x25): first and last row, first and last column,
 * each column with the relative flags of its row and column as in RefToken.
 */
public class AreaToken extends OperandToken {

    private static final int ROW_RELATIVE = 0x8000;
    private static final int COLUMN_RELATIVE = 0x4000;
    private static final int COLUMN_MASK = 0x3fff;

    private int firstRow;
    private int lastRow;
    private int firstColumn;
    private int lastColumn;
    private boolean firstRowRelative;
    private boolean lastRowRelative;
    private boolean firstColumnRelative;
    private boolean lastColumnRelative;

    public AreaToken(int firstRow, int lastRow, int firstColumn, int lastColumn, boolean firstRowRelative,
            boolean lastRowRelative, boolean firstColumnRelative, boolean lastColumnRelative) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
        this.firstRowRelative = firstRowRelative;
        this.lastRowRelative = lastRowRelative;
        this.firstColumnRelative = firstColumnRelative;
        this.lastColumnRelative = lastColumnRelative;
    }

    /** Reads the payload (the id is read). */
    public AreaToken(RecordInput in) {
        this.firstRow = in.readUnsignedShort();
        this.lastRow = in.readUnsignedShort();
        int first = in.readUnsignedShort();
        int last = in.readUnsignedShort();
        this.firstColumn = first & COLUMN_MASK;
        this.lastColumn = last & COLUMN_MASK;
        this.firstRowRelative = (first & ROW_RELATIVE) != 0;
        this.firstColumnRelative = (first & COLUMN_RELATIVE) != 0;
        this.lastRowRelative = (last & ROW_RELATIVE) != 0;
        this.lastColumnRelative = (last & COLUMN_RELATIVE) != 0;
    }

    @Override
    public int getType() {
        return 0x25;
    }

    @Override
    public int getSize() {
        return 9;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        writeArea(out, offset + 1);
    }

    /** Writes rows and columns with their flags (8 bytes). */
    final void writeArea(byte[] out, int offset) {
        putShort(out, offset, firstRow);
        putShort(out, offset + 2, lastRow);
        putShort(out, offset + 4, (firstColumn & COLUMN_MASK) | (firstRowRelative ? ROW_RELATIVE : 0) | (firstColumnRelative ? COLUMN_RELATIVE : 0));
        putShort(out, offset + 6, (lastColumn & COLUMN_MASK) | (lastRowRelative ? ROW_RELATIVE : 0) | (lastColumnRelative ? COLUMN_RELATIVE : 0));
    }

    public final int getFirstRow() {
        return firstRow;
    }

    public final int getLastRow() {
        return lastRow;
    }

    public final int getFirstColumn() {
        return firstColumn;
    }

    public final int getLastColumn() {
        return lastColumn;
    }

    public final boolean isFirstRowRelative() {
        return firstRowRelative;
    }

    public final boolean isLastRowRelative() {
        return lastRowRelative;
    }

    public final boolean isFirstColumnRelative() {
        return firstColumnRelative;
    }

    public final boolean isLastColumnRelative() {
        return lastColumnRelative;
    }

    public final void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public final void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    public final void setFirstColumn(int firstColumn) {
        this.firstColumn = firstColumn;
    }

    public final void setLastColumn(int lastColumn) {
        this.lastColumn = lastColumn;
    }

    public final void setFirstRowRelative(boolean relative) {
        this.firstRowRelative = relative;
    }

    public final void setLastRowRelative(boolean relative) {
        this.lastRowRelative = relative;
    }

    public final void setFirstColumnRelative(boolean relative) {
        this.firstColumnRelative = relative;
    }

    public final void setLastColumnRelative(boolean relative) {
        this.lastColumnRelative = relative;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + firstColumn + "," + firstRow + ":" + lastColumn + "," + lastRow + "]";
    }
}
