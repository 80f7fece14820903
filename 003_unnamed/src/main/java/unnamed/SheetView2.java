/*
 * Presents one Sheet to formula evaluation as a view, answering size, visibility, text and format
 * queries by delegating to the sheet. The cell iterators wrap Sheet.CellIterator and turn each
 * stored record into a SheetCell, CellRef3 or CellView. RangeIterator instead walks positions of a
 * clamped rectangle, not only the stored cells. None of the iterators support remove.
 */
package unnamed;

import java.util.Iterator;

public class SheetView2 implements CalcSheet, Sheet2 {

    final Sheet sheet;
    final int sheetIndex;

    public SheetView2(Sheet sheet, int sheetIndex) {
        this.sheet = sheet;
        this.sheetIndex = sheetIndex;
    }
    /**
     * The number of stored cells in rows min..max.
     */
    @Override
    public final int countBetween(int min, int max) {
        // Columns run from 0 to the EXCEL2007 maximum, so every stored cell in those rows is
        // counted, one per advance.
        final Sheet.CellIterator cells = sheet.iterateCells(min, max, 0, FileFormat2.EXCEL2007.getMaxColumn());
        int count = 0;
        while (cells.hasNext()) {
            cells.advance();
            count++;
        }
        return count;
    }
    @Override
    public final String getCellText(int row, int col) {
        return sheet.getCellRenderedText(row, col);
    }
    @Override
    public final boolean isRowHidden(int row) {
        return sheet.isRowHidden(row);
    }
    /**
     * Returns true only when index is a hidden row, the sheet editor has a filter with active
     * conditions, and index lies within the filter range's rows, inclusive. With a range of rows
     * 5..10, hidden row 7 gives true and hidden row 12 gives false.
     */
    @Override
    public final boolean isColumnHidden(int index) {
        if (!sheet.isRowHidden(index)) {
            return false;
        }
        SheetEditor filters = sheet.getEditor();
        if (!filters.hasFilter()) {
            return false;
        }
        SheetFilter filter = filters.getFilter();
        assert filter != null;
        if (!filter.hasFilters()) {
            return false;
        }
        CellRange3 filterRange = filter.getRange();
        int minRow = filterRange.getFirstRow();
        int maxRow = filterRange.getLastRow();
        if (minRow <= index && index <= maxRow) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int getColumnWidth(int idx) {
        return sheet.getColumnWidth(idx);
    }

    /**
     * Elements may be null. Value type 0 gives null. Value type 2 gives a CellRef3 only when its
     * stored data is five bytes led by 1 whose row and column equal the current position. Every
     * other type gives a SheetCell.
     */
    @Override
    public final Iterator<Cell5> cellIterator(int r0, int r1, int c0, int c1) {
        final Sheet.CellIterator valueIterator = sheet.iterateCells(r0, r1, c0, c1);
        return new Iterator() {
            @Override
            public final boolean hasNext() {
                return valueIterator.hasNext();
            }

            @Override
            public final Object next() {
                Cell5 view = null;
                valueIterator.advance();
                CellRecord value = valueIterator.getCell();
                if (value.valueType == 0) {
                    view = null;
                } else if (value.valueType == 2) {
                    // The pooled value goes back in finally, including on each early return below.
                    CellValue2 cellValue = ObjectPools.cellValuePool.obtain();
                    try {
                        sheet.getSharedStrings().readValue(value.id, cellValue);
                        byte[] data = cellValue.getData();
                        if (data.length == 5) {
                            if (data[0] == 1) {
                                int refRow = ByteUtil.readWord(data, 1);
                                int refCol = ByteUtil.readWord(data, 3);
                                if (refRow != valueIterator.getRow() || refCol != valueIterator.getColumn()) {
                                    return null;
                                }
                                return new CellRef3(valueIterator.getRow(), valueIterator.getColumn(), sheet);
                            }
                            return null;
                        }
                        return null;
                    } finally {
                        ObjectPools.cellValuePool.recycle(cellValue);
                    }
                } else {
                    view = new SheetCell(valueIterator.getRow(), valueIterator.getColumn(), sheet);
                }
                return view;
            }
            @Override
            public final void remove() {
                throw new RuntimeException("Don't call this method!");
            }
        };
    }

    /**
     * Walks row by row over every position of the requested rectangle, clamped to the sheet's
     * selection bounds. advance stops at each position to be yielded, and hasNext stays true until
     * currentRow passes maxRow.
     */
    final class RangeIterator implements Iterator {

        final boolean skipHidden;
        final int minRow;
        final int maxRow;
        final int minCol;
        final int maxCol;
        int currentRow;
        int currentCol;

        /**
         * For example, a request for rows 0..100 with a selection whose bottom-right row is 50
         * gives maxRow 50. currentCol starts one before minCol, so the first advance lands on
         * minCol, or further on if that cell is skipped.
         */
        public RangeIterator(int minRow, int maxRow, int minCol, int maxCol, boolean skipHidden) {
            this.skipHidden = skipHidden;
            CellRange4 bounds = sheet.getSelectionCopy();
            this.minRow = Math.max(minRow, bounds.topLeft.row);
            this.maxRow = Math.min(maxRow, bounds.bottomRight.row);
            this.minCol = Math.max(minCol, bounds.topLeft.column);
            this.maxCol = Math.min(maxCol, bounds.bottomRight.column);
            this.currentRow = this.minRow;
            this.currentCol = this.minCol - 1;
            advance();
        }

        /**
         * Moves to the next position to yield, or past maxRow when none is left. When minCol
         * exceeds maxCol, the row jumps straight to maxRow + 1, so an empty column span yields
         * nothing.
         */
        private void advance() {
            while (true) {
                this.currentCol++;
                if (this.currentCol > this.maxCol) {
                    this.currentCol = this.minCol;
                    this.currentRow = this.minCol > this.maxCol ? this.maxRow + 1 : this.currentRow + 1;
                }
                if (this.currentRow > this.maxRow) {
                    return;
                }
                // If skipHidden is set and the row is hidden, or isColumnHidden reports true for
                // the row number, the whole row is dropped by resetting currentCol to just before
                // minCol on the next row.
                if ((skipHidden && SheetView2.this.isRowHidden(this.currentRow)) || SheetView2.this.isColumnHidden(this.currentRow)) {
                    this.currentCol = this.minCol - 1;
                    this.currentRow++;
                } else {
                    // A null result means no stored formula, and such a cell is yielded like any
                    // other non-matching cell.
                    FormulaToken[] tokens = SheetCell.resolveTokens(sheet, currentRow, currentCol, true);
                    if (tokens == null) {
                        return;
                    }
                    // Cells whose formula holds a name token with code 344 are skipped
                    boolean found = false;
                    for (int i = 0, ptgsLength = tokens.length; i < ptgsLength; i++) {
                        if (tokens[i] instanceof FunctionToken && ((FunctionToken) tokens[i]).getFunctionIndex() == 344) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return;
                    }
                }
            }
        }

        @Override
        public final boolean hasNext() {
            return this.currentRow <= this.maxRow;
        }

        /**
         * The position is captured before advance moves the cursor. When getCellInfo returns null,
         * this element is null.
         */
        @Override
        public final Object next() {
            int row = this.currentRow;
            int col = this.currentCol;
            CellRecord format = SheetView2.this.sheet.getCellInfo(row, col);
            advance();
            return format == null ? null : new CellView(sheet, format, row, col);
        }

        @Override
        public final void remove() {
            throw new RuntimeException("don't do this with this iterator");
        }
    }
    @Override
    public final Iterator<Cell6> iterateRange(int minRow, int maxRow, int minCol, int maxCol, boolean hideNulls) {
        return new RangeIterator(minRow, maxRow, minCol, maxCol, hideNulls);
    }
    /**
     * Unlike cellIterator, this turns every stored cell into a CellView, whatever its value type.
     */
    @Override
    public final Iterator<Cell6> iterateCells(int minRow, int maxRow, int minCol, int maxCol) {
        final Sheet.CellIterator valueIterator = sheet.iterateCells(minRow, maxRow, minCol, maxCol);
        return new Iterator() {
            @Override
            public final boolean hasNext() {
                return valueIterator.hasNext();
            }
            @Override
            public final Object next() {
                valueIterator.advance();
                return new CellView(sheet, valueIterator.getCell(), valueIterator.getRow(), valueIterator.getColumn());
            }
            @Override
            public final void remove() {
                throw new RuntimeException("Don't call this method!");
            }
        };
    }
    /**
     * The counts are the selection's bottom-right coordinates as they stand, with nothing added.
     */
    @Override
    public final int getRowCount() {
        return sheet.getSelectionCopy().bottomRight.row;
    }
    @Override
    public final int getColumnCount() {
        return sheet.getSelectionCopy().bottomRight.column;
    }
    /**
     * The CellView receives whatever getCellInfo returns, null included.
     */
    @Override
    public final Cell6 getCell(int row, int col) {
        CellRecord format = sheet.getCellInfo(row, col);
        return new CellView(sheet, format, row, col);
    }
    @Override
    public final Cell3 getCellFormat(int row, int col) {
        return sheet.getCellFormat(row, col);
    }
    /**
     * A missing record counts as blank, just like a record of value type 0.
     */
    @Override
    public final boolean isBlankCell(int row, int col) {
        CellRecord format = sheet.getCellInfo(row, col);
        return format == null || format.valueType == 0;
    }
}
