/*
 * Sorts the lines of a sheet range and then moves each cell's contents, and the data tied to those
 * cells, to the line the sort assigned. autoFillRange and fillFromSelection are the two entry
 * points and run the same steps in the same order. The sorter supplies two arrays: getRowMapping
 * gives the new absolute line for each line of the range, and getSortedRows gives the source line
 * for each position. First validateMove rejects the range, then dependencies are unregistered.
 * shiftCellValues and shiftMergedRegions rewrite cells in place before permuteLines moves whole
 * lines, followed by markers and single-cell records, then dependencies are re-registered.
 */
package unnamed;

import cn.norvavio.moss.engine.sort.RowSorter;
import cn.norvavio.moss.engine.sort.SortConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Works on one sheet and uses the engine for two things: the formula-op index checked before a
 * move and the data accessor that reads and writes cells.
 */
public class RangeShifter2 {
    Sheet sheet;
    SheetEngine model;

    public RangeShifter2(Sheet sheet, SheetEngine model) {
        this.sheet = sheet;
        this.model = model;
    }

    // Shift the relative references of the formulas in the range by the distance their lines move
    private void shiftCellValues(boolean column, CellRange4 rect, int[] mapping) {
        CellRecord cellRecord = ObjectPools.recordPool.obtain();
        CellValue2 stringBuf = ObjectPools.cellValuePool.obtain();

        // The deltas are recomputed for each cell, and only the axis that moves is non-zero.
        int dRow = 0;
        int dCol = 0;
        for (int row = rect.topLeft.row; row <= rect.bottomRight.row; row++) {
            for (int col = rect.topLeft.column; col <= rect.bottomRight.column; col++) {
                if (column) {
                    dRow = 0;
                    dCol = mapping[col - rect.topLeft.column] - col;
                } else {
                    // Example: rows 5..7 with mapping {7,5,6} give row 5 a delta of 2, row 6 a
                    // delta of -1 and row 7 a delta of -1.
                    dRow = mapping[row - rect.topLeft.row] - row;
                    dCol = 0;
                }

                // Fills the pooled record with the cell at row, col. The record is reused for
                // every cell, so nothing from it is kept between iterations.
                sheet.storeCell(row, col, cellRecord);
                if (cellRecord.valueType == 0) {
                    continue;
                } else if (cellRecord.valueType == 2) {
                    sheet.getSharedStrings().readValue(cellRecord.id, stringBuf);

                    InstructionBytes opSeq = new InstructionBytes(stringBuf.getData(), stringBuf.getRowIndex());
                    CellAddress cr = opSeq.getRangeInfo();

                    // Only a type-2 value whose range info is anchored at this very cell has its
                    // tokens shifted; every other type-2 value is left unchanged.
                    if (cr == null || cr.getRow() != row || cr.getColumn() != col) {
                        continue; // Not a cell with ^-rel formula, ignore it.
                    }
                    // Adjust for formula.
                    CellRef3 ci = new CellRef3(row, col, sheet);
                    FormulaToken[] seq = ci.getTokens();
                    // The result is assigned back because shiftFormulaTokens returns a compacted
                    // array when any reference turned into an error.
                    seq = shiftFormulaTokens(seq, dRow, dCol);
                    ci.setTokens(seq);
                } else {
                    // Adjust formula
                    // OK, just fix the tokens stream, and set it back.
                    SheetCell SheetCell = new SheetCell(row, col, sheet);
                    FormulaToken[] seq = SheetCell.getTokens();
                    seq = shiftFormulaTokens(seq, dRow, dCol);
                    SheetCell.setTokens(seq, true);
                }
            }
        }
        // Both pooled objects go back to their pools only after the whole rectangle has been
        // processed.
        ObjectPools.recordPool.recycle(cellRecord);
        ObjectPools.cellValuePool.recycle(stringBuf);
    }

