package unnamed;

/**
 * A rectangle of cells by its first and last row and column (all zero-based and inclusive), as
 * records store it (four 16-bit values) and as formulas write it ("A1:C4").
 */
public final class CellRange3 {
    public int firstRow;
    public int lastRow;
    public int firstCol;
    public int lastCol;

    public CellRange3(int firstRow, int lastRow, int firstCol, int lastCol) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
    }

    public CellRange3(RecordInput in) {
        this(in.readUnsignedShort(), in.readUnsignedShort(), in.readUnsignedShort(), in.readUnsignedShort());
    }

    /** "B2" or "B2:D9" (with or without '$'); a reversed range is put in order. */
    public static CellRange3 parse(String ref) {
        int colon = ref.indexOf(':');
        CellAddress first = new CellAddress(colon < 0 ? ref : ref.substring(0, colon));
        CellAddress last = colon < 0 ? first : new CellAddress(ref.substring(colon + 1));
        return new CellRange3(Math.min(first.getRow(), last.getRow()), Math.max(first.getRow(), last.getRow()),
                Math.min(first.getColumn(), last.getColumn()), Math.max(first.getColumn(), last.getColumn()));
    }

    public final void writeTo(DataRecord out) {
        out.writeShort(firstRow);
        out.writeShort(lastRow);
        out.writeShort(firstCol);
        out.writeShort(lastCol);
    }

    public final String formatAsString() {
        String first = CellAddress2.columnLetters(firstCol) + CellAddress2.rowNumber(firstRow);
        if (isSingleCell())
            return first;
        return first + ":" + CellAddress2.columnLetters(lastCol) + CellAddress2.rowNumber(lastRow);
    }

    public final int getFirstRow() {
        return firstRow;
    }

    public final int getLastRow() {
        return lastRow;
    }

    public final int getFirstColumn() {
        return firstCol;
    }

    public final int getLastColumn() {
        return lastCol;
    }

    public final void setFirstRow(int row) {
        firstRow = row;
    }

    public final void setLastRow(int row) {
        lastRow = row;
    }

    public final void setFirstColumn(int col) {
        firstCol = col;
    }

    public final void setLastColumn(int col) {
        lastCol = col;
    }

    public final int getRowCount() {
        return lastRow - firstRow + 1;
    }

    public final int getColumnCount() {
        return lastCol - firstCol + 1;
    }

    public final boolean isSingleCell() {
        return firstRow == lastRow && firstCol == lastCol;
    }

    public final boolean containsCell(int row, int col) {
        return containsRow(row) && containsColumn(col);
    }

    public final boolean containsRow(int row) {
        return row >= firstRow && row <= lastRow;
    }

    public final boolean containsColumn(int col) {
        return col >= firstCol && col <= lastCol;
    }

    public final boolean containsRange(CellRange3 other) {
        return other.firstRow >= firstRow && other.lastRow <= lastRow && other.firstCol >= firstCol
                && other.lastCol <= lastCol;
    }

    /** The overlap of the two ranges, or null when they do not meet. */
    public final CellRange3 intersection(CellRange3 other) {
        int r1 = Math.max(firstRow, other.firstRow);
        int r2 = Math.min(lastRow, other.lastRow);
        int c1 = Math.max(firstCol, other.firstCol);
        int c2 = Math.min(lastCol, other.lastCol);
        return r1 > r2 || c1 > c2 ? null : new CellRange3(r1, r2, c1, c2);
    }

    /** Cuts the range to the rows and columns the file format has. */
    public final void clampTo(FileFormat2 format) {
        lastRow = Math.min(lastRow, format.getMaxRow());
        lastCol = Math.min(lastCol, format.getMaxColumn());
    }

    public final CellRange3 copy() {
        return new CellRange3(firstRow, lastRow, firstCol, lastCol);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellRange3))
            return false;
        CellRange3 r = (CellRange3) o;
        return r.firstRow == firstRow && r.lastRow == lastRow && r.firstCol == firstCol && r.lastCol == lastCol;
    }

    @Override
    public int hashCode() {
        return ((firstRow * 31 + lastRow) * 31 + firstCol) * 31 + lastCol;
    }

    @Override
    public String toString() {
        return formatAsString();
    }
}
