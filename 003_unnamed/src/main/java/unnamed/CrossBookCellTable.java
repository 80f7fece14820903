/*
 * Presents a cached external sheet as Sheet2, with only cell lookup backed by data. getCell scans
 * the source rows for a matching row index and column span. Both iterators walk an inclusive
 * rectangle row by row and call getCell for each cell. The other queries return fixed values:
 * zero, empty text, null, blank true and not hidden.
 */
package unnamed;

import java.util.Iterator;

public final class CrossBookCellTable implements Sheet2 {

    ExternalBookData.SheetDataSet source;

    public CrossBookCellTable(ExternalBookData.SheetDataSet source) {
        this.source = source;
    }

    @Override
    public final int countBetween(int arg1, int arg2) {
        return 0;
    }

    @Override
    public final String getCellText(int arg1, int arg2) {
        return "";
    }

    @Override
    public final int getColumnCount() {
        return 0;
    }

    @Override
    public final int getColumnWidth(int arg1) {
        return 0;
    }

    @Override
    public final Cell3 getCellFormat(int arg1, int arg2) {
        return null;
    }

    @Override
    public final Iterator<Cell6> iterateRange(int startRow, int endRow, int startColumn,
            int endColumn, boolean arg4) {
        // arg4 plays no part in iteration.
        return new CellIterator(startRow, endRow, startColumn, endColumn);
    }

    @Override
    public final int getRowCount() {
        return 0;
    }

    @Override
    public final Cell6 getCell(int row, int column) {
        // The scan is linear over the rows, and the first row with this index whose span covers
        // the column wins.
        for(SheetRow sheetRow : source.getRows()) {
            if(sheetRow.getRowIndex() == row) {
                if (sheetRow.getFirstColumn() <= column
                        && column <= sheetRow.getLastColumn()) {
                    // it's in this row range
                    CellValueHolder holder = new CellValueHolder(row, column, sheetRow.getValue(column));
                    return holder;
                }
            }
        }
        // A cell that no row covers throws, so iterating across a gap throws as well.
        throw new IllegalStateException("cached value for cross book not found");
    }

    @Override
    public final boolean isBlankCell(int arg1, int arg2) {
        return true;
    }

    @Override
    public final Iterator<Cell6> iterateCells(int arg1, int arg2, int arg3, int arg4) {
        return new CellIterator(arg1, arg2, arg3, arg4);
    }

    @Override
    public final boolean isColumnHidden(int column) {
        return false;
    }

    @Override
    public final boolean isRowHidden(int row) {
        return false;
    }

    /**
     * Yields cells in row-major order within inclusive bounds. This is a raw Iterator, so next
     * returns Object.
     */
    final class CellIterator implements Iterator {

        final int startRow;
        final int endRow;
        final int startCol;
        final int endCol;
        int currentRow;
        int currentCol;

        public CellIterator(int arg1, int arg2, int arg3, int arg4) {
            this.startRow = arg1;
            this.endRow = arg2;
            this.startCol = arg3;
            this.endCol = arg4;
            this.currentRow = this.startRow;
            this.currentCol = this.startCol;
        }

        @Override
        public final boolean hasNext() {
            // Only the row is checked; the column wraps inside next.
            return (this.currentRow <= endRow);
        }

        @Override
        public final Object next() {
            Cell6 cell = CrossBookCellTable.this.getCell(this.currentRow, this.currentCol);
            // The cell is fetched before advancing. For example, rows 5 to 6 with columns 2 to 3
            // yield (5,2), (5,3), (6,2), (6,3).
            this.currentCol++;
            if (this.currentCol > endCol) {
                this.currentRow++;
                this.currentCol = startCol;
            }
            return cell;
        }

        @Override
        public final void remove() {
            throw new RuntimeException("operation not allowed in this iterator");
        }

    }

}