    // 验证是否可以将该区域互换
    private void validateMove(boolean vertical, CellRange4 range) {
        RectSet opSet = model.getFormulaOps();

        ArrayList<CellRange4> rectList = new ArrayList<>();
        opSet.query(range, rectList);

        // Any intersecting rectangle at all rejects the move, even one that only partly overlaps
        // the range.
        boolean opInRange = (rectList.size() != 0);
        if (opInRange) {
            throw new PivotException();
        }

        if (!Access.canFormatRange(sheet, range)) {
            throw new ImportException();
        }

        // OK not allowed to cross borders of multi-merged ranges
        List<CellRangeTracker.RangeEntry> mrList = new ArrayList<>();
        sheet.getMergeTable().collectRanges(range, false, mrList);
        for (CellRangeTracker.RangeEntry r : mrList) {
            // Both corners must lie inside, so a merged range sticking out on any side is
            // rejected.
            if (!range.containsCell(r.firstRow, r.firstCol) || !range.containsCell(r.lastRow, r.lastCol)) {
                throw new CellRefException();
            }
            // In row mode (vertical false), each merged range must occupy a single row. For
            // example, rows 3..4 are rejected because the two rows could be sent to different
            // places.
            if ((!vertical && r.firstRow != r.lastRow) || (vertical && r.firstCol != r.lastCol)) {   // cross line
                throw new CellRefException();
            }
        }
    }
    /**
     * 处理换行或换列时的合并单元格，把它变成新位置上的一个合并单元格
     */
    private void shiftMergedRegions(boolean vertical, CellRange4 range, int[] mapping) {
        List<CellRangeTracker.RangeEntry> mrList = new ArrayList<>();
        sheet.getMergeTable().collectRanges(range, false, mrList);

        CellRecord cellRecord = ObjectPools.recordPool.obtain();
        CellValue2 stringBuf = ObjectPools.cellValuePool.obtain();

        FormulaToken[] seq;
        int dRow, dCol;

        try {
            for (CellRangeTracker.RangeEntry r : mrList) {
                if (vertical) {
                    assert r.firstCol == r.lastCol;
                    dCol = mapping[r.firstCol - range.topLeft.column] - r.firstCol;

                    // Example: a merge on row 5, columns 2..4, with row 5 mapped to 7 gets a
                    // reference to (7,2). Once permuteLines carries the row there, that reference
                    // points at the merge's own first cell.
                    seq = new FormulaToken[]{new CellPiece(r.firstRow, r.firstCol + dCol)};

                    for (int row = r.firstRow; row <= r.lastRow; row++) {
                        sheet.storeCell(row, r.firstCol, cellRecord);
                        assert (cellRecord.valueType == 2 && cellRecord.id != 0);

                        sheet.getSharedStrings().readValue(cellRecord.id, stringBuf);

                        // The stored value is overwritten with the encoded reference. Storing it
                        // yields a new shared-string id, which is written back into the cell.
                        stringBuf.readFrom(InstructionBytes.fromInstructions(seq));
                        cellRecord.id = sheet.getSharedStrings().storeValue(stringBuf);

                        sheet.updateCell(row, r.firstCol, cellRecord);
                    }

                    // The old entry goes to addRangeTo with false, and then a new entry is added
                    // on the shifted line with the same instructions.
                    sheet.getMergeTable().addRangeTo(r, false);

                    sheet.getMergeTable().addRange(r.firstRow, r.lastRow, r.firstCol + dCol, r.firstCol + dCol, r.instructions);
                } else {
                    assert r.firstRow == r.lastRow;
                    dRow = mapping[r.firstRow - range.topLeft.row] - r.firstRow;

                    seq = new FormulaToken[]{new CellPiece(r.firstRow + dRow, r.firstCol)};

                    for (int col = r.firstCol; col <= r.lastCol; col++) {
                        sheet.storeCell(r.firstRow, col, cellRecord);
                        assert (cellRecord.valueType == 2 && cellRecord.id != 0);

                        sheet.getSharedStrings().readValue(cellRecord.id, stringBuf);

                        stringBuf.readFrom(InstructionBytes.fromInstructions(seq));
                        cellRecord.id = sheet.getSharedStrings().storeValue(stringBuf);

                        sheet.updateCell(r.firstRow, col, cellRecord);
                    }

                    sheet.getMergeTable().addRangeTo(r, false);

                    sheet.getMergeTable().addRange(r.firstRow + dRow, r.firstRow + dRow, r.firstCol, r.lastCol, r.instructions);
                }
            }
        } finally {
            ObjectPools.recordPool.recycle(cellRecord);
            ObjectPools.cellValuePool.recycle(stringBuf);
        }
    }

