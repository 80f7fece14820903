/*
 * Moves, copies and paints cell data between rectangular ranges of sheets in one workbook,
 * addressed by sheet index and CellRange4. cutRange and copyRange validate the target, then carry
 * merges, formula ranges, cell contents and comments across and mark the areas for recalculation.
 * pasteRange instead writes the ints from the source's value matrix into the target as style
 * indexes, repeating the source across the target. Each check throws its own exception type before
 * any cell data changes, and each path that changes cells ends by setting the book dirty and
 * calling requestStart on the target sheet's event bus.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RangeMover {
    private Workbook2 book;

    public RangeMover(Workbook2 book) {
        this.book = book;
    }

    /**
     * Used when both ranges are 65536 rows tall. First it copies the source column handles and
     * records a value for each source cell the iterator visits. Next it sets the style index of
     * each visited target cell to 0. Finally it repeats each source column across the target every
     * width columns. Per-cell values are written last, so they override the column-wide style.
     */
    private void copyFullColumns(int sourceIndex, CellRange4 source, int targetIndex, CellRange4 target) {
        assert source.height() == 65536;
        assert target.height() == 65536;
        int width = source.width();
        ColumnHandle[] columns = new ColumnHandle[width];
        Sheet sourceSheet = this.book.getSheet(sourceIndex);
        for (int col = source.topLeft.column; col <= source.bottomRight.column; col++) {
            columns[col - source.topLeft.column] = sourceSheet.getColumnInfos()[col] == null ? null : sourceSheet.getColumnInfos()[col].copy();
        }
        HashMap styles = new HashMap();
        Sheet.CellIterator sourceCells = sourceSheet.iterateCells(source);
        while (sourceCells.cursor.hasNext()) {
            sourceCells.advance();
            // The map is keyed by source position. The stored value is the iterator's cell.row
            // field, which is reapplied below as a style index.
            styles.put(new Position(sourceCells.cursor.getCurrentRow(), sourceCells.cursor.getCurrentCol()), Integer.valueOf(sourceCells.cell.row));
        }
        Sheet targetSheet = this.book.getSheet(targetIndex);
        Sheet.CellIterator targetCells = targetSheet.iterateCells(target);
        while (targetCells.cursor.hasNext()) {
            targetCells.advance();
            targetSheet.setCellStyleIndex(targetCells.cursor.getCurrentRow(), targetCells.cursor.getCurrentCol(), 0);
        }
        for (int i = 0; i < width; i++) {
            // Tiling example: source columns 2..3 (width 2) onto target 5..10 sends offset 0 to
            // columns 5, 7 and 9 and offset 1 to columns 6, 8 and 10.
            for (int col = target.topLeft.column + i; col <= target.bottomRight.column; col += width) {
                // Without a source column handle, the column style falls back to 15 and any
                // existing target handle is reset rather than replaced.
                short styleIndex = columns[i] == null ? (short) 15 : columns[i].getStyleIndex();
                if (columns[i] != null) {
                    ColumnHandle copy = columns[i].copy();
                    copy.setIndex(col);
                    targetSheet.getColumnInfos()[col] = copy;
                } else if (targetSheet.getColumnInfos()[col] != null) {
                    targetSheet.getColumnInfos()[col].reset();
                }
                // restrict the range to the current target column
                CellRange4 columnRange = new CellRange4(target);
                columnRange.topLeft.column = col;
                columnRange.bottomRight.column = col;
                Sheet.CellIterator columnCells = targetSheet.iterateCells(columnRange);
                while (columnCells.cursor.hasNext()) {
                    columnCells.advance();
                    targetSheet.setCellStyleIndex(columnCells.cursor.getCurrentRow(), columnCells.cursor.getCurrentCol(), styleIndex);
                }
            }
        }
        Iterator entries = styles.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            Position position = (Position) entry.getKey();
            int intValue = ((Integer) entry.getValue()).intValue();
            // Starts at the target column matching the source column's offset and steps by width;
            // the row is used unchanged.
            for (int col = (position.column - source.topLeft.column) + target.topLeft.column; col <= target.bottomRight.column; col += width) {
                targetSheet.setCellStyleIndex(position.row, col, intValue);
            }
        }
    }

    /**
     * Only the top-left of target is used. Its bottom-right is overwritten in the caller's object
     * from the source size, so the target is always the same size as the source.
     */
    public final void cutRange(int sourceIndex, CellRange4 source, int targetIndex, CellRange4 target) {
        RangeChange rangeChange = new RangeChange(source, target, RangeChange.ChangeKind.CUTPASTE);
        Sheet sourceSheet = this.book.getSheet(sourceIndex);
        Sheet targetSheet = this.book.getSheet(targetIndex);
        // The source sheet's selection is set to target before any check, so it stays changed even
        // when a check below throws.
        sourceSheet.setSelection(target, target.topLeft.row, target.topLeft.column);
        // Example: a source 3 rows by 4 columns with target top-left (10, 2) gives bottom-right
        // (12, 5).
        target.bottomRight.row = (target.topLeft.row + source.height()) - 1;
        target.bottomRight.column = (target.topLeft.column + source.width()) - 1;
        // The first failing check decides the exception, in this order: grid bounds, either merge
        // table not reporting its range fully contained, source formula ranges not all contained,
        // then a target that is not editable.
        if (!CellGrid.isValidX(target.bottomRight.row) || !CellGrid.isValidY(target.bottomRight.column)) {
            throw new ChartException();
        } else if (!targetSheet.getMergeTable().isFullyContained(target) || !sourceSheet.getMergeTable().isFullyContained(source)) {
            throw new CellRefException();
        } else if (!sourceSheet.getCellStore().getFormulaOps().containsAll(source)) {
            throw new PivotException();
        } else if (!Access.isRangeEditable(targetSheet, target)) {
            throw new ImportException();
        } else {
            sourceSheet.getMergeTable().applyChange(rangeChange, targetSheet.getMergeTable());
            sourceSheet.getCellStore().getFormulaOps().apply(rangeChange, targetSheet.getCellStore().getFormulaOps());
            sourceSheet.getEditor().moveCellsToSheet(source, targetSheet);
            sourceSheet.getEditor().moveCellBlockTo(source, targetSheet, target);
            sourceSheet.getEditor().cutCellsTo(source, targetSheet, target);
            // The filter is shifted when the move stays on one sheet or the source does not
            // contain the whole filter area. Only moving its whole area to another sheet removes
            // the source sheet's filters.
            if (sourceSheet.getEditor().hasFilter()) {
                CellRange4 area = RangeSelectionUtil.toArea(sourceSheet.getEditor().getFilter().getRange());
                if (sourceSheet == targetSheet || !source.containsRange(area)) {
                    sourceSheet.getEditor().getFilter().handleShift(rangeChange);
                } else {
                    SheetFilter.removeFilters(sourceSheet);
                }
            }
            sourceSheet.getComments().transfer(rangeChange, targetSheet.getComments());
            targetSheet.setSelection(target, target.topLeft.row, target.topLeft.column);
            // Both the vacated source area and the filled target area are marked before clearMarks
            // recalculates. A CircularReferenceException from that step is discarded, so the book
            // is still marked dirty afterwards.
            if (this.book.getTableCache() != null) {
                this.book.getTableCache().markRectCalc(sourceIndex, source.topLeft.row, source.bottomRight.row, source.topLeft.column, source.bottomRight.column);
                this.book.getTableCache().markRectCalc(targetIndex, target.topLeft.row, target.bottomRight.row, target.topLeft.column, target.bottomRight.column);
                try {
                    this.book.getTableCache().clearMarks();
                } catch (FormulaCalculator.CircularReferenceException e) {
                }
            }
            this.book.setDirty(true);
            targetSheet.getEventBus().requestStart();
        }
    }

    /**
     * Copies source onto target and keeps the target sheet's active cell when it still lies inside
     * the final target.
     */
    public final void copyRange(int sourceIndex, CellRange4 source, int targetIndex, CellRange4 target) {
        RangeChange rangeChange = new RangeChange(source, target, RangeChange.ChangeKind.COPYPASTE);
        Sheet sourceSheet = this.book.getSheet(sourceIndex);
        Sheet targetSheet = this.book.getSheet(targetIndex);
        // The active cell is read before alignToMultiple, which receives the source height and
        // width with target. The checks and the containsCell test below read target after that
        // call.
        int row = targetSheet.getSelectionState().getRow();
        int column = targetSheet.getSelectionState().getColumn();
        targetSheet.setSelection(target, row, column);
        RangeSelectionUtil.alignToMultiple(source.height(), source.width(), target);
        if (!CellGrid.isValidX(target.bottomRight.row) || !CellGrid.isValidY(target.bottomRight.column)) {
            throw new ChartException();
        } else if (!targetSheet.getMergeTable().isFullyContained(target)) {
            throw new CellRefException();
        } else if (!targetSheet.getCellStore().getFormulaOps().containsAll(target)) {
            throw new PivotException();
        } else if (!Access.isRangeEditable(targetSheet, target)) {
            throw new ImportException();
        } else {
            if (!target.containsCell(row, column)) {
                targetSheet.setSelection(target, target.topLeft.row, target.topLeft.column);
            } else {
                targetSheet.setSelection(target, row, column);
            }
            sourceSheet.getMergeTable().applyChange(rangeChange, targetSheet.getMergeTable());
            if (this.book.getTableCache() != null) {
                this.book.getTableCache().markRectCalc(targetIndex, target.topLeft.row, target.bottomRight.row, target.topLeft.column, target.bottomRight.column);
            }
            sourceSheet.getCellStore().getFormulaOps().apply(rangeChange, targetSheet.getCellStore().getFormulaOps());
            sourceSheet.getEditor().copyCellsTo(source, targetSheet, target);
            sourceSheet.getComments().transfer(rangeChange, targetSheet.getComments());
            // The finally block sets the book dirty and requests a start even when clearMarks
            // raises a circular reference, which the empty catch discards.
            try {
                if (this.book.getTableCache() != null) {
                    this.book.getTableCache().markRectCalc(targetIndex, target.topLeft.row, target.bottomRight.row, target.topLeft.column, target.bottomRight.column);
                    this.book.getTableCache().clearMarks();
                }
            } catch (FormulaCalculator.CircularReferenceException e) {
            } finally {
                this.book.setDirty(true);
                targetSheet.getEventBus().requestStart();
            }
        }
    }

    /**
     * The checks run in order. The target must pass canFilterRange. The source must not have
     * formula ranges while the target has merged ranges. The target's formula ranges must all be
     * contained. Pasting a range onto itself on the same sheet changes nothing.
     */
    public final void pasteRange(int sourceIndex, CellRange4 source, int targetIndex, CellRange4 target) {
        Sheet sourceSheet = this.book.getSheet(sourceIndex);
        Sheet targetSheet = this.book.getSheet(targetIndex);
        if (!Access.canFilterRange(targetSheet, target)) {
            throw new ImportException();
        }
        // query fills intersecting from the source range; the paste is refused only when that list
        // is non-empty and the target also has merged ranges.
        List<CellRange4> intersecting = new ArrayList<>();
        sourceSheet.getCellStore().getFormulaOps().query(source, intersecting);
        if (!intersecting.isEmpty() && targetSheet.getMergeTable().hasRanges(target)) {
            throw new CellRefException();
        } else if (!targetSheet.getCellStore().getFormulaOps().containsAll(target)) {
            throw new PivotException();
        } else if (sourceIndex != targetIndex || !source.equals(target)) {
            if (!target.isValid()) {
                throw new ChartException();
            }
            // endBatch sits in the finally block, so each early return and each exception below
            // still closes the batch.
            targetSheet.getEventBus().beginBatch();
            try {
                // When both ranges are 65536 rows tall, column handles and styles go through
                // copyFullColumns and formula ranges follow. The method then returns without
                // reaching the per-cell loop.
                if (source.height() == 65536 && target.height() == 65536) {
                    copyFullColumns(sourceIndex, source, targetIndex, target);
                    RangeChange rangeChange = new RangeChange(source, target, RangeChange.ChangeKind.COPYPASTE);
                    sourceSheet.getCellStore().getFormulaOps().apply(rangeChange, targetSheet.getCellStore().getFormulaOps());
                    this.book.setDirty(true);
                    targetSheet.getEventBus().requestStart();
                    return;
                }
                // When both ranges are 256 columns wide, each source row handle is copied to every
                // target row at the same offset. A target row is reset when its source row has no
                // handle. Execution then continues to the per-cell loop.
                if (source.width() == 256 && target.width() == 256) {
                    int height = source.height();
                    RowHandle[] rows = new RowHandle[height];
                    for (int row = source.topLeft.row; row <= source.bottomRight.row; row++) {
                        rows[row - source.topLeft.row] = sourceSheet.getRowTable().getRow(row);
                    }
                    for (int i = 0; i < rows.length; i++) {
                        // Example: a 3-row source onto target rows 10..18 sends offset 0 to rows
                        // 10, 13 and 16 and offset 2 to rows 12, 15 and 18.
                        for (int row = target.topLeft.row + i; row <= target.bottomRight.row; row += height) {
                            if (rows[i] != null) {
                                RowHandle copy = rows[i].copy();
                                copy.setRowIndex(row);
                                targetSheet.getRowTable().addRow(copy);
                            } else {
                                targetSheet.resetRow(row);
                            }
                        }
                    }
                }
                int targetHeight = target.height();
                int targetWidth = target.width();
                int sourceHeight = source.height();
                int sourceWidth = source.width();
                // The matrix is indexed as [row offset][column offset] within source, and every
                // branch below reads it.
                int[][] valueMatrix = sourceSheet.getValueMatrix(source);
                // a single cell pasted onto whole columns or whole rows
                if (sourceHeight == 1 && sourceWidth == 1) {
                    // For a single source cell, a target at least 65535 rows tall gets that value
                    // as the level of each target column and as the style of each cell the cursor
                    // visits. A 0 value is first replaced by 15.
                    if (targetHeight >= 65535) {
                        if (valueMatrix[0][0] == 0) {
                            valueMatrix[0][0] = 15;
                        }
                        for (int i = 0; i < targetWidth; i++) {
                            targetSheet.setColumnLevel((short) (target.topLeft.column + i), (short) valueMatrix[0][0]);
                        }
                        CellCursor cursor = targetSheet.getCellStore().getStorage().cursor(target.topLeft.row, target.bottomRight.row, target.topLeft.column, target.bottomRight.column);
                        while (cursor.hasNext()) {
                            cursor.advance();
                            targetSheet.setCellStyleIndex(cursor.getCurrentRow(), cursor.getCurrentCol(), valueMatrix[0][0]);
                        }
                        this.book.setDirty(true);
                        targetSheet.getEventBus().requestStart();
                        return;
                    }
                    // The same treatment applies by rows when the target is at least 255 columns
                    // wide but shorter than 65535 rows.
                    if (targetWidth >= 255) {
                        if (valueMatrix[0][0] == 0) {
                            valueMatrix[0][0] = 15;
                        }
                        for (int i = 0; i < targetHeight; i++) {
                            targetSheet.setRowLevel(target.topLeft.row + i, (short) valueMatrix[0][0]);
                        }
                        CellCursor cursor = targetSheet.getCellStore().getStorage().cursor(target.topLeft.row, target.bottomRight.row, target.topLeft.column, target.bottomRight.column);
                        while (cursor.hasNext()) {
                            cursor.advance();
                            targetSheet.setCellStyleIndex(cursor.getCurrentRow(), cursor.getCurrentCol(), valueMatrix[0][0]);
                        }
                        this.book.setDirty(true);
                        targetSheet.getEventBus().requestStart();
                        return;
                    }
                }
                CellGrid grid = targetSheet.getCellStore().getStorage();
                // The lock flag is read once. When the target sheet's protection is locked, each
                // written style keeps the target cell's own locked state.
                boolean preserveLocks = targetSheet.getSheetProtection().locked;
                // newCell is one reused buffer: readCell fills it and putCell writes it back for
                // each target cell.
                byte[] newCell = CellGrid.newCell();
                // Source cell (i, j) goes to every target cell whose offset from the target's
                // top-left equals (i, j) modulo the source height and width.
                for (int i = 0; i < sourceHeight; i++) {
                    for (int j = 0; j < sourceWidth; j++) {
                        for (int row = target.topLeft.row + i; row <= target.bottomRight.row; row += sourceHeight) {
                            for (int col = target.topLeft.column + j; col <= target.bottomRight.column; col += sourceWidth) {
                                boolean readCell = grid.readCell(row, col, newCell);
                                // A 0 source value only rewrites target cells that were read and
                                // are not zero, giving them style 15. Other target cells stay
                                // untouched.
                                if (valueMatrix[i][j] == 0) {
                                    if (readCell && !CellGrid.isZero(newCell)) {
                                        CellRecord.writeRow(newCell, 15);
                                        grid.putCell(row, col, newCell);
                                    }
                                } else {
                                    int styleIndex = valueMatrix[i][j];
                                    // mergeXf receives three things: the source format, a new
                                    // Cell3 carrying only the target cell's locked flag, and a
                                    // mask with just the locked flag set. Its result replaces the
                                    // style index.
                                    if (preserveLocks) {
                                        Cell3 fromIndex = this.book.getFormatStore().getXf(styleIndex);
                                        Cell3 format = targetSheet.getCellFormat(row, col);
                                        Cell3 create = new Cell3();
                                        create.setLocked(format.isLocked());
                                        XfFlags newMask = new XfFlags();
                                        newMask.setLockedFlag(true);
                                        styleIndex = this.book.getFormatStore().mergeXf(fromIndex, create, newMask);
                                    }
                                    CellRecord.writeRow(newCell, styleIndex);
                                    grid.putCell(row, col, newCell);
                                }
                            }
                        }
                    }
                }
                // Formula ranges are carried over after all styles are written.
                RangeChange rangeChange = new RangeChange(source, target, RangeChange.ChangeKind.COPYPASTE);
                sourceSheet.getCellStore().getFormulaOps().apply(rangeChange, targetSheet.getCellStore().getFormulaOps());
                this.book.setDirty(true);
                targetSheet.getEventBus().requestStart();
            } finally {
                targetSheet.getEventBus().endBatch();
            }
        }
    }
}