    // classical cycle sort (sort an array based on position, mutating the array)
    private void permuteLines(boolean column, CellRange4 rect, final int[] mapping) {
        final int colCount = mapping.length; // Number of lines to permute
        final int baseIndex = (column) ? rect.topLeft.column : rect.topLeft.row; // Starting row or column

        // swapLoc[i] records which line's contents position i currently holds. A position counts
        // as done once that equals mapping[i].
        int[] swapLoc = new int[colCount];
        for (int i = 0; i < colCount; i++) {
            swapLoc[i] = baseIndex + i;  // Calculate position of currently swapped. columns
        }

        CellRecord buffer = ObjectPools.recordPool.obtain();

        try {
            int i = 0;
            while (i < colCount) {
                if (swapLoc[i] == mapping[i]) {
                    i++;
                    continue;
                }
                CellDataAccessor accessor = model.getDataAccessor();

                // extent is the number of cells across one line: the column count when rows move
                // and the row count when columns move.
                int extent = (column) ? (rect.bottomRight.row - rect.topLeft.row) : (rect.bottomRight.column - rect.topLeft.column);
                extent++; // Get the range size.

                // The starting line is copied into fresh records because its cells are overwritten
                // before the cycle closes. The single pooled buffer is only enough for one copy at
                // a time.
                CellRecord[] currSlice = new CellRecord[extent];

                for (int p = 0; p < extent; p++) {
                    CellRecord r = new CellRecord();

                    if (column) {
                        accessor.readValue(rect.topLeft.row + p, baseIndex + i, r);
                    } else {
                        accessor.readValue(baseIndex + i, rect.topLeft.column + p, r);
                    }

                    currSlice[p] = r;
                }

                // Follows the cycle from the starting position. Each step copies source line
                // mapping[i] into position i and then jumps to the position that source occupied,
                // until the next source would be the starting line itself.
                int destIdx = swapLoc[i];
                while (mapping[i] != destIdx) {
                    int srcIdx = mapping[i];
                    for (int p = 0; p < extent; p++) {
                        if (column) {
                            accessor.readValue(rect.topLeft.row + p, srcIdx, buffer);
                            accessor.writeValue(rect.topLeft.row + p, rect.topLeft.column + i, buffer);
                        } else {
                            accessor.readValue(srcIdx, rect.topLeft.column + p, buffer);
                            accessor.writeValue(rect.topLeft.row + i, rect.topLeft.column + p, buffer);
                        }
                    }

                    swapLoc[i] = srcIdx;
                    // With the example above, the walk goes 0, then 2, then 1. Rows 7 and 6 are
                    // copied down, and then position 1 takes the saved row 5.
                    i = srcIdx - (column ? rect.topLeft.column : rect.topLeft.row);
                }

                // The saved starting line fills the last position of the cycle, which closes it.
                for (int p = 0; p < extent; p++) {
                    if (column) {
                        accessor.writeValue(rect.topLeft.row + p, rect.topLeft.column + i, currSlice[p]);
                    } else {
                        accessor.writeValue(rect.topLeft.row + i, rect.topLeft.column + p, currSlice[p]);
                    }
                }

                swapLoc[i] = destIdx;
                // A cycle is closed, scan again from the first line
                i = 0;
            }
        } finally {
            ObjectPools.recordPool.recycle(buffer);
        }
    }

    /**
     * Moves relative references by dy rows and dx columns. The token array is changed in place,
     * and out-of-range references become #REF error tokens. When any token was replaced, the
     * compacted array is returned, and otherwise the same array.
     */
    private static FormulaToken[] shiftFormulaTokens(FormulaToken[] seq, int dy, int dx) {
        boolean sketchyVal = false;
        for (int i = 0, l = seq.length; i < l; i++) {
            FormulaToken token = seq[i];
            switch (token.getType()) {
                case 36: { // single cell reference
                    RefToken refNode = (RefToken) token;
                    int nr = refNode.getRow() + dy;
                    int nc = refNode.getColumn() + dx;

                    // Absolute coordinates keep their value, so a reference that is absolute on
                    // both axes never changes.
                    if (refNode.isRowRelative()) {
                        refNode.setRow(nr);
                    }
                    if (refNode.isColumnRelative()) {
                        refNode.setColumn(nc);
                    }

                    // The check applies to the resulting coordinates, whether or not they were
                    // shifted.
                    if (!CellBuffers.isValidX(refNode.getRow()) || !CellBuffers.isValidY(refNode.getColumn())) {
                        seq[i] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                        sketchyVal = true;
                    }
                    break;
                }
                case 37: { // area reference
                    AreaToken area = (AreaToken) token;
                    int firstRow = area.isFirstRowRelative() ? (area.getFirstRow() + dy) : area.getFirstRow();
                    int lastRow = area.isLastRowRelative() ? (area.getLastRow() + dy) : area.getLastRow();
                    int firstCol = area.isFirstColumnRelative() ? (area.getFirstColumn() + dx) : area.getFirstColumn();
                    int lastCol = area.isLastColumnRelative() ? (area.getLastColumn() + dx) : area.getLastColumn();

                    // An area becomes an error only when both ends fall outside on the same axis.
                    // With just one end outside, it survives and is clamped below.
                    if ((!CellBuffers.isValidX(firstRow) && !CellBuffers.isValidX(lastRow)) || //
                            (!CellBuffers.isValidY(firstCol) && !CellBuffers.isValidY(lastCol))) {
                        seq[i] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                        sketchyVal = true;
                    }

                    // Example: rows 3..5, both relative, with dy = -4 give -1..1, which is clamped
                    // to 0..1.
                    firstRow = Math.min(65535, Math.max(0, firstRow));
                    lastRow = Math.min(65535, Math.max(0, lastRow));
                    firstCol = Math.min(65535, Math.max(0, firstCol));
                    lastCol = Math.min(65535, Math.max(0, lastCol));

                    // Fix swapped coordinates. OK
                    if (firstRow > lastRow) {
                        // The ends can cross when only one is relative. Example: a relative first
                        // row 2 and an absolute last row 4 with dy = 5 give 7 and 4, which are
                        // stored as 4..7.
                        int tmp = firstRow;
                        firstRow = lastRow;
                        lastRow = tmp;
                    }
                    if (firstCol > lastCol) {
                        int tmp = firstCol;
                        firstCol = lastCol;
                        lastCol = tmp;
                    }
                    area.setFirstRow(firstRow);
                    area.setLastRow(lastRow);
                    area.setFirstColumn(firstCol);
                    area.setLastColumn(lastCol);
                    break;
                }
                default:
                    break;
            }
        }
        return sketchyVal ? FormulaHelper.compact(seq) : seq;
    }

    /**
     * Picks the entries of getMergedCells that lie inside the range and moves each one in the
     * hyperlink map by its shape id to the mapped row or column. Only the moving coordinate
     * changes.
     */
    private void shiftMarkers(boolean column, CellRange4 range, final int[] mapping) {
        // ! The shift has been processed, apply it to hyperlink markers
        Iterator<Cell4> piIter = sheet.getMergedCells().iterator();
        List<Cell4> marks = new ArrayList<>();
        while (piIter.hasNext()) {
            Cell4 mr = piIter.next();
            // The entries are collected into a list first, and the moves happen only after the
            // iteration has finished.
            if (range.topLeft.row <= mr.getRow() && mr.getRow() <= range.bottomRight.row &&
                    range.topLeft.column <= mr.getColumn() && mr.getColumn() <= range.bottomRight.column) {
                marks.add(mr);
            }
        }

        for (Cell4 mr : marks) {
            if (column) {
                int nc = mapping[mr.getColumn() - range.topLeft.column];
                sheet.getHyperlinkMap().moveItem(mr.getShapeId(), mr.getRow(), nc);
            } else {
                int nr = mapping[mr.getRow() - range.topLeft.row];
                sheet.getHyperlinkMap().moveItem(mr.getShapeId(), nr, mr.getColumn());
            }
        }
    }

    /**
     * Moves only entries that cover exactly one cell inside the range. Entries spanning several
     * cells are left where they are.
     */
    private void shiftRangeRecords(boolean column, CellRange4 range, final int[] mapping) {
        // ! The shift has been processed, apply it to all cell records.
        BlockStore map = sheet.getComments();
        Iterator<Hyperlink> rIter = map.iterateAll();

        List<Hyperlink> notes = new ArrayList<>();
        while (rIter.hasNext()) {
            Hyperlink r = rIter.next();
            if (r.getFirstRow() == r.getLastRow() && r.getFirstColumn() == r.getLastColumn() && //
                    range.topLeft.row <= r.getFirstRow() && r.getFirstRow() <= range.bottomRight.row //
                    && range.topLeft.column <= r.getFirstColumn() && r.getFirstColumn() <= range.bottomRight.column) {
                notes.add(r);
            }
        }

        for (Hyperlink r : notes) {
            // Each entry is removed while it still has its old coordinates and is added back after
            // they change.
            map.remove(r);

            int nc, nr;
            if (column) {
                nc = mapping[r.getFirstColumn() - range.topLeft.column];
                r.setFirstColumn(nc);
                r.setLastColumn(nc);
            } else {
                nr = mapping[r.getFirstRow() - range.topLeft.row];
                r.setFirstRow(nr);
                r.setLastRow(nr);
            }
            map.add(r);
        }
        // repaint runs once, after every entry has been moved.
        map.repaint();
    }

    /**
     * Sorts the rows of the range by the key column and moves everything through the shared steps
     * in row mode. column only reaches the sort configuration. Unlike fillFromSelection, it opens
     * no event batch and does not mark the workbook dirty.
     */
    public final void autoFillRange(boolean column, CellRange3 range, int col) {
        // Sort the range.
        CellRange3 r = range;
        // An invalid range returns early, as does a range with a single row, since there is
        // nothing to reorder.
        if (!RangeSelectionUtil.isValidRange(r)) {
            // No need to fill
            return;
        }
        if (r.getFirstRow() == r.getLastRow()) {
            // A single row, nothing to sort.
            return;
        }

        // The key column is passed as an offset from the range start. Example: a range starting at
        // column 3 with col 5 uses offset 2.
        SortConfig opt = SortConfig.ofColumnWithHeader(column, col - range.getFirstColumn());
        RowSorter sorter = new RowSorter(range, opt, sheet);
        sorter.sort();

        // All shifting would be applied on a area.
        CellRange4 rect = RangeSelectionUtil.toArea(sorter.getSheet());

        int sheetIndex = sheet.getSheetIndex();

        // Check mutual exclusion of ranges if applying on horizontal
        validateMove(false, rect);

        // OK unregister dep
        ChainCalculator calc = sheet.getWorkbook().getTableCache();
        // Dependencies inside the rectangle are unregistered before the cells change. Afterwards
        // they are registered again, marked for recalculation and the marks are cleared.
        if (calc != null) {
            calc.unregisterRect(sheetIndex, rect.topLeft.row, rect.bottomRight.row, rect.topLeft.column, //
                    rect.bottomRight.column);
        }

        // Real processing
        shiftCellValues(false, rect, sorter.getRowMapping());

        // ! The shift has been processed, apply it to merged regions
        shiftMergedRegions(false, rect, sorter.getRowMapping());

        // Lines move only after all formula and merge rewrites are done, because those steps read
        // cells at their old positions.
        permuteLines(false, rect, sorter.getSortedRows());

        // Markers and single-cell records follow the same row mapping as the cell values.
        shiftMarkers(false, rect, sorter.getRowMapping());

        shiftRangeRecords(false, rect, sorter.getRowMapping());

        // OK register dep
        if (calc != null) {
            calc.registerRect(sheetIndex, rect.topLeft.row, rect.bottomRight.row, rect.topLeft.column, //
                    rect.bottomRight.column);
            calc.markRectCalc(sheetIndex, rect.topLeft.row, rect.bottomRight.row, rect.topLeft.column, //
                    rect.bottomRight.column);
            calc.clearMarks();
        }
    }

    /**
     * Sorts the current selection the way autoFillRange does, but first fits the selection to the
     * sheet, drops a filter header row and clamps the active cell. The changes run inside an event
     * batch.
     */
    public final void fillFromSelection(boolean column) {
        SelectionHandle2 ctx = sheet.getSelectionState();

        CellRange3 range = RangeSelectionUtil.toSelection(ctx.getRange());

        // An invalid range after finalizeSelection throws RecordFormatException before anything is
        // touched.
        RangeSelectionUtil.finalizeSelection(range, sheet);

        if (!RangeSelectionUtil.isValidRange(range)) {
            throw new RecordFormatException();
        }
        final SheetFilter filter = sheet.getEditor().getFilter();

        if (filter != null) {
            CellRange3 filterRange = filter.getRange();
            // When a filter starts on the same row and overlaps the selection's columns, that
            // first row is treated as a header and left out. Example: a filter on rows 2..10,
            // columns 1..4, with a selection of rows 2..8, columns 3..6 gives rows 3..8.
            if (filterRange.getFirstRow() == range.getFirstRow()
                    && !(filterRange.getFirstColumn() > range.getLastColumn() || filterRange
                    .getLastColumn() < range.getFirstColumn())) {
                range.setFirstRow(range.getFirstRow() + 1);
                if (!RangeSelectionUtil.isValidRange(range)) {
                    throw new RecordFormatException();
                }
            }
        }

        int row = ctx.getRow();
        int col = ctx.getColumn();
        // An active cell outside the (possibly shortened) range is moved to the range's first row
        // or first column, and that position sets the key column.
        if (row < range.getFirstRow() || row > range.getLastRow()) {
            row = range.getFirstRow();
        }
        if (col < range.getFirstColumn() || col > range.getLastColumn()) {
            col = range.getFirstColumn();
        }

        // The selection is updated before sorting, so it reflects the adjusted range.
        ctx.setRange(RangeSelectionUtil.toArea(range), row, col);

        SortConfig opt = SortConfig.ofColumn(column, col - range.getFirstColumn());
        RowSorter sorter = new RowSorter(range, opt, sheet);
        sorter.sort();

        // All shifting would be applied on a area.

        // Prevent events from being sent from events
        sheet.getEventBus().beginBatch();

        // Everything after beginBatch runs in this try, so the batch is always closed, even when
        // validateMove throws.
        try {

            CellRange4 rect = RangeSelectionUtil.toArea(sorter.getSheet());

            int sheetIndex = sheet.getSheetIndex();

            // Check mutual exclusion of ranges if applying on horizontal
            validateMove(false, rect);

            // OK unregister dep
            ChainCalculator calc = sheet.getWorkbook().getTableCache();
            if (calc != null) {
                calc.unregisterRect(sheetIndex, rect.topLeft.row, rect.bottomRight.row, rect.topLeft.column, //
                        rect.bottomRight.column);
            }

            // Real processing
            shiftCellValues(false, rect, sorter.getRowMapping());
            // ! The shift has been processed, apply it to merged regions
            shiftMergedRegions(false, rect, sorter.getRowMapping());
            permuteLines(false, rect, sorter.getSortedRows());
            shiftMarkers(false, rect, sorter.getRowMapping());
            shiftRangeRecords(false, rect, sorter.getRowMapping());

            // OK register dep
            if (calc != null) {
                calc.registerRect(sheetIndex, rect.topLeft.row, rect.bottomRight.row, rect.topLeft.column, //
                        rect.bottomRight.column);
                calc.markRectCalc(sheetIndex, rect.topLeft.row, rect.bottomRight.row, rect.topLeft.column, //
                        rect.bottomRight.column);
                calc.clearMarks();
            }

        } finally {

            // The workbook is marked dirty even when an exception ends the work early.
            sheet.getWorkbook().setDirty(true);

            sheet.getEventBus().requestEnd();
            sheet.getEventBus().requestStart();
            sheet.getEventBus().endBatch();
        }
    }
}
