/*
 * Edits one sheet's cells, styles, merges, hyperlink blocks and autofilter, and keeps formulas in
 * step with each structural change. Row and column inserts and deletes all pass through applyEdit,
 * which can validate and record undo, then rewrites the formulas that depend on the changed
 * bounds. It next shifts stored cells, row and column records and the per-sheet tables, and
 * finally re-registers and recalculates the changed rectangle. Copy, move and cut paths snapshot
 * the source with buildCellGrid, tile it over the destination and translate tokens with
 * shiftFormulaTokens, clipFormulaTokens or the rewrite in cutCellsTo. Many public mutators open an
 * event-bus batch, clear the recalc queue, mark the workbook dirty and request a start event,
 * ending the batch in a finally block.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SheetEditor {
    private Sheet sheet;
    private SheetEngine view;
    /**
     * Current autofilter, or null when the sheet has none. hasFilter tests only this field, and
     * clearFilterIfCovered, removeFilter and removeFilterAndRefresh set it back to null after
     * SheetFilter.removeFilters.
     */
    private SheetFilter autoFilter;

    /**
     * Helper objects built lazily: each stays null until its getter is first called, and the
     * getter then keeps and returns the same instance for this editor's lifetime.
     */
    private RangeShifter2 filterOps;
    private Finder outlineOps;
    private AutoFiller subtotalOps;

    /**
     * Only the sheet and view are set here; the filter and the three helpers start as null.
     */
    SheetEditor(Sheet sheet, SheetEngine view) {
        this.sheet = sheet;
        this.view = view;
    }

    /**
     * Snapshots a selection into a dense grid indexed by row and column offset from the top-left,
     * so copy and move can read the source after destination cells are overwritten. Non-empty
     * stored cells are decoded into fresh records. Holes in rows or columns that carry their own
     * style then get a record whose row field holds that style index; other holes stay null.
     * Example: rows 4..6 with row 5 styled and no stored cells give array[1][*] filled with row-5
     * style records and nulls elsewhere.
     */
    private CellRecord[][] buildCellGrid(CellRange4 selection) {
        int h = selection.height();
        int w = selection.width();
        CellRecord[][] array = new CellRecord[h][w];

        // Populate grid from sparse storage
        Sheet.CellIterator it = sheet.iterateCells(selection);
        while (it.cursor.hasNext()) {
            it.advance();
            if (!it.cell.isEmpty()) {
                CellRecord covered = new CellRecord();
                // Each stored cell is decoded into its own new record, so later edits to a grid
                // slot, such as the lock-flag rewrite in copyCellsTo, touch only that snapshot
                // entry.
                covered.decode(it.cursor.getCell());
                array[it.cursor.getCurrentRow() - selection.topLeft.row][it.cursor.getCurrentCol() - selection.topLeft.column] = covered;
            }
        }

        // Cells of styled rows without a record of their own take the row style
        for (int row = selection.topLeft.row; row <= selection.bottomRight.row; row++) {
            if (sheet.hasRowStyle(row)) {
                int localRow = row - selection.topLeft.row;
                int rowXf = sheet.getRowStyleIndex(row);
                for (int col = 0; col < w; col++) {
                    if (array[localRow][col] == null) {
                        CellRecord rowCell = new CellRecord();
                        rowCell.row = rowXf;
                        array[localRow][col] = rowCell;
                    }
                }
            }
        }

        // Same for styled columns
        for (int col = selection.topLeft.column; col <= selection.bottomRight.column; col++) {
            if (sheet.hasColumnStyle(col)) {
                int localCol = col - selection.topLeft.column;
                int colXf = sheet.getColumnStyleIndex(col);
                for (int row = 0; row < h; row++) {
                    if (array[row][localCol] == null) {
                        CellRecord colCell = new CellRecord();
                        colCell.row = colXf;
                        array[row][localCol] = colCell;
                    }
                }
            }
        }

        return array;
    }

    /**
     * Drops the autofilter when the change touches the filter's first row. The filter area is
     * narrowed to that single row before the intersection test, so edits lower down in the
     * filtered data leave the filter in place. Example: a filter over rows 2..40 is removed by a
     * change at row 2 but kept for a change at row 10.
     */
    private void clearFilterIfCovered(CellRange4 change)
    {
        if (hasFilter()) {
            CellRange4 filterRange = RangeSelectionUtil.toArea(autoFilter.getRange());
            filterRange.bottomRight.row = filterRange.topLeft.row;
            if (change.intersects(filterRange)) {
                SheetFilter.removeFilters(sheet);
                autoFilter = null;
            }
        }
    }

    /**
     * Returns true at the first stored cell whose id, resolved through the sheet's shared index,
     * IdRegistry classes as a double. An empty range, or one holding only non-double ids, returns
     * false. autoAggregate and findNearestDataEdge use it to decide whether a range has numbers to
     * aggregate.
     */
    private boolean containsNumber(CellRange4 change)
    {
        Sheet.CellIterator it = sheet.iterateCells(change);
        while (it.cursor.hasNext()) {
            it.advance();
            if (IdRegistry.isDoubleId(sheet.resolveSharedIndex(it.cell.id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Carries out one row or column insert or delete. With validate set, it returns any non-VALID
     * ChangeValidator result before touching the sheet and records undo information; without it,
     * both steps are skipped. It then rewrites dependent formulas and unregisters the changed
     * rectangle from the calculator. Next it shifts shared-formula ranges, stored cells, row or
     * column records, formula ops, merged-cell, filter and hyperlink tables. It ends by
     * re-registering and recalculating. The return value is the validation code, which is VALID
     * whenever validation was skipped.
     */
    private ChangeValidator.ValidationResult applyEdit(RangeChange change, boolean validate) {
        // preliminary validation
        ChangeValidator.ValidationResult code = ChangeValidator.ValidationResult.VALID;
        if (validate) {
            code = ChangeValidator.validate(sheet, change);
            if (code != ChangeValidator.ValidationResult.VALID) {
                return code;
            }
            // undo info
            UndoDispatcher.recordEdit(sheet, change);
        }
        // adjust formulas
        SheetEditor editor = sheet.getEditor();
        // changeBounds from RangeShifter is the area whose references can move. It selects which
        // dependent formulas to visit and, per token, whether a reference needs adjusting at all.
        CellRange4 changeBounds = RangeShifter.changeBounds(change);
        DualIndex dependencies = editor.sheet.getWorkbook().getDrawCache();
        Set<Cell5> affected = new HashSet<>();
        int areaId = editor.sheet.getUid();
        int r1 = changeBounds.topLeft.row;
        int r2 = changeBounds.bottomRight.row;
        int c1 = changeBounds.topLeft.column;
        int c2 = changeBounds.bottomRight.column;
        new WorkbookView(editor.sheet.getWorkbook());
        // Fills affected with every dependent cell the workbook's dependency index lists for this
        // sheet's uid within the bounds. Being a HashSet, it visits each distinct dependent once
        // even if several entries lead to it.
        dependencies.addEntries(areaId, r1, r2, c1, c2, affected);
        ChainCalculator calculator = editor.sheet.getWorkbook().getTableCache();
        // A single pooled range serves as scratch for every area token in the loop below and is
        // returned to the pool after the loop. It must not be kept or passed on beyond that point.
        CellRange4 pooledArea = ObjectPools.rangePool.obtain();
        for (Cell5 linkedCell : affected) {
            // Tokens are copied into a new array and only moved tokens are replaced, by clones or
            // error tokens. Unchanged tokens are the same objects as in the old formula, and the
            // old array itself is never modified.
            FormulaToken[] ts0 = linkedCell.getTokens();
            FormulaToken[] ts1 = new FormulaToken[ts0.length];
            // Set only when a token becomes an error token; only then is the new array passed
            // through FormulaHelper.compact.
            boolean hardChanged = false;
            for (int k = 0, n = ts0.length; k < n; ++k) {
                FormulaToken t = ts0[k];
                ts1[k] = t;
                switch (t.getType()) {
                    case 36:
                        // Plain RefToken references are only adjusted when the formula is on this
                        // sheet, because a 2-D reference points into the formula's own sheet.
                        if (linkedCell.getSheetId() == editor.sheet.getUid()) {
                            RefToken fix = (RefToken) t;
                            // Only references inside changeBounds move. On INSROW a reference is
                            // pushed down by the inserted height if that row is still valid, else
                            // it becomes the CODE_REF error token. Example: a reference to row 10
                            // with three rows inserted at row 5 becomes row 13.
                            if (changeBounds.containsCell(fix.getRow(), fix.getColumn())) {
                                switch (change.kind) {
                                    case INSROW:
                                        if (CellGrid.isValidX(fix.getRow() + change.range.height())) {
                                            RefToken fix1 = (RefToken) fix.clone();
                                            fix1.setRow(fix.getRow() + change.range.height());
                                            ts1[k] = fix1;
                                            break;
                                        }
                                        ts1[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                                        hardChanged = true;
                                        break;
                                    case DELROW: {
                                        // A reference that falls inside the deleted rows becomes
                                        // CODE_REF. Any other reference within changeBounds moves
                                        // up by the deleted height. Example: row 20 with rows 5..7
                                        // deleted becomes row 17.
                                        if (change.range.containsCell(fix.getRow(), fix.getColumn())) {
                                            ts1[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                                            hardChanged = true;
                                            break;
                                        }
                                        RefToken fix1 = (RefToken) fix.clone();
                                        fix1.setRow(fix.getRow() - change.range.height());
                                        ts1[k] = fix1;
                                        break;
                                    }
                                    case DELCOL: {
                                        // Column deletes mirror row deletes. References inside the
                                        // deleted columns become CODE_REF, and others in the
                                        // bounds move left by the deleted width, e.g. column 9
                                        // with columns 2..3 deleted becomes column 7.
                                        if (change.range.containsCell(fix.getRow(), fix.getColumn())) {
                                            ts1[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                                            hardChanged = true;
                                            break;
                                        }
                                        RefToken fix1 = (RefToken) fix.clone();
                                        fix1.setColumn(fix.getColumn() - change.range.width());
                                        ts1[k] = fix1;
                                        break;
                                    }
                                    case INSCOL:
                                        // Columns are checked with isValidY and rows with isValidX
                                        // throughout this class. A reference pushed past the last
                                        // valid column becomes CODE_REF instead of wrapping.
                                        if (CellGrid.isValidY(fix.getColumn() + change.range.width())) {
                                            RefToken fix1 = (RefToken) fix.clone();
                                            fix1.setColumn(fix.getColumn() + change.range.width());
                                            ts1[k] = fix1;
                                            break;
                                        }
                                        ts1[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                                        hardChanged = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case 37:
                        // Same-sheet area references that overlap changeBounds are recomputed by
                        // RangeShifter.applyChange. A null result means the area no longer exists
                        // and it becomes CODE_REF. An equal result leaves the original token in
                        // place, so only real moves allocate a clone.
                        if (linkedCell.getSheetId() == editor.sheet.getUid()) {
                            AreaToken fix = (AreaToken) t;
                            // The scratch range takes its arguments as first row, first column,
                            // last row, last column, matching the order RangeShifter and
                            // intersects read back.
                            pooledArea.set(fix.getFirstRow(), fix.getFirstColumn(), fix.getLastRow(), fix.getLastColumn());
                            if (changeBounds.intersects(pooledArea)) {
                                CellRange4 sr1 = RangeShifter.applyChange(change, pooledArea);
                                if (sr1 == null) {
                                    ts1[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                                    hardChanged = true;
                                    break;
                                }
                                if (!sr1.equals(pooledArea)) {
                                    AreaToken fix1 = (AreaToken) fix.clone();
                                    fix1.setFirstRow(sr1.topLeft.row);
                                    fix1.setFirstColumn(sr1.topLeft.column);
                                    fix1.setLastRow(sr1.bottomRight.row);
                                    fix1.setLastColumn(sr1.bottomRight.column);
                                    ts1[k] = fix1;
                                }
                            }
                        }
                        break;
                    case 58: {
                        // Tokens of this kind carry an extern sheet index. They are adjusted only
                        // when the link table maps that index to this very sheet object, so a
                        // reference into this sheet follows the edit whatever sheet the formula
                        // lives on. Failed shifts become Cell3dError, which keeps the extern sheet
                        // index.
                        Cell7 fix = (Cell7) t;
                        if (changeBounds.containsCell(fix.getRow(), fix.getColumn())) {
                            int sheetIndex = editor.sheet.getWorkbook().getLinkTable().toSheetIndex(fix.getExternSheetIndex());
                            if (editor.sheet.getWorkbook().getSheet(sheetIndex) == editor.sheet) {
                                switch (change.kind) {
                                    case INSROW:
                                        if (CellGrid.isValidX(fix.getRow() + change.range.height())) {
                                            Cell7 fix1 = (Cell7) fix.clone();
                                            fix1.setRow(fix.getRow() + change.range.height());
                                            ts1[k] = fix1;
                                            break;
                                        }
                                        ts1[k] = new Cell3dError(fix.getExternSheetIndex());
                                        hardChanged = true;
                                        break;
                                    case DELROW: {
                                        if (change.range.containsCell(fix.getRow(), fix.getColumn())) {
                                            ts1[k] = new Cell3dError(fix.getExternSheetIndex());
                                            hardChanged = true;
                                            break;
                                        }
                                        Cell7 fix1 = (Cell7) fix.clone();
                                        fix1.setRow(fix.getRow() - change.range.height());
                                        ts1[k] = fix1;
                                        break;
                                    }
                                    case DELCOL: {
                                        if (change.range.containsCell(fix.getRow(), fix.getColumn())) {
                                            ts1[k] = new Cell3dError(fix.getExternSheetIndex());
                                            hardChanged = true;
                                            break;
                                        }
                                        Cell7 fix1 = (Cell7) fix.clone();
                                        fix1.setColumn(fix.getColumn() - change.range.width());
                                        ts1[k] = fix1;
                                        break;
                                    }
                                    case INSCOL:
                                        if (CellGrid.isValidY(fix.getColumn() + change.range.width())) {
                                            Cell7 fix1 = (Cell7) fix.clone();
                                            fix1.setColumn(fix.getColumn() + change.range.width());
                                            ts1[k] = fix1;
                                            break;
                                        }
                                        ts1[k] = new Cell3dError(fix.getExternSheetIndex());
                                        hardChanged = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    case 59: {
                        // Same-sheet 3-D areas are treated like plain areas: a null result from
                        // applyChange becomes Area3dError carrying the extern index, and an
                        // unchanged result keeps the token. The sheet lookup happens only after
                        // the overlap test, so areas elsewhere skip the link-table call.
                        Area3dToken fix = (Area3dToken) t;
                        pooledArea.set(fix.getFirstRow(), fix.getFirstColumn(), fix.getLastRow(), fix.getLastColumn());
                        if (changeBounds.intersects(pooledArea)) {
                            int sheetIndex = editor.sheet.getWorkbook().getLinkTable().toSheetIndex(fix.getExternSheetIndex());
                            if (editor.sheet.getWorkbook().getSheet(sheetIndex) == editor.sheet) {
                                CellRange4 sr1 = RangeShifter.applyChange(change, pooledArea);
                                if (sr1 == null) {
                                    ts1[k] = new Area3dError(fix.getExternSheetIndex());
                                    hardChanged = true;
                                    break;
                                }
                                if (!sr1.equals(pooledArea)) {
                                    Area3dToken fix1 = (Area3dToken) fix.clone();
                                    fix1.setFirstRow(sr1.topLeft.row);
                                    fix1.setFirstColumn(sr1.topLeft.column);
                                    fix1.setLastRow(sr1.bottomRight.row);
                                    fix1.setLastColumn(sr1.bottomRight.column);
                                    ts1[k] = fix1;
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            if (hardChanged) {
                ts1 = FormulaHelper.compact(ts1);
            }
            int linkedCellSheetIndex = linkedCell.getSheetIndex();
            // The calculator link is removed before the tokens change and added again after, so
            // the calculator's dependency entries follow the new references. The single cell is
            // then marked for recalculation.
            if (linkedCell instanceof SheetCell) {
                calculator.removeLink(linkedCell);
                ((SheetCell) linkedCell).setTokens(ts1, true);
                calculator.addLink(linkedCell);
                calculator.markCalc(linkedCellSheetIndex, linkedCell.getRow(), linkedCell.getCol());
                continue;
            }
            // Every dependent that is not a SheetCell is cast to CellRef3, and a
            // ClassCastException results otherwise. It is re-linked the same way but marked as the
            // rectangle from getRow/getCol to getLastRow/getLastColumn.
            CellRef3 refCell = (CellRef3) linkedCell;
            calculator.removeLink(refCell);
            refCell.setTokens(ts1);
            calculator.addLink(refCell);
            calculator.markRectCalc(linkedCellSheetIndex, refCell.getRow(), refCell.getLastRow(), refCell.getCol(), refCell.getLastColumn());
        }
        // free pooled object
        ObjectPools.rangePool.recycle(pooledArea);
        ChainCalculator chain = sheet.getWorkbook().getTableCache();
        CellRange4 sr = RangeShifter.changeBounds(change);
        sheet.getFullRange();
        // The changed rectangle is unregistered before cells shift and registered and recalculated
        // again after all tables have moved, so the calculator's entries for it are rebuilt from
        // the shifted state.
        if ((chain != null) && (sr != null)) {
            chain.unregisterRect(sheet.getSheetIndex(), sr.topLeft.row, sr.bottomRight.row, sr.topLeft.column, sr.bottomRight.column);
        }
        // The range table returned by getMergeTable, which holds the shared-formula ranges used by
        // shiftFormulaTokens and clearContents, is shifted before the cells themselves move.
        sheet.getMergeTable().applyShift(change, sheet);
        // adjust cells
        switch (change.kind) {
            case INSROW: {
                // Row inserts shift cells through the view's cell ops. For a selection spanning
                // all 256 columns, the row records move too.
                view.getCellOps().insertRows(change.range.topLeft.row, change.range.topLeft.column, change.range.width(), change.range.height());
                // move old row records
                if (change.range.width() >= 256) {
                    // Records are copied bottom-up so none is overwritten before it has been read.
                    // The first target is the last row plus the inserted height, clamped to 65535.
                    // Example: last row 100 with five rows inserted at row 10 copies records
                    // 100..10 to 105..15.
                    int targetY = sheet.getRowTable().getLastRow() + change.range.height();
                    if (targetY >= 65536)
                        targetY = 65535;
                    for (; targetY >= change.range.topLeft.row + change.range.height(); --targetY)
                        sheet.copyRowInfo(targetY - change.range.height(), sheet, targetY);
                    // blank new row records
                    for (int x1 = change.range.topLeft.row; x1 <= change.range.bottomRight.row; ++x1) {
                        if (!sheet.isRowUnset(x1)) {
                            sheet.resetRow(x1);
                            sheet.setRowHidden(x1, false);
                        }
                    }
                }
                // With validate set, the new rows take the styles of the row above, through
                // fillRowFromAbove.
                if (validate)
                    fillRowFromAbove(change.range);
                break;
            }
            case DELROW: {
                view.getCellOps().deleteRows(change.range.topLeft.row, change.range.topLeft.column, change.range.width(), change.range.height());
                break;
            }
            case DELCOL: {
                // Column deletes and inserts move cells through the view's shifter, not through
                // the cell ops used for rows.
                view.getShifter().deleteCells(change.range.topLeft.row, change.range.topLeft.column, change.range.width(), change.range.height());
                break;
            }
            case INSCOL: {
                view.getShifter().insertCells(change.range.topLeft.row, change.range.topLeft.column, change.range.width(), change.range.height());
                // move old column records
                if (change.range.height() >= 65536) {
                    for (int x = 255; x >= change.range.bottomRight.column + 1; --x)
                        sheet.copyColumnInfo(x - change.range.width(), sheet, x);
                    for (int x = change.range.topLeft.column; x <= change.range.bottomRight.column; ++x) {
                        sheet.resetColumn(x);
                        sheet.setColumnHidden((short) x, false);
                    }
                }
                if (validate)
                    fillColumnFromLeft(change.range);
                break;
            }
            default:
                break;
        }
        // Once storage has moved, the formula ops, the getMergedCells table, the autofilter and
        // the getComments table are each shifted by the same change object.
        this.view.getFormulaOps().apply(change, this.view.getFormulaOps());
        sheet.getMergedCells().transferTo(change, sheet.getMergedCells());
        // adjust autofilter
        if (hasFilter()) {
            autoFilter.handleShift(change);
        }
        sheet.getComments().transfer(change, sheet.getComments());
        sheet.getWorkbook().getRecalcQueue().clear();
        // The selection is set again from the stored selection state, so the sheet's selection
        // handling runs against the shifted cells.
        SelectionHandle2 config = sheet.getSelectionState();
        sheet.setSelection(config.getRange(), config.getRow(), config.getColumn());
        if ((chain != null) && (sr != null)) {
            chain.registerRect(sheet.getSheetIndex(), sr.topLeft.row, sr.bottomRight.row, sr.topLeft.column, sr.bottomRight.column);
            chain.markRectCalc(sheet.getSheetIndex(), sr.topLeft.row, sr.bottomRight.row, sr.topLeft.column, sr.bottomRight.column);
            // A circular reference found while clearing marks is ignored so the structural edit
            // still completes and returns its code.
            try { chain.clearMarks(); } catch (FormulaCalculator.CircularReferenceException e) {}
        }
        return code;
    }

    /**
     * Moves the frozen split when a full row or column change starts inside the frozen area,
     * measured from the top row or left column. The freeze size grows or shrinks by the change
     * size, clamped to 1..255 columns or 1..65535 rows, and the freeze edge becomes size plus top
     * row or left column. Nothing happens when no freeze is active or its size on that axis is 0.
     * Example: freezeY 3, top row 0, two rows deleted at row 1 gives freezeY 1 and freeze bottom
     * 1.
     */
    private void adjustFreezePanes(RangeChange change)
    {
        if (sheet.hasActiveFreeze()) {
            switch (change.kind) {
                case DELCOL: {
                    if (sheet.getFreezeX() != 0)
                        if (change.range.topLeft.column < (sheet.getLeftColumn() + sheet.getFreezeX())) {
                        int x1 = sheet.getFreezeX() - change.range.width(); if (x1 <= 0) x1 = 1;
                        sheet.setFreezeX(x1); sheet.setFreezeRight(x1 + sheet.getLeftColumn());
                    }
                    break;
                }
                case INSCOL: {
                    if (sheet.getFreezeX() != 0)
                        if (change.range.topLeft.column < (sheet.getLeftColumn() + sheet.getFreezeX())) {
                        int x1 = sheet.getFreezeX() + change.range.width(); if (x1 >= 256) x1 = 255;
                        sheet.setFreezeX(x1); sheet.setFreezeRight(x1 + sheet.getLeftColumn());
                    }
                    break;
                }
                case DELROW: {
                    if (sheet.getFreezeY() != 0)
                        if (change.range.topLeft.row < (sheet.getTopRow() + sheet.getFreezeY())) {
                        int y1 = sheet.getFreezeY() - change.range.height(); if (y1 <= 0) y1 = 1;
                        sheet.setFreezeY(y1); sheet.setFreezeBottom(y1 + sheet.getTopRow());
                    }
                    break;
                }
                case INSROW: {
                    if (sheet.getFreezeY() != 0)
                        if (change.range.topLeft.row < (sheet.getTopRow() + sheet.getFreezeY())) {
                        int y1 = sheet.getFreezeY() + change.range.height(); if (y1 >= 65536) y1 = 65535;
                        sheet.setFreezeY(y1); sheet.setFreezeBottom(y1 + sheet.getTopRow());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Rewrites a formula's tokens in place for a copy from the original to the destination cell
     * and returns infix, or a compacted copy when some token became an error. Relative row and
     * column parts get rowOffset and colOffset added, and absolute parts keep their stored value.
     * With transpose, each row and column are swapped before the offset is added. Example: a fully
     * relative reference at row 2, column 1 with offsets (+3, 0) becomes row 5, column 1. Invalid
     * results turn into error tokens, and 3-D kinds keep their extern index.
     */
    private static FormulaToken[] shiftFormulaTokens(FormulaToken[] infix,
                                                     int rowOffset,
                                                     int colOffset,
                                                     int originalRow,
                                                     int originalCol,
                                                     int destinationRow,
                                                     int destinationCol,
                                                     Sheet source,
                                                     CellRecord fc,
                                                     Sheet destination,
                                                     boolean transpose) {
        boolean hardChanged = false;
        for (int k = 0, n = infix.length; k < n; ++k) {
            FormulaToken t = infix[k];
            switch (t.getType()) {
                case 1: {
                    // This token kind is only handled for records whose valueType is 2. It becomes
                    // a CellPiece at the first cell of the destination's range entry covering the
                    // destination cell. Any other valueType, or a missing entry, yields CODE_REF
                    // and trips the assert when assertions are enabled.
                    CellPiece fix = (CellPiece) t;
                    if (fc.valueType == 2) {
                        CellRangeTracker.RangeEntry entry = destination.getMergeTable().findRange(destinationRow, destinationCol, false);
                        if (entry == null) {
                            assert false;
                            infix[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                            break;
                        }
                        infix[k] = new CellPiece(entry.firstRow, entry.firstCol);
                        // the anchor cell re-shifts the whole shared formula
                        if (destinationRow == entry.firstRow && destinationCol == entry.firstCol) {
                            CellRangeTracker.RangeEntry sourceEntry = source.getMergeTable().findRange(originalRow, originalCol, false);
                            if (sourceEntry == null) {
                                assert false;
                                infix[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                                break;
                            }
                            // The shared tokens move by the offset between the destination and
                            // source entry anchors; e.g. a source anchor at (4,2) and a
                            // destination anchor at (10,2) give (6,0). The entry is then replaced
                            // by one with the same bounds and the shifted bytes.
                            int pieceRowOffset = entry.firstRow - sourceEntry.firstRow;
                            int pieceColOffset = entry.firstCol - sourceEntry.firstCol;
                            InstructionBytes r = InstructionBytes.fromInstructions(shiftFormulaTokens(entry.getTokens(), pieceRowOffset, pieceColOffset,
                                    originalRow, originalCol, destinationRow, destinationCol, source, fc, destination, transpose));
                            destination.getMergeTable().addRangeTo(entry, false);
                            destination.getMergeTable().addRange(entry.firstRow, entry.lastRow, entry.firstCol, entry.lastCol, r);
                        }
                        break;
                    }
                    assert false;
                    infix[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                    break;
                }
                case 35: {
                    NameRefToken externCellRef = (NameRefToken) t;
                    // A NameRefToken is resolved through the source workbook's link table against
                    // the destination sheet index, so the copy keeps naming the same target from
                    // its new sheet.
                    infix[k] = source.getWorkbook().getLinkTable().resolveLink(externCellRef, destination.getSheetIndex());
                    break;
                }
                case 36: {
                    RefToken fix = (RefToken) t;
                    // Both candidate values are computed from the token before either setter runs,
                    // so updating the row cannot disturb the column read under transpose. Example:
                    // with transpose, row 2, column 7 is read as row 7, column 2 before offsets.
                    int row = (transpose ? fix.getColumn() : fix.getRow()) + rowOffset, column = (transpose ? fix.getRow() : fix.getColumn()) + colOffset;
                    if (fix.isRowRelative()) fix.setRow(row);
                    if (fix.isColumnRelative()) fix.setColumn(column);
                    // Validity is checked on the token after the update, so an absolute part that
                    // was already valid always passes. Only a relative part shifted off the grid
                    // produces the error.
                    if (!(CellGrid.isValidX(fix.getRow()) && CellGrid.isValidY(fix.getColumn()))) {
                        infix[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                        hardChanged = true;
                    }
                    break;
                }
                case 37: {
                    AreaToken fix = (AreaToken) t;
                    // Area corners are shifted independently by their own relative flags, so an
                    // area with an absolute first row and a relative last row only stretches or
                    // shrinks at the bottom.
                    int firstRow = (transpose ? fix.getFirstColumn() : fix.getFirstRow()) + rowOffset, firstColumn = (transpose ? fix.getFirstRow() : fix.getFirstColumn()) + colOffset,
                    lastRow = (transpose ? fix.getLastColumn() : fix.getLastRow()) + rowOffset, lastColumn = (transpose ? fix.getLastRow() : fix.getLastColumn()) + colOffset;
                    if (fix.isFirstRowRelative()) fix.setFirstRow(firstRow);
                    if (fix.isLastRowRelative()) fix.setLastRow(lastRow);
                    if (fix.isFirstColumnRelative()) fix.setFirstColumn(firstColumn);
                    if (fix.isLastColumnRelative()) fix.setLastColumn(lastColumn);
                    if (!(CellGrid.isValidX(fix.getFirstRow()) && CellGrid.isValidX(fix.getLastRow()) && CellGrid.isValidY(fix.getFirstColumn()) && CellGrid.isValidY(fix.getLastColumn()))) {
                        infix[k] = ErrorToken.valueOf(ErrorValue.CODE_REF);
                        hardChanged = true;
                    }
                    break;
                }
                case 58: {
                    Cell7 fix = (Cell7) t;
                    int row = (transpose ? fix.getColumn() : fix.getRow()) + rowOffset, column = (transpose ? fix.getRow() : fix.getColumn()) + colOffset;
                    if (fix.isRowRelative()) fix.setRow(row);
                    if (fix.isColumnRelative()) fix.setColumn(column);
                    if (!(CellGrid.isValidX(fix.getRow()) && CellGrid.isValidY(fix.getColumn()))) {
                        infix[k] = new Cell3dError(fix.getExternSheetIndex());
                        hardChanged = true;
                    }
                    break;
                }
                case 59: {
                    Area3dToken fix = (Area3dToken) t;
                    int firstRow = (transpose ? fix.getFirstColumn() : fix.getFirstRow()) + rowOffset, firstColumn = (transpose ? fix.getFirstRow() : fix.getFirstColumn()) + colOffset,
                    lastRow = (transpose ? fix.getLastColumn() : fix.getLastRow()) + rowOffset, lastColumn = (transpose ? fix.getLastRow() : fix.getLastColumn()) + colOffset;
                    if (fix.isFirstRowRelative()) fix.setFirstRow(firstRow);
                    if (fix.isLastRowRelative()) fix.setLastRow(lastRow);
                    if (fix.isFirstColumnRelative()) fix.setFirstColumn(firstColumn);
                    if (fix.isLastColumnRelative()) fix.setLastColumn(lastColumn);
                    if (!(CellGrid.isValidX(fix.getFirstRow()) && CellGrid.isValidX(fix.getLastRow()) && CellGrid.isValidY(fix.getFirstColumn()) && CellGrid.isValidY(fix.getLastColumn()))) {
                        infix[k] = new Area3dError(fix.getExternSheetIndex());
                        hardChanged = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return hardChanged ? FormulaHelper.compact(infix) : infix;
    }

    /**
     * Turns references outside destination into 3-D kinds bound to sheetIndex, with the same
     * coordinates and relative flags. References inside destination stay plain, so they go on
     * meaning the moved block. Single references are tested by containment and areas by overlap,
     * so an area only partly inside stays plain. Tokens are replaced in the given array, which is
     * compacted when any token changed. moveCellsToSheet passes this sheet's extern index.
     */
    private static FormulaToken[] clipFormulaTokens(FormulaToken[] infix,
                                                    CellRange4 destination,
                                                    int sheetIndex) {
        boolean hardChanged = false;
        for (int k = 0, n = infix.length; k < n; ++k) {
            switch (infix[k].getType()) {
                case 36: {
                    RefToken fix = (RefToken) infix[k];
                    if (!destination.containsCell(fix.getRow(), fix.getColumn())) {
                        // RefToken -> Cell7
                        infix[k] = new Cell7(sheetIndex, fix.getRow(), fix.getColumn(), fix.isRowRelative(), fix.isColumnRelative());
                        hardChanged = true;
                    }
                    break;
                }
                case 37: {
                    AreaToken fix = (AreaToken) infix[k];
                    if (!(destination.topLeft.row <= fix.getLastRow() && destination.bottomRight.row >= fix.getFirstRow() && destination.topLeft.column <= fix.getLastColumn() && destination.bottomRight.column >= fix.getFirstColumn())) {
                        // AreaToken -> Area3dToken
                        infix[k] = new Area3dToken(fix.getFirstRow(), fix.getLastRow(), fix.getFirstColumn(), fix.getLastColumn(), fix.isFirstRowRelative(), fix.isLastRowRelative(), fix.isFirstColumnRelative(), fix.isLastColumnRelative(), sheetIndex);
                        hardChanged = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return hardChanged ? FormulaHelper.compact(infix) : infix;
    }

    /**
     * Builds formula text such as =SUM(range). op values 0 to 4 select SUM, AVERAGE, COUNT, MAX
     * and MIN, and any other value leaves the name out, giving =(range). With a filter that has
     * active filters, op 0 gives =SUBTOTAL(9,range) instead. A null range gives empty parentheses,
     * e.g. =MAX().
     */
    private String buildAggregateFormula(int op, CellRange4 change)
    {
        StringBuilder sb = new StringBuilder();
        sb.append('=');
        if (hasFilter() && autoFilter.hasFilters() && (op == 0))
        {
            sb.append("SUBTOTAL(9,");
            if (change != null) {
                sb.append(CellAddress2.toRangeString(change));
            }
            sb.append(')');
            return sb.toString();
        } else {
            switch (op) {
                case 0: sb.append("SUM"); break;
                case 1: sb.append("AVERAGE"); break;
                case 2: sb.append("COUNT"); break;
                case 3: sb.append("MAX"); break;
                case 4: sb.append("MIN"); break;
                default: break;
            }
            sb.append('(');
            if (change != null) {
                sb.append(CellAddress2.toRangeString(change));
            }
            sb.append(')');
            return sb.toString();
        }
    }

    // Removes the facing border of the neighbouring row or column on the given side
    private void clearAdjacentBorder(CellRange4 change, int side, boolean skipFiltered)
    {
        // side values 0, 1, 2 and 3 select the left, right, upper and lower neighbour. The
        // neighbour is skipped at the sheet edge: column 0 or 255, row 0 or 65535. Only the facing
        // border is cleared, through a mask with one flag, and skipFiltered is passed on to
        // applyStyleToCells. Example: side 0 on columns 3..5 clears the right border of column 2
        // over the same rows.
        CellRange4 sr = new CellRange4(change);
        XfFlags filterMask = new XfFlags();
        Cell3 temp = Cell3.createDefault();
        if ((side == 0) && (change.topLeft.column > 0)) {
            sr.topLeft.column = sr.bottomRight.column = change.topLeft.column - 1;
            temp.setRightBorderStyle((short) 0);
            filterMask.setStyleFlagB(true);
            sheet.applyStyleToCells(sr, temp, filterMask, true, skipFiltered);
        } else if ((side == 1) && (change.bottomRight.column < 255)) {
            sr.topLeft.column = sr.bottomRight.column = change.bottomRight.column + 1;
            temp.setLeftBorderStyle((short) 0);
            filterMask.setStyleFlagA(true);
            sheet.applyStyleToCells(sr, temp, filterMask, true, skipFiltered);
        } else if ((side == 2) && (change.topLeft.row > 0)) {
            sr.topLeft.row = sr.bottomRight.row = change.topLeft.row - 1;
            temp.setBottomBorderStyle((short) 0);
            filterMask.setQuoteFlag(true);
            sheet.applyStyleToCells(sr, temp, filterMask, true, skipFiltered);
        } else if ((side == 3) && (change.bottomRight.row < 65535)) {
            sr.topLeft.row = sr.bottomRight.row = change.bottomRight.row + 1;
            temp.setTopBorderStyle((short) 0);
            filterMask.setVerticalFlag(true);
            sheet.applyStyleToCells(sr, temp, filterMask, true, skipFiltered);
        }
    }

    /**
     * Locates the start of the cell run that an aggregate at the destination cell should cover. It
     * tries the column above, then the row to the left, and returns null when neither has a
     * number. The upward walk finds the first cell of type 0, then continues through consecutive
     * type-0 cells and returns the topmost, or row 0 at the sheet top. Example: type-0 cells at
     * rows 3..7 above a destination at row 8, with row 2 of another type, give (3, column).
     */
    private Position findNearestDataEdge(int destinationRow,
                                         int destinationColumn) {
        boolean longLine = false;
        // The upward search is skipped (longLine) when the cell above is not type 0, which row 0
        // counts as, and the cell to the left is type 0. The result then comes from the row to the
        // left.
        if ((destinationColumn > 0) && (
            ((destinationRow > 0) ? sheet.getCellType(destinationRow - 1, destinationColumn) : 3) != 0)) {
            longLine = sheet.getCellType(destinationRow, destinationColumn - 1) == 0;
        }
        // The search starts one row above the destination. Its number test covers only rows from
        // the visible top row down to that cell.
        Position dest = new Position(destinationRow - 1, destinationColumn);
        if (!longLine) {
            CellRange4 testRange = new CellRange4(sheet.getTopRow(), destinationColumn, destinationRow - 1, destinationColumn);
            if (testRange.isValid() && this.containsNumber(testRange)) {
                // If the upward walk leaves the grid without meeting any type-0 cell, control
                // falls through to the leftward search instead of returning.
                while (CellGrid.isValidX(dest.row)) {
                    if (sheet.getCellType(dest.row, dest.column) == 0) {
                        do {
                            --dest.row;
                            if (!CellGrid.isValidX(dest.row)) {
                                dest.row = 0;
                                return dest;
                            }
                        } while (sheet.getCellType(dest.row, dest.column) == 0);
                        ++dest.row;
                        return dest;
                    }
                    --dest.row;
                }
            }
        }
        // The leftward search mirrors the upward one on the destination row, testing numbers from
        // the visible left column. Running off column 0 without a type-0 cell returns null.
        dest.row = destinationRow;
        dest.column = destinationColumn - 1;
        CellRange4 testRange = new CellRange4(destinationRow, sheet.getLeftColumn(), destinationRow, destinationColumn - 1);
        if (testRange.isValid() && this.containsNumber(testRange)) {
            while (CellGrid.isValidY(dest.column)) {
                if (sheet.getCellType(dest.row, dest.column) == 0) {
                    do {
                        --dest.column;
                        if (!CellGrid.isValidY(dest.column)) {
                            dest.column = 0;
                            return dest;
                        }
                    } while (sheet.getCellType(dest.row, dest.column) == 0);
                    ++dest.column;
                    return dest;
                }
                --dest.column;
            }
            return null;
        }
        return null;
    }

    /**
     * Sets style index 15 across the selection and throws ImportException when Access denies
     * formatting. Full-height or full-width selections first reset the column or row records.
     * Every stored cell then gets 15, or 0 when hasOnlyRow holds. Cells in rows or columns whose
     * own style is not 15 are then set cell by cell, so an inherited style is overridden.
     * withFormulas also removes formulas; formula-cache rules are clipped and the filter dropped
     * if its header row is hit.
     */
    private void resetFormats(CellRange4 selection, boolean withFormulas)
    {
        if (!Access.canFormatRange(sheet, selection)) {
            throw new ImportException();
        }
        sheet.getEventBus().beginBatch();
        try {
            if (selection.height() == 65536) {
                for (int x = selection.topLeft.column; x <= selection.bottomRight.column; ++x) {
                    if (!sheet.isColumnUnset(x))
                        sheet.setColumnStyle((short) x, (short) 15);
                }
            }
            if (selection.width() == 256) {
                for (int y = selection.topLeft.row; y <= selection.bottomRight.row; ++y) {
                    if (!sheet.isRowUnset(y))
                        sheet.setRowStyle(y, (short) 15);
                }
            }
            // Rows and columns with their own style are listed before any cell is rewritten. The
            // row list is skipped for full-width selections and the column list for full-height
            // ones, since those records were already set to 15 above.
            List<Integer> rowRecords = new ArrayList<>();
            List<Integer> colRecords = new ArrayList<>();
            if (selection.width() != 256) {
                for (int y = selection.topLeft.row; y <= selection.bottomRight.row; ++y) {
                    if (sheet.getRowStyleIndex(y) != 15)
                        rowRecords.add(y);
                }
            }
            if (selection.height() != 65536) {
                for (int x = selection.topLeft.column; x <= selection.bottomRight.column; ++x) {
                    if (sheet.getColumnStyleIndex(x) != 15)
                        colRecords.add(x);
                }
            }
            Sheet.CellIterator it = sheet.iterateCells(selection);
            while (it.cursor.hasNext()) {
                it.advance();
                CellRecord covered = it.cell;
                if (!covered.hasOnlyRow()) {
                    covered.row = 15;
                } else {
                    covered.row = 0;
                }
                sheet.updateCell(it.cursor.getCurrentRow(), it.cursor.getCurrentCol(), covered);
            }
            for (Integer y : rowRecords) {
                if (selection.containsRow(y)) {
                    for (int x1 = selection.topLeft.column; x1 <= selection.bottomRight.column; ++x1)
                        sheet.setCellStyleIndex(y, x1, 15);
                }
            }
            for (Integer x : colRecords) {
                if (selection.containsColumn(x)) {
                    for (int y2 = selection.topLeft.row; y2 <= selection.bottomRight.row; ++y2)
                        sheet.setCellStyleIndex(y2, x, 15);
                }
            }
            if (withFormulas) {
                sheet.getCellStore().getFormulaOps().remove(selection, true);
            }
            sheet.getFormulaCache().clipRulesBy(selection);
            clearFilterIfCovered(selection);
            sheet.getWorkbook().getRecalcQueue().clear();
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
    }

    /**
     * Copies styles from the column left of the change into the changed columns; at column 0
     * nothing happens. Full-height changes copy the left column's record style and non-zero width,
     * then each stored cell style of that column over the whole height. Otherwise, when the left
     * column has no record or style 15, only its stored cells within the rows are copied. Else
     * each row's effective style other than 15 is written. The template is a fresh record with
     * only its row field set.
     */
    public final void fillColumnFromLeft(CellRange4 change) {
        if (change.topLeft.column > 0) {
            int x = change.topLeft.column - 1;
            ColumnHandle ci = sheet.getColumnInfos()[x];
            CellRecord template = new CellRecord();
            short referenceXF = ((ci == null) ? (short) 15 : ci.getStyleIndex());
            // Here the loop variable y runs over columns: each changed column's record takes the
            // left column's style and, when non-zero, its width marked as custom.
            if (change.height() >= 65536) {
                if (ci != null) {
                    for (int y = change.topLeft.column; y <= change.bottomRight.column; ++y) {
                        sheet.setColumnStyle((short) y, ci.getStyleIndex());
                        if (sheet.getColumnWidth(x) != 0) {
                            sheet.setColumnWidthAndCustom((short) y, sheet.getColumnWidth(x), true);
                        }
                    }
                }
                Sheet.CellIterator it = sheet.iterateCells(0, 65535, x, x);
                while (it.cursor.hasNext()) {
                    it.advance();
                    template.row = it.cell.row;
                    for (int y2 = change.topLeft.column; y2 <= change.bottomRight.column; ++y2)
                        sheet.updateCell(it.cursor.getCurrentRow(), y2, template);
                }
            } else if (referenceXF == 15) {
                Sheet.CellIterator it = sheet.iterateCells(change.topLeft.row, change.bottomRight.row, x, x);
                while (it.cursor.hasNext()) {
                    it.advance();
                    template.row = it.cell.row;
                    for (int y2 = change.topLeft.column; y2 <= change.bottomRight.column; ++y2)
                        sheet.updateCell(it.cursor.getCurrentRow(), y2, template);
                }
            } else {
                for (int y = change.topLeft.row; y <= change.bottomRight.row; ++y) {
                    int xf = sheet.getCellStyleIndex(y, x);
                    if (xf != 15) {
                        template.row = xf;
                        for (int y1 = change.topLeft.column; y1 <= change.bottomRight.column; ++y1)
                            sheet.updateCell(y, y1, template);
                    }
                }
            }
        }
    }

    /**
     * Mirrors fillColumnFromLeft for rows, taking styles from the row above; at row 0 nothing
     * happens. xf is 15 when that row has no record and its getOutlineLevel value otherwise. A
     * full-width change copies the row record's style and outline level, then each stored cell
     * style of that row. Otherwise xf 15 copies only stored cells within the columns, and any
     * other xf writes each column's effective style other than 15.
     */
    public final void fillRowFromAbove(CellRange4 change)
    {
        if (change.topLeft.row > 0) {
            int y = change.topLeft.row - 1;
            RowHandle ri = sheet.getRowTable().getRow(y);
            CellRecord temp = new CellRecord();
            short xf = (ri == null) ? (short) 15 : ri.getOutlineLevel();
            if (change.width() >= 256) {
                if (ri != null) {
                    for (int y1 = change.topLeft.row; y1 <= change.bottomRight.row; ++y1) {
                        sheet.setRowStyle(y1, ri.getStyleIndex());
                        sheet.setRowLevel(y1, ri.getOutlineLevel());
                    }
                }
                Sheet.CellIterator it = sheet.iterateCells(y, y, 0, 255);
                while (it.cursor.hasNext()) {
                    it.advance();
                    temp.row = it.cell.row;
                    for (int y2 = change.topLeft.row; y2 <= change.bottomRight.row; ++y2)
                        sheet.updateCell(y2, it.cursor.getCurrentCol(), temp);
                }
            } else if (xf == 15) {
                Sheet.CellIterator it = sheet.iterateCells(y, y, change.topLeft.column, change.bottomRight.column);
                while (it.cursor.hasNext()) {
                    it.advance();
                    temp.row = it.cell.row;
                    for (int x2 = change.topLeft.row; x2 <= change.bottomRight.row; ++x2)
                        sheet.updateCell(x2, it.cursor.getCurrentCol(), temp);
                }
            } else {
                for (int x = change.topLeft.column; x <= change.bottomRight.column; ++x) {
                    int xf1 = sheet.getCellStyleIndex(y, x);
                    if (xf1 != 15) {
                        temp.row = xf1;
                        for (int x1 = change.topLeft.row; x1 <= change.bottomRight.row; ++x1)
                            sheet.updateCell(x1, x, temp);
                    }
                }
            }
        }
    }

    /**
     * Merges sr into one cell anchored at its top-left and throws CellRefException unless
     * isFullyContained accepts sr. The first stored cell, in iteration order, that is non-empty
     * and has a non-zero id or a getMergedCells entry becomes the kept cell. If it is not the
     * top-left, cutCellsTo first repoints formulas that refer to it. All cells are then blanked,
     * the kept style spread over the area, the kept record written at the top-left, the merge
     * added and the area recalculated.
     */
    public final void mergeCells(CellRange4 sr) {
        if (!sheet.getMergeTable().isFullyContained(sr)) {
            throw new CellRefException();
        }
        sheet.getEventBus().beginBatch();
        try {
            ChainCalculator calculator = sheet.getWorkbook().getTableCache();
            if (calculator != null) {
                calculator.unregisterRect(sheet.getSheetIndex(), sr.topLeft.row, sr.bottomRight.row, sr.topLeft.column, sr.bottomRight.column);
            }
            CellRecord defaultCell = new CellRecord();
            defaultCell.row = 15;
            // find the first cell with a value or comment; it becomes the merged cell
            Sheet.CellIterator it = sheet.iterateCells(sr);
            int initialX;
            int initialY;
            CellRecord s1;
            while (true) {
                // With no qualifying cell, the kept record is a blank one with style 15, and both
                // coordinates become -1 to mark that case.
                if (!it.cursor.hasNext()) {
                    s1 = defaultCell;
                    initialX = -1;
                    initialY = -1;
                    break;
                }
                it.advance();
                s1 = it.cell;
                if (!s1.isEmpty() && ((s1.id != 0) || sheet.getMergedCells().findCell(it.cursor.getCurrentRow(), it.cursor.getCurrentCol()) != null)) {
                    initialY = it.cursor.getCurrentRow();
                    initialX = it.cursor.getCurrentCol();
                    break;
                }
            }
            // In the no-value case, the merge keeps the top-left cell's effective style when that
            // style is not 15.
            if ((initialY == -1) && (initialX == -1)) {
                int xf = sheet.getCellStyleIndex(sr.topLeft.row, sr.topLeft.column);
                if (xf != 15) {
                    s1.row = xf;
                }
            }
            if ((initialY != -1) && (initialX != -1)
                    && ((initialY != sr.topLeft.row) || (initialX != sr.topLeft.column))) {
                CellRange4 a0 = new CellRange4(initialY, initialX, initialY, initialX);
                CellRange4 a1 = new CellRange4(sr.topLeft.row, sr.topLeft.column, sr.topLeft.row, sr.topLeft.column);
                cutCellsTo(a0, sheet, a1);
            }
            // The comment shape is looked up before clearRange deletes every comment in sr, then
            // added back and placed at the top-left.
            if (initialY != -1 && sheet.getMergedCells().findCell(initialY, initialX) != null) {
                Cell4 cor0 = sheet.getMergedCells().findCell(initialY, initialX);
                CellShape cs = sheet.getHyperlinkMap().findElement(cor0.getShapeId());
                // destroy old comment
                sheet.getMergedCells().clearRange(sr);
                Cell4 moved = sheet.getHyperlinkMap().duplicateItem(cs).getCell();
                moved.setRow(sr.topLeft.row);
                moved.setColumn(sr.topLeft.column);
            } else if (sr != null) {
                // destroy old comment
                sheet.getMergedCells().clearRange(sr);
            }
            // A Hyperlink block anchored at the kept cell is widened to cover the whole merge area
            // and passed to add again.
            if (initialY != -1 && sheet.getComments().blockAt(initialY, initialX) != null) {
                Hyperlink link = sheet.getComments().blockAt(initialY, initialX);
                link.setFirstColumn(sr.topLeft.column);
                link.setFirstRow(sr.topLeft.row);
                link.setLastColumn(sr.bottomRight.column);
                link.setLastRow(sr.bottomRight.row);
                sheet.getComments().add(link);
            }
            // Every stored cell in sr is overwritten with an empty record before the kept one is
            // written back, so only the top-left ends up with a value.
            Sheet.CellIterator clearIt = sheet.iterateCells(sr);
            CellRecord blank = new CellRecord();
            while (clearIt.cursor.hasNext()) {
                clearIt.advance();
                sheet.updateCell(clearIt.cursor.getCurrentRow(), clearIt.cursor.getCurrentCol(), blank);
            }
            // A kept style other than 15 is spread through column records for full-height areas
            // and row records for full-width ones. Otherwise it goes into each cell of the area.
            if (s1.row != 15) {
                if (sr.height() >= 65536) {
                    for (int x4 = sr.topLeft.column; x4 <= sr.bottomRight.column; ++x4)
                        sheet.setColumnStyle((short) x4, (short) s1.row);
                } else if (sr.width() >= 256) {
                    for (int y4 = sr.topLeft.row; y4 <= sr.bottomRight.row; ++y4)
                        sheet.setRowStyle(y4, (short) s1.row);
                } else {
                    CellRecord temp = new CellRecord();
                    temp.row = s1.row;
                    for (int y3 = sr.topLeft.row; y3 <= sr.bottomRight.row; ++y3)
                        for (int x3 = sr.topLeft.column; x3 <= sr.bottomRight.column; ++x3)
                            sheet.updateCell(y3, x3, temp);
                }
            }
            sheet.updateCell(sr.topLeft.row, sr.topLeft.column, s1);
            sheet.addMerge(new CellRange4(sr));
            if (calculator != null) {
                // A non-zero valueType on the kept record adds a chain link at the top-left before
                // the whole area is marked; a circular reference from clearMarks is ignored.
                if (s1.valueType != 0) {
                    calculator.addChainLink(sheet.getSheetIndex(), sr.topLeft.row, sr.topLeft.column);
                }
                calculator.markRectCalc(sheet.getSheetIndex(), sr.topLeft.row, sr.bottomRight.row, sr.topLeft.column, sr.bottomRight.column);
                try {
                    calculator.clearMarks();
                } catch (FormulaCalculator.CircularReferenceException e) {}
            }
            sheet.getWorkbook().getRecalcQueue().clear();
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
    }

    public final void unmergeCells(CellRange4 change) {
        // Removes the merge through the sheet and marks the workbook changed. No lock or
        // containment check and no event batch are used here.
        sheet.removeMerge(change);
        sheet.getWorkbook().getRecalcQueue().clear();
        sheet.getWorkbook().setDirty(true);
        sheet.getEventBus().requestStart();
    }

    public final void clearFormats(CellRange4 change) {
        // Resets styles and also removes formulas in the range. A permission failure surfaces as
        // the ImportException thrown by resetFormats.
        resetFormats(change, true);
    }

    /**
     * Removes values but keeps styles in the part of selection inside the sheet's full range. It
     * throws CellRefException unless the shared-formula table reports the selection fully
     * contained, and ImportException for locked ranges. Shared-formula ranges from collectRanges
     * with true go to expandSharedFormulas, then ranges collected with false go to addRangeTo.
     * Each cell then gets valueType 0 and id 0 and is stored back with its style index. The area
     * is unregistered first and recalculated after, and Hyperlink blocks in it are removed.
     */
    public final void clearContents(CellRange4 selection) {
        if (!sheet.getMergeTable().isFullyContained(selection)) {
            throw new CellRefException();
        }
        if (!Access.isNotLockedRange(sheet, selection)) {
            throw new ImportException();
        }
        // An intersection of null means the selection lies wholly outside the used range; then
        // nothing is done and no batch is opened.
        CellRange4 clipRect = selection.intersection(sheet.getFullRange());
        if (clipRect != null) {
            sheet.getEventBus().beginBatch();
            try {
                int sheetIndex = this.sheet.getSheetIndex();
                ChainCalculator calculator = sheet.getWorkbook().getTableCache();
                if (calculator != null) {
                    calculator.unregisterRect(sheetIndex, clipRect.topLeft.row, clipRect.bottomRight.row,
                            clipRect.topLeft.column, clipRect.bottomRight.column);
                }
                CellRangeTracker formulas = sheet.getMergeTable();
                List<CellRangeTracker.RangeEntry> nodes = new ArrayList<>();
                formulas.collectRanges(clipRect, true, nodes);
                for (CellRangeTracker.RangeEntry entry : nodes) {
                    formulas.expandSharedFormulas(entry);
                }
                nodes.clear();
                formulas.collectRanges(clipRect, false, nodes);
                for (CellRangeTracker.RangeEntry entry : nodes) {
                    formulas.addRangeTo(entry, false);
                }
                Sheet.CellIterator it = sheet.iterateCells(clipRect);
                while (it.cursor.hasNext()) {
                    it.advance();
                    CellRecord temp = it.cell;
                    // The iterator's record is changed and written back, so only valueType and id
                    // are cleared and the row field holding the style index survives.
                    temp.valueType = 0;
                    temp.id = 0;
                    sheet.updateCell(it.cursor.getCurrentRow(), it.cursor.getCurrentCol(), temp);
                }
                if (calculator != null) {
                    calculator.markRectCalc(sheetIndex, clipRect.topLeft.row, clipRect.bottomRight.row, clipRect.topLeft.column, clipRect.bottomRight.column);
                    try {
                        calculator.clearMarks();
                    } catch (FormulaCalculator.CircularReferenceException e) {}
                }
                List<Hyperlink> links = new ArrayList<>();
                sheet.getComments().collect(clipRect, links);
                for (Hyperlink link : links) {
                    sheet.getComments().remove(link);
                }
                clearFilterIfCovered(clipRect);
                sheet.getWorkbook().getRecalcQueue().clear();
                sheet.getWorkbook().setDirty(true);
                sheet.getEventBus().requestStart();
            } finally {
                sheet.getEventBus().endBatch();
            }
        }
    }

    public final void clearComments(CellRange4 selection) {
        // Editing is allowed unless the sheet is locked and its protection does not permit
        // selecting locked cells. A null selection skips the check and goes straight to
        // clearRange.
        boolean canEdit = true;
        Sheet mainSheet = sheet;
        if (mainSheet != null && selection != null) {
            SheetProtection protection = mainSheet.getSheetProtection();
            if (protection.locked) {
                canEdit = protection.hasSelectLocked();
            }
        }
        if (!canEdit) {
            throw new ImportException();
        }
        sheet.getEventBus().beginBatch();
        try {
            // Clears the entries of the table returned by getMergedCells within the selection; the
            // getComments table is left alone.
            sheet.getMergedCells().clearRange(selection);
            sheet.getWorkbook().getRecalcQueue().clear();
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
    }

    /**
     * Removes each Hyperlink block found in the selection and resets formats over that block's
     * full range, without removing formulas. A failed format reset on one block is swallowed so
     * the remaining blocks are still removed. Locked sheets reject ranges that Access reports as
     * locked.
     */
    public final void clearHyperlinks(CellRange4 selection) {
        Sheet mainSheet = sheet;
        if (mainSheet != null && selection != null && mainSheet.getSheetProtection().locked && Access.isRangeLocked(mainSheet, selection)) {
            throw new ImportException();
        }
        sheet.getEventBus().beginBatch();
        try {
            List<Hyperlink> nodes = new ArrayList<>();
            sheet.getComments().collect(selection, nodes);
            for (Hyperlink ma : nodes) {
                sheet.getComments().remove(ma);
                try {
                    resetFormats(new CellRange4(ma.getFirstRow(), ma.getFirstColumn(), ma.getLastRow(), ma.getLastColumn()), false);
                } catch (Exception e) {}
            }
            sheet.getWorkbook().getRecalcQueue().clear();
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
    }

    /**
     * Checks the lock and the shared-formula containment up front, then runs clearContents,
     * resetFormats and clearComments in that order. Each step's exception is swallowed, so one
     * failing step neither stops the next nor reaches the caller.
     */
    public final void clearAll(CellRange4 change) {
        boolean readOnly = !Access.isNotLockedRangeAll(sheet, change);
        if (readOnly) {
            throw new ImportException();
        }
        if (!sheet.getMergeTable().isFullyContained(change)) {
            throw new CellRefException();
        }
        try {
            clearContents(change);
        } catch (Exception e5) {}
        try {
            resetFormats(change, true);
        } catch (Exception e4) {}
        try {
            clearComments(change);
        } catch (Exception e3) {}
    }

    /**
     * Inserts the selection's rows through applyEdit inside one event batch and returns its code.
     * On a non-VALID code the sheet has not been touched and the finally block still ends the
     * batch. Freeze panes move only when all 256 columns are covered.
     */
    public final ChangeValidator.ValidationResult insertRows(CellRange4 selection, boolean validate)
    {
        sheet.getEventBus().beginBatch();
        ChangeValidator.ValidationResult code;
        try {
            RangeChange change = new RangeChange(selection, RangeChange.ChangeKind.INSROW);
            code = applyEdit(change, validate);
            if (code != ChangeValidator.ValidationResult.VALID) {
                return code;
            }
            if (selection.width() >= 256) {
                adjustFreezePanes(change);
            }
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
        return code;
    }

    public final SheetFilter createFilter(SheetInfoRecord record, List<CellRange2> list)
    {
        // Loads a filter from a stored record and ranges into the field, replacing any current
        // filter object without calling SheetFilter.removeFilters first.
        autoFilter = SheetFilter.load(sheet, getFilterOps(), record, list);
        return autoFilter;
    }

    public final SheetFilter createFilterFromRange(CellRange3 range)
    {
        autoFilter = SheetFilter.create(sheet, getFilterOps(), range, false);
        return autoFilter;
    }

    /**
     * Writes the formula of source, moved from (currentRow, currentColumn) to (destinationRow,
     * destinationColumn), into destination. Tokens come from buildFormulaTokens and are encoded
     * into a buffer sized by encodedSize. They are stored in the workbook value store, and the new
     * id and source's valueType are set on destination. Only those two fields change, so callers
     * copy the style index themselves. The pooled value is returned to the pool right after
     * storeValue.
     */
    public final void copyCellTo(int currentRow,
                                 int currentColumn,
                                 CellRecord source,
                                 Sheet s1,
                                 int destinationRow,
                                 int destinationColumn,
                                 CellRecord destination,
                                 boolean transpose) {
        assert (source.valueType != 0);
        assert (destination != null);
        FormulaToken[] instr = buildFormulaTokens(currentRow,
                currentColumn, source, s1, destinationRow,
                destinationColumn, transpose);
        int byteSize = FormulaToken.encodedSize(instr);
        int codeLength = FormulaToken.codeLength(instr);
        byte[] buffer = new byte[byteSize];
        FormulaToken.write(instr, buffer, 0);
        CellValue2 value = ObjectPools.cellValuePool.obtain();
        value.setRowAndData(codeLength, buffer);
        destination.valueType = source.valueType;
        destination.id = sheet.getWorkbook().getEventQueue().storeValue(value);
        ObjectPools.cellValuePool.recycle(value);
    }

    /**
     * Sets one border kind over change inside a single batch. borderType 0 to 3 draws the left,
     * right, top or bottom edge after clearing the facing border of the neighbour. 4 and 5 draw
     * inner vertical or horizontal lines, 6 and 7 set diagonal direction 1 or 2, and 8 sets all
     * four borders on every cell and clears all neighbours. Each case fills a style template and
     * an XfFlags mask naming the attributes applyStyle copies. Neighbour clears skip filtered rows
     * when the filter has active filters.
     */
    public final void applyBorder(CellRange4 change, int borderType, short style, int color) {
        boolean ignore = false;
        XfFlags filterMask = new XfFlags();
        Cell3 temp = Cell3.createDefault();
        if (sheet.getEditor().hasFilter()) {
            ignore = sheet.getEditor().autoFilter.hasFilters();
        }
        sheet.getEventBus().beginBatch();
        try {
            switch (borderType) {
                case 0: {
                    clearAdjacentBorder(change, borderType, ignore);
                    CellRange4 left = new CellRange4(change);
                    left.bottomRight.column = left.topLeft.column;
                    temp.setLeftBorderStyle(style);
                    temp.setLeftBorderColor((short) color);
                    filterMask.setRotationBit(true);
                    filterMask.setStyleFlagA(true);
                    sheet.applyStyle(left, temp, filterMask);
                    break;
                }
                case 1: {
                    clearAdjacentBorder(change, borderType, ignore);
                    CellRange4 right = new CellRange4(change);
                    right.topLeft.column = right.bottomRight.column;
                    temp.setRightBorderStyle(style);
                    temp.setRightBorderColor((short) color);
                    filterMask.setStyleFlagB(true);
                    filterMask.setIndentFlag(true);
                    sheet.applyStyle(right, temp, filterMask);
                    break;
                }
                case 2: {
                    clearAdjacentBorder(change, borderType, ignore);
                    CellRange4 top = new CellRange4(change);
                    top.bottomRight.row = top.topLeft.row;
                    temp.setTopBorderStyle(style);
                    temp.setTopBorderColor((short) color);
                    filterMask.setVerticalFlag(true);
                    filterMask.setWrapFlag(true);
                    sheet.applyStyle(top, temp, filterMask);
                    break;
                }
                case 3: {
                    clearAdjacentBorder(change, borderType, ignore);
                    CellRange4 bottom = new CellRange4(change);
                    bottom.topLeft.row = bottom.bottomRight.row;
                    temp.setBottomBorderStyle(style);
                    temp.setBottomBorderColor((short) color);
                    filterMask.setShrinkFlag(true);
                    filterMask.setQuoteFlag(true);
                    sheet.applyStyle(bottom, temp, filterMask);
                    break;
                }
                case 4: {
                    CellRange4 left1 = new CellRange4(change);
                    if (left1.width() != 256) {
                        // Inner vertical lines are drawn as right borders on all but the last
                        // column and left borders on all but the first. Example: columns 2..5 get
                        // right borders on 2..4 and left borders on 3..5. A one-column range keeps
                        // that column on both sides, and a full-width range is not trimmed.
                        left1.bottomRight.column = ((left1.bottomRight.column - 1) < left1.topLeft.column) ? left1.topLeft.column : left1.bottomRight.column - 1;
                    }
                    temp.setRightBorderStyle(style);
                    temp.setRightBorderColor((short) color);
                    filterMask.setStyleFlagB(true);
                    filterMask.setIndentFlag(true);
                    sheet.applyStyle(left1, temp, filterMask);
                    CellRange4 right1 = new CellRange4(change);
                    if (right1.width() != 256) {
                        right1.topLeft.column = ((right1.topLeft.column + 1) > right1.bottomRight.column) ? right1.bottomRight.column : right1.topLeft.column + 1;
                    }
                    temp.setLeftBorderStyle(style);
                    temp.setLeftBorderColor((short) color);
                    filterMask.setRotationBit(true);
                    filterMask.setStyleFlagA(true);
                    sheet.applyStyle(right1, temp, filterMask);
                    break;
                }
                case 5: {
                    CellRange4 top1 = new CellRange4(change);
                    if (top1.height() != 65536) {
                        // Inner horizontal lines follow the same scheme with bottom borders on all
                        // but the last row and top borders on all but the first; full-height
                        // ranges are not trimmed.
                        top1.bottomRight.row = ((top1.bottomRight.row - 1) < top1.topLeft.row) ? top1.topLeft.row : top1.bottomRight.row - 1;
                    }
                    temp.setBottomBorderStyle(style);
                    temp.setBottomBorderColor((short) color);
                    filterMask.setShrinkFlag(true);
                    filterMask.setQuoteFlag(true);
                    sheet.applyStyle(top1, temp, filterMask);
                    CellRange4 bottom1 = new CellRange4(change);
                    if (bottom1.height() != 65536) {
                        bottom1.topLeft.row = ((bottom1.topLeft.row + 1) > bottom1.bottomRight.row) ? bottom1.bottomRight.row : bottom1.topLeft.row + 1;
                    }
                    temp.setTopBorderStyle(style);
                    temp.setTopBorderColor((short) color);
                    filterMask.setVerticalFlag(true);
                    filterMask.setWrapFlag(true);
                    sheet.applyStyle(bottom1, temp, filterMask);
                    break;
                }
                case 6: {
                    CellRange4 diagonal1 = new CellRange4(change);
                    temp.setDiagonalStyle(style);
                    temp.setDiagonalDirection((byte) 1);
                    filterMask.setBorderFlagB(true);
                    filterMask.setCellFlagA(true);
                    sheet.applyStyle(diagonal1, temp, filterMask);
                    break;
                }
                case 7: {
                    CellRange4 diagonal2 = new CellRange4(change);
                    temp.setDiagonalStyle(style);
                    temp.setDiagonalDirection((byte) 2);
                    filterMask.setBorderFlagA(true);
                    filterMask.setCellFlagB(true);
                    sheet.applyStyle(diagonal2, temp, filterMask);
                    break;
                }
                case 8: {
                    // The box case clears all four neighbours, then applies all four borders with
                    // the full mask to every cell of the range, so inner cell edges get the border
                    // too.
                    clearAdjacentBorder(change, 3, ignore);
                    clearAdjacentBorder(change, 0, ignore);
                    clearAdjacentBorder(change, 1, ignore);
                    clearAdjacentBorder(change, 2, ignore);
                    temp.setBottomBorderStyle(style);
                    temp.setBottomBorderColor((short) color);
                    temp.setTopBorderStyle(style);
                    temp.setTopBorderColor((short) color);
                    temp.setLeftBorderStyle(style);
                    temp.setLeftBorderColor((short) color);
                    temp.setRightBorderStyle(style);
                    temp.setRightBorderColor((short) color);
                    filterMask.setVerticalFlag(true);
                    filterMask.setWrapFlag(true);
                    filterMask.setQuoteFlag(true);
                    filterMask.setShrinkFlag(true);
                    filterMask.setStyleFlagA(true);
                    filterMask.setRotationBit(true);
                    filterMask.setStyleFlagB(true);
                    filterMask.setIndentFlag(true);
                    CellRange4 box = new CellRange4(change);
                    sheet.applyStyle(box, temp, filterMask);
                    break;
                }
                default:
                    break;
            }
            sheet.getWorkbook().getRecalcQueue().clear();
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
    }

    /**
     * Prepares the formulas in selection for a move to another sheet. References outside the
     * selection become 3-D references bound to this sheet's extern index, so once moved they still
     * point back here. Plain formula cells are rewritten one by one. valueType 2 cells are
     * rewritten only at the anchor cell read from their stored value. Nothing happens when
     * newSheet is this sheet; newSheet is used only in that test.
     */
    public final void moveCellsToSheet(CellRange4 selection, Sheet newSheet) {
        if (sheet != newSheet) {
            int originalSheetIndex = sheet.getSheetIndex();
            // Despite its name, this holds the extern index of the current sheet, which
            // clipFormulaTokens binds out-of-selection references to.
            int newSheetIndex = sheet.getWorkbook().getLinkTable().getExternSheetIndex(sheet.getSheetIndex());
            ChainCalculator calculator = sheet.getWorkbook().getTableCache();
            Sheet.CellIterator it = sheet.iterateCells(selection);
            while (it.cursor.hasNext()) {
                it.advance();
                CellRecord s0 = it.cell;
                if (s0.valueType != 0) {
                    if (s0.valueType == 2) {
                        CellValue2 shared = ObjectPools.cellValuePool.obtain();
                        try {
                            sheet.getSharedStrings().readValue(s0.id, shared);
                            // only the anchor cell of a shared formula is rewritten
                            byte[] bytes = shared.getData();
                            // The stored value is used only when it is exactly five bytes with a
                            // first byte of 1. Bytes 1..2 and 3..4 are then read as the anchor row
                            // and column, and non-anchor cells are skipped. The continue
                            // statements still run the finally block, so the pooled value always
                            // goes back.
                            if ((bytes.length != 5) || (bytes[0] != 1)) {
                                continue;
                            }
                            int row = ByteUtil.readShort(bytes, 1);
                            int column = ByteUtil.readShort(bytes, 3);
                            if ((row != it.cursor.getCurrentRow()) || (column != it.cursor.getCurrentCol())) {
                                continue;
                            }
                            CellRef3 sharedRef = new CellRef3(it.cursor.getCurrentRow(), it.cursor.getCurrentCol(), sheet);
                            FormulaToken[] ts1 = clipFormulaTokens(sharedRef.getTokens(), selection, newSheetIndex);
                            calculator.removeLink(sharedRef);
                            sharedRef.setTokens(ts1);
                            calculator.addLink(sharedRef);
                            calculator.markRectCalc(originalSheetIndex, sharedRef.getRow(), sharedRef.getLastRow(), sharedRef.getCol(), sharedRef.getLastColumn());
                        } finally {
                            ObjectPools.cellValuePool.recycle(shared);
                        }
                        continue;
                    }
                    SheetCell sheetCell = new SheetCell(it.cursor.getCurrentRow(), it.cursor.getCurrentCol(), sheet);
                    FormulaToken[] instr = clipFormulaTokens(sheetCell.getTokens(), selection, newSheetIndex);
                    calculator.removeLink(sheetCell);
                    sheetCell.setTokens(instr, true);
                    calculator.addLink(sheetCell);
                    calculator.markCalc(originalSheetIndex, sheetCell.getRow(), sheetCell.getCol());
                }
            }
        }
    }

    /**
     * Repoints every formula that depends on source so it follows those cells to destinationRange
     * on destination; the cells themselves are not moved here. Same-sheet plain references into
     * source shift by the move offset. When the target sheet differs and the formula cell is
     * outside source, they instead become Cell7 or Area3dToken bound to the target's extern index.
     * Example: a reference to (5,2), with source top-left (4,1) and destination top-left (10,3),
     * becomes (11,4).
     */
    public final void cutCellsTo(CellRange4 source,
                                 Sheet destination,
                                 CellRange4 destinationRange) {
        int self = sheet.getWorkbook().getLinkTable().getExternSheetIndex(sheet.getSheetIndex());
        int target = sheet.getWorkbook().getLinkTable().getExternSheetIndex(destination.getSheetIndex());
        DualIndex dependencies = sheet.getWorkbook().getDrawCache();
        Set<Cell5> s = new HashSet<>();
        int areaId = sheet.getUid();
        int r1 = source.topLeft.row;
        int r2 = source.bottomRight.row;
        int c1 = source.topLeft.column;
        int c2 = source.bottomRight.column;
        new WorkbookView(sheet.getWorkbook());
        dependencies.addEntries(areaId, r1, r2, c1, c2, s);

        // The CUTPASTE change is built only to let RangeShifter.applyChange move the area tokens
        // in the loop.
        RangeChange change = new RangeChange(source, destinationRange, RangeChange.ChangeKind.CUTPASTE);

        ChainCalculator chain = sheet.getWorkbook().getTableCache();
        CellRange4 pooledArea = ObjectPools.rangePool.obtain();
        for (Cell5 linkedCell : s) {
            FormulaToken[] ts0 = linkedCell.getTokens();
            FormulaToken[] ts1 = new FormulaToken[ts0.length];
            boolean hardChanged = false;
            for (int k = 0, n = ts0.length; k < n; ++k) {
                FormulaToken t = ts0[k];
                ts1[k] = t;
                switch (t.getType()) {
                    case 36:
                        if (linkedCell.getSheetId() == sheet.getUid()) {
                            RefToken fix = (RefToken) t;
                            if (source.containsCell(fix.getRow(), fix.getColumn())) {
                                int row = fix.getRow() - source.topLeft.row + destinationRange.topLeft.row;
                                int column = fix.getColumn() - source.topLeft.column + destinationRange.topLeft.column;
                                // A formula cell inside source moves with the block, so its
                                // references stay plain; only formulas left behind on another
                                // sheet need the 3-D form. Converting sets hardChanged, so the
                                // array is compacted even though no error token was added.
                                if (sheet != destination && !source.containsCell(linkedCell.getRow(), linkedCell.getCol())) {
                                    ts1[k] = new Cell7(target, row, column, fix.isRowRelative(), fix.isColumnRelative());
                                    hardChanged = true;
                                    break;
                                }
                                RefToken fix1 = (RefToken) fix.clone();
                                fix1.setRow(row);
                                fix1.setColumn(column);
                                ts1[k] = fix1;
                            }
                        }
                        break;
                    case 37:
                        if (linkedCell.getSheetId() == sheet.getUid()) {
                            AreaToken fix = (AreaToken) t;
                            pooledArea.set(fix.getFirstRow(), fix.getFirstColumn(), fix.getLastRow(), fix.getLastColumn());
                            if (source.intersects(pooledArea)) {
                                // Overlapping areas are moved by applyChange with the CUTPASTE
                                // change; an unchanged result keeps the original token.
                                CellRange4 sr1 = RangeShifter.applyChange(change, pooledArea);
                                if (!sr1.equals(pooledArea)) {
                                    int firstRow = sr1.topLeft.row;
                                    int lastRow = sr1.bottomRight.row;
                                    int firstColumn = sr1.topLeft.column;
                                    int lastColumn = sr1.bottomRight.column;
                                    if (sheet != destination && !source.containsCell(linkedCell.getRow(), linkedCell.getCol())) {
                                        ts1[k] = new Area3dToken(firstRow, lastRow, firstColumn, lastColumn, fix.isFirstRowRelative(), fix.isLastRowRelative(), fix.isFirstColumnRelative(), fix.isLastColumnRelative(), target);
                                        hardChanged = true;
                                        break;
                                    }
                                    AreaToken fix1 = (AreaToken) fix.clone();
                                    fix1.setFirstRow(firstRow);
                                    fix1.setLastRow(lastRow);
                                    fix1.setFirstColumn(firstColumn);
                                    fix1.setLastColumn(lastColumn);
                                    ts1[k] = fix1;
                                }
                            }
                        }
                        break;
                    case 58: {
                        Cell7 fix = (Cell7) t;
                        // 3-D single references are moved only when bound to this sheet's extern
                        // index. They are rebound to the target index and shifted by the same
                        // offset as plain references.
                        if (source.containsCell(fix.getRow(), fix.getColumn()) && fix.getExternSheetIndex() == self) {
                            int row = destinationRange.topLeft.row + (fix.getRow() - source.topLeft.row);
                            int column = destinationRange.topLeft.column + (fix.getColumn() - source.topLeft.column);
                            Cell7 fix1 = (Cell7) fix.clone();
                            fix1.setExternSheetIndex(target);
                            fix1.setRow(row);
                            fix1.setColumn(column);
                            ts1[k] = fix1;
                        }
                        break;
                    }
                    case 59: {
                        Area3dToken fix = (Area3dToken) t;
                        pooledArea.set(fix.getFirstRow(), fix.getFirstColumn(), fix.getLastRow(), fix.getLastColumn());
                        // 3-D areas bound to this sheet and overlapping source are rebound to the
                        // target index with the corners applyChange computes. An unchanged result
                        // keeps the token and its old binding.
                        if (source.intersects(pooledArea) && fix.getExternSheetIndex() == self) {
                            CellRange4 sr1 = RangeShifter.applyChange(change, pooledArea);
                            if (!sr1.equals(pooledArea)) {
                                int firstRow = sr1.topLeft.row;
                                int lastRow = sr1.bottomRight.row;
                                int firstColumn = sr1.topLeft.column;
                                int lastColumn = sr1.bottomRight.column;
                                Area3dToken fix1 = (Area3dToken) fix.clone();
                                fix1.setExternSheetIndex(target);
                                fix1.setFirstRow(firstRow);
                                fix1.setLastRow(lastRow);
                                fix1.setFirstColumn(firstColumn);
                                fix1.setLastColumn(lastColumn);
                                ts1[k] = fix1;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            if (hardChanged) {
                ts1 = FormulaHelper.compact(ts1);
            }
            int linkedCellSheetIndex = linkedCell.getSheetIndex();
            if (linkedCell instanceof SheetCell) {
                chain.removeLink(linkedCell);
                ((SheetCell) linkedCell).setTokens(ts1, true);
                chain.addLink(linkedCell);
                chain.markCalc(linkedCellSheetIndex, linkedCell.getRow(), linkedCell.getCol());
                continue;
            }
            CellRef3 refCell = (CellRef3) linkedCell;
            chain.removeLink(refCell);
            refCell.setTokens(ts1);
            chain.addLink(refCell);
            chain.markRectCalc(linkedCellSheetIndex, refCell.getRow(), refCell.getLastRow(), refCell.getCol(), refCell.getLastColumn());
        }
        ObjectPools.rangePool.recycle(pooledArea);
    }

    /**
     * Adds hp over sr and throws ImportException when the range is not writable. sr must equal
     * hp's bounds, which is checked only by assert. A blank or text top-left cell takes the link's
     * display text, ignoring circular-reference errors. Builtin style 8 is applied to sr and the
     * link is added to the getComments table.
     */
    public final void setHyperlink(CellRange4 sr, Hyperlink hp) {
        if (!Access.isRangeWritable(sheet, sr)) {
            throw new ImportException();
        }
        // sanity check
        assert((sr.topLeft.row == hp.getFirstRow()) && (sr.topLeft.column == hp.getFirstColumn()) &&
                (sr.bottomRight.row == hp.getLastRow()) && (sr.bottomRight.column == hp.getLastColumn()));
        assert((sheet.getCellKind(sr.topLeft.row, sr.topLeft.column) == 3) || (sheet.getCellKind(sr.topLeft.row, sr.topLeft.column) == 1));
        sheet.getEventBus().beginBatch();
        try {
            CellRecord temp = new CellRecord();
            sheet.storeCell(sr.topLeft.row, sr.topLeft.column, temp);
            // blank or text cells show the link text
            if (IdRegistry.isNullId(temp.id) || IdRegistry.isTextId(temp.id)) {
                try {
                    sheet.setCellText(sr.topLeft.row, sr.topLeft.column, hp.getDisplayText(), false);
                } catch (FormulaCalculator.CircularReferenceException ce) {}
            }
            applyBuiltinStyle(sr, 8);
            sheet.getComments().add(hp);
            sheet.getWorkbook().getRecalcQueue().clear();
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
    }

    /**
     * Reads and decodes the formula stored under r.id and shifts it by the
     * destination-minus-source offset. This sheet is passed as the source sheet and s as the
     * destination. Example: from (2,3) to (7,3) the offsets are (5,0). The pooled value is
     * recycled in finally, so it also goes back when decoding throws.
     */
    public final FormulaToken[] buildFormulaTokens(int row,
                                                   int column,
                                                   CellRecord r,
                                                   Sheet s,
                                                   int destinationRow,
                                                   int destinationColumn,
                                                   boolean transpose) {
        CellValue2 value = ObjectPools.cellValuePool.obtain();
        try {
            assert (r.valueType != 0) && (r.id != 0);
            sheet.getWorkbook().getEventQueue().readValue(r.id, value);
            FormulaToken[] infixTokens = FormulaToken.readTokens(value.getRowIndex(), new PtgReader(value.getData()));
            return shiftFormulaTokens(infixTokens, destinationRow - row, destinationColumn - column, row, column, destinationRow, destinationColumn, sheet, r, s, transpose);
        } finally {
            ObjectPools.cellValuePool.recycle(value);
        }
    }

    public final SheetFilter createFilterFromSelection()
    {
        // Builds a filter from the current selection (last argument true) inside a batch, marks
        // the workbook dirty and resets the change tracker.
        sheet.getEventBus().beginBatch();
        try {
            CellRange3 node = RangeSelectionUtil.toSelection(sheet.getSelectionState().getRange());
            autoFilter = SheetFilter.create(sheet, getFilterOps(), node, true);
            sheet.getWorkbook().setDirty(true);
            sheet.getWorkbook().getChangeTracker().reset();
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
        return autoFilter;
    }

    public final void removeFilter()
    {
        // Drops the filter without batching, recalculation, dirty flag or events;
        // removeFilterAndRefresh does the full version.
        if (hasFilter()) {
            SheetFilter.removeFilters(sheet);
            autoFilter = null;
        }
    }

    /**
     * Drops the filter and recalculates the area it covered, reading that range before removal
     * clears it. Uniquely here, a requestEnd event is sent before requestStart. Dirty flag and
     * change-tracker reset happen even when there was no filter.
     */
    public final void removeFilterAndRefresh()
    {
        sheet.getEventBus().beginBatch();
        try {
            if (hasFilter()) {
                CellRange3 node = autoFilter.getRange();
                SheetFilter.removeFilters(sheet);
                autoFilter = null;
                ChainCalculator calculator = sheet.getWorkbook().getTableCache();
                calculator.markRectCalc(sheet.getSheetIndex(), node.getFirstRow(), node.getLastRow(), node.getFirstColumn(), node.getLastColumn());
                try { calculator.clearMarks(); } catch (FormulaCalculator.CircularReferenceException e) {}
            }
            sheet.getWorkbook().setDirty(true);
            sheet.getWorkbook().getChangeTracker().reset();
            sheet.getEventBus().requestEnd();
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
    }

    public final boolean hasFilter()
    {
        return autoFilter != null;
    }

    public final SheetFilter getFilter()
    {
        return autoFilter;
    }

    /**
     * Created on first call with this sheet and cached in outlineOps; getFilterOps and
     * getSubtotalOps follow the same pattern.
     */
    public final Finder getOutlineOps()
    {
        if (outlineOps == null) {
            outlineOps = new Finder(sheet);
        }
        return outlineOps;
    }

    public final RangeShifter2 getFilterOps()
    {
        if (filterOps == null) {
            filterOps = new RangeShifter2(sheet, view);
        }
        return filterOps;
    }

    public final AutoFiller getSubtotalOps()
    {
        if (subtotalOps == null) {
            subtotalOps = new AutoFiller(sheet);
        }
        return subtotalOps;
    }

    /**
     * Deletes the selection's rows through applyEdit. For full-width deletes it then pulls row
     * records up: record x1 + height is copied to x1 from the first deleted row to lastRow -
     * height. After that, the last height records not above the first deleted row are reset.
     * Example: deleting rows 3..4 with last row 10 copies 5..10 to 3..8 and resets 10 and 9.
     */
    public final ChangeValidator.ValidationResult deleteRows(CellRange4 selection, boolean validate)
    {
        sheet.getEventBus().beginBatch();
        ChangeValidator.ValidationResult code;
        try {
            RangeChange change = new RangeChange(selection, RangeChange.ChangeKind.DELROW);
            code = applyEdit(change, validate);
            if (code != ChangeValidator.ValidationResult.VALID) {
                return code;
            }
            if (selection.width() >= 256) {
                int lastIndex = sheet.getRowTable().getLastRow();
                int nn = lastIndex - selection.height();
                for (int x1 = selection.topLeft.row; x1 <= nn; ++x1)
                    sheet.copyRowInfo(selection.height() + x1, sheet, x1);
                // reset the rows freed at the end
                int height = selection.height();
                for (int x1 = 0; x1 < height; ++x1) {
                    int freed = lastIndex - x1;
                    if (freed >= selection.topLeft.row)
                        sheet.resetRow(freed);
                }
                adjustFreezePanes(change);
            }
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
        return code;
    }

    /**
     * Style index 4 applies only a number format: the first format of the locale rules for
     * OfficeApp2.defaultFormat, masked by setHasXf. Any other index applies that builtin style
     * from the format store. Its mask includes only the groups the style marks as applied, so
     * other attributes of existing cell styles are left out of the update.
     */
    public final void applyBuiltinStyle(CellRange4 sr, int xf) {
        if (xf == 4) {
            LocaleRules rules = LocaleRules.forLanguage(OfficeApp2.defaultFormat);
            XfFlags mask = new XfFlags();
            Cell3 tNew = Cell3.createDefault();
            tNew.setFormatString(rules.formats[0].code);
            mask.setHasXf(true);
            sheet.applyStyle(sr, tNew, mask);
        } else {
            Cell3 tNew = sheet.getWorkbook().getFormatStore().getStyle(xf);
            XfFlags mask = new XfFlags();
            if (tNew.isAlignmentApplied()) {
                mask.setCore(true);
            }
            if (tNew.isBorderApplied()) {
                mask.setCellGroup(true);
            }
            if (tNew.isProtectionApplied()) {
                mask.setBasic(true);
            }
            if (tNew.isFontApplied()) {
                mask.setExtended(true);
            }
            if (tNew.isFormatApplied()) {
                mask.setHasXf(true);
            }
            if (tNew.isFillApplied()) {
                mask.setStyleGroup(true);
            }
            sheet.applyStyle(sr, tNew, mask);
        }
    }

    /**
     * Pastes source onto destinationRange of s1, tiling the source when the destination is larger.
     * Each destination cell reads source cell ((y - top) % h0, (x - left) % w0); e.g. a 2-row
     * source pasted over 4 rows repeats it, so destination row 2 reads source row 0.
     * Shared-formula ranges shift first, then the snapshot is written cell by cell. Formulas are
     * rebased to each destination cell, and full-height or full-width sources also copy column or
     * row records.
     */
    public final void copyCellsTo(CellRange4 source,
                                  Sheet s1,
                                  CellRange4 destinationRange) {
        Sheet sourceSheet = sheet;
        int targetIndex = s1.getSheetIndex();
        Workbook2 book = sheet.getWorkbook();
        int h0 = source.height();
        int w0 = source.width();
        boolean protectedSheet = s1.getSheetProtection().locked;
        if (book.getTableCache() != null) {
            book.getTableCache().unregisterRect(targetIndex, destinationRange.topLeft.row, destinationRange.bottomRight.row, destinationRange.topLeft.column, destinationRange.bottomRight.column);
        }
        RangeChange change = new RangeChange(source, destinationRange, RangeChange.ChangeKind.COPYPASTE);
        sourceSheet.getMergeTable().applyShift(change, s1);
        // The snapshot is taken before any destination write, so an overlapping paste on the same
        // sheet reads the original source values.
        CellRecord[][] historical = buildCellGrid(source);
        if (protectedSheet) {
            // pasted cells are unlocked on a protected sheet
            for (int y = 0; y < h0; ++y) {
                for (int x = 0; x < w0; ++x) {
                    if (historical[y][x] == null) {
                        continue;
                    }
                    // A locked style is replaced by a merged style identical except for the locked
                    // flag. mergeXf returns the new index, which is stored in the snapshot
                    // record's row field.
                    Cell3 found = book.getFormatStore().getXf(historical[y][x].row);
                    if (found.isLocked()) {
                        Cell3 expected = Cell3.createDefault();
                        expected.setLocked(false);
                        XfFlags flags = new XfFlags();
                        flags.setLockedFlag(true);
                        historical[y][x].row = book.getFormatStore().mergeXf(found, expected, flags);
                    }
                }
            }
        }
        CellRecord blank = new CellRecord();
        for (int y = destinationRange.topLeft.row; y <= destinationRange.bottomRight.row; ++y) {
            for (int x = destinationRange.topLeft.column; x <= destinationRange.bottomRight.column; ++x) {
                int h1 = (y - destinationRange.topLeft.row) % h0;
                int w1 = (x - destinationRange.topLeft.column) % w0;
                CellRecord fc = historical[h1][w1];
                // Snapshot holes write a blank record only where the destination already has a
                // value, so old data does not survive the paste.
                if (fc == null) {
                    if (s1.hasCellValue(y, x))
                        s1.updateCell(y, x, blank);
                    continue;
                }
                // Inside an existing destination merge, only its top-left cell gets the record.
                // There a valueType 1 entry is replaced by the stored value's tag with valueType
                // 0, so it holds a constant instead of a formula. Other cells of the merge are
                // blanked and keep only the style index.
                CellRange4 merge = s1.getMergeAt(y, x);
                if (merge != null) {
                    if ((merge.topLeft.row == y) && (merge.topLeft.column == x)) {
                        if (fc.valueType == 1) {
                            CellValue2 cv1 = ObjectPools.cellValuePool.obtain();
                            book.getEventQueue().readValue(fc.id, cv1);
                            fc.id = cv1.getTag();
                            fc.valueType = 0;
                            ObjectPools.cellValuePool.recycle(cv1);
                        }
                        s1.updateCell(y, x, fc);
                        continue;
                    }
                    s1.updateCell(y, x, blank);
                    s1.setCellStyleIndex(y, x, fc.row);
                    continue;
                }
                // Formula cells outside merges are re-encoded by copyCellTo for their source
                // position, with h1 and w1 giving the tiled source cell. The style index is then
                // copied separately, since copyCellTo sets only id and valueType.
                if ((fc.valueType == 1) || (fc.valueType == 2)) {
                    CellRecord target = new CellRecord();
                    copyCellTo(source.topLeft.row + h1, w1 + source.topLeft.column,
                            fc, s1, y, x, target, false);
                    target.row = fc.row;
                    s1.updateCell(y, x, target);
                    continue;
                }
                s1.updateCell(y, x, fc);
            }
        }
        if (book.getTableCache() != null) {
            book.getTableCache().registerRect(s1.getSheetIndex(), destinationRange.topLeft.row, destinationRange.bottomRight.row, destinationRange.topLeft.column, destinationRange.bottomRight.column);
        }
        // Full-height sources copy column records and full-width sources copy row records, each
        // destination index taking its tiled source record.
        if (source.height() == 65536) {
            for (int x = destinationRange.bottomRight.column; x >= destinationRange.topLeft.column; --x) {
                sourceSheet.copyColumnInfo(((x - destinationRange.topLeft.column) % source.width()) + source.topLeft.column, s1, x);
            }
        } else if (source.width() == 256) {
            for (int y = destinationRange.bottomRight.row; y >= destinationRange.topLeft.row; --y) {
                sourceSheet.copyRowInfo(((y - destinationRange.topLeft.row) % source.height()) + source.topLeft.row, s1, y);
            }
        }
    }

    public final ChangeValidator.ValidationResult insertColumns(CellRange4 selection, boolean validate)
    {
        sheet.getEventBus().beginBatch();
        ChangeValidator.ValidationResult code;
        try {
            RangeChange change = new RangeChange(selection, RangeChange.ChangeKind.INSCOL);
            code = applyEdit(change, validate);
            if (code != ChangeValidator.ValidationResult.VALID) {
                return code;
            }
            if (selection.height() >= 65536) {
                adjustFreezePanes(change);
            }
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
        return code;
    }

    /**
     * Moves source onto destination of s1: snapshot, clear the source rows in storage, then write
     * the snapshot tiled as in copyCellsTo. Formulas are not rebased. For valueType 1, external
     * name references are re-resolved against s1. For valueType 2, the shared-formula anchor moves
     * by the block offset. Full-height or full-width moves also copy records and reset source
     * records outside any same-sheet overlap.
     */
    public final void moveCellBlockTo(CellRange4 source,
                                      Sheet s1,
                                      CellRange4 destination) {
        Sheet sourceSheet = sheet;
        Workbook2 book = sheet.getWorkbook();
        int sourceHeight = source.height();
        int sourceWidth = source.width();
        CellGrid grid = sourceSheet.getCellStore().getStorage();
        if (book.getTableCache() != null) {
            book.getTableCache().unregisterRect(sourceSheet.getSheetIndex(),
                    source.topLeft.row, source.bottomRight.row, source.topLeft.column, source.bottomRight.column);
            book.getTableCache().unregisterRect(s1.getSheetIndex(),
                    destination.topLeft.row, destination.bottomRight.row, destination.topLeft.column, destination.bottomRight.column);
        }
        RangeChange change = new RangeChange(source, destination, RangeChange.ChangeKind.CUTPASTE);
        sourceSheet.getMergeTable().applyShift(change, s1);
        CellRecord[][] historical = buildCellGrid(source);
        for (int y = source.topLeft.row; y <= source.bottomRight.row; ++y) {
            // Storage is cleared only after the snapshot is taken, so a destination overlapping
            // the source is written from the original data.
            grid.clearSpan(y, source.topLeft.column, source.bottomRight.column);
        }
        CellValue2 cv1 = new CellValue2();
        IdRegistry valueStore = book.getEventQueue();
        int g1 = s1.getSheetIndex();
        CellRecord blank = new CellRecord();
        for (int y = destination.topLeft.row; y <= destination.bottomRight.row; ++y) {
            for (int x = destination.topLeft.column; x <= destination.bottomRight.column; ++x) {
                int h1 = (y - destination.topLeft.row) % sourceHeight;
                int w1 = (x - destination.topLeft.column) % sourceWidth;
                CellRecord cell = historical[h1][w1];
                if (cell == null) {
                    if (s1.hasCellValue(y, x))
                        s1.updateCell(y, x, blank);
                    continue;
                }
                // A formula value is re-encoded and stored under a new id only when some name
                // reference actually resolved to a different token; otherwise the old id is kept.
                if (cell.valueType == 1) {
                    valueStore.readValue(cell.id, cv1);
                    FormulaToken[] ts0 = FormulaToken.readTokens(cv1.getRowIndex(), new PtgReader(cv1.getData()));
                    boolean changed = false;
                    for (int k = 0, n = ts0.length; k < n; ++k) {
                        FormulaToken t1 = ts0[k];
                        if (t1.getType() == 35) {
                            NameRefToken external = (NameRefToken) t1;
                            FormulaToken resolved = book.getLinkTable().resolveLink(external, g1);
                            if (resolved != external) {
                                ts0[k] = resolved;
                                changed = true;
                            }
                        }
                    }
                    if (changed) {
                        int valueSize = FormulaToken.encodedSize(ts0);
                        int codeLength = FormulaToken.codeLength(ts0);
                        byte[] dest = new byte[valueSize];
                        FormulaToken.write(ts0, dest, 0);
                        cv1.setRowAndData(codeLength, dest);
                        cell.id = valueStore.storeValue(cv1);
                    }
                } else if (cell.valueType == 2) {
                    valueStore.readValue(cell.id, cv1);
                    FormulaToken[] c0 = FormulaToken.readTokens(cv1.getRowIndex(), new PtgReader(cv1.getData()));
                    assert (c0.length == 1) && (c0[0].getType() == 1);
                    // A shared-formula cell must hold a single CellPiece, whose anchor moves by
                    // destination minus source top-left. Example: anchor (4,2) moved from (3,1) to
                    // (10,1) becomes (11,2). Anything else becomes a lone CODE_REF token.
                    if ((c0.length == 1) && (c0[0].getType() == 1)) {
                        CellPiece piece = (CellPiece) c0[0];
                        c0[0] = new CellPiece((piece.getRow() + destination.topLeft.row) - source.topLeft.row,
                                (piece.getColumn() + destination.topLeft.column) - source.topLeft.column);
                    } else {
                        c0 = new FormulaToken[]{ ErrorToken.valueOf(ErrorValue.CODE_REF) };
                    }
                    InstructionBytes infix = InstructionBytes.fromInstructions(c0);
                    cv1.setRowAndData(infix.getCodeLength(), infix.getBytes());
                    cell.id = valueStore.storeValue(cv1);
                }
                s1.updateCell(y, x, cell);
            }
        }
        if (book.getTableCache() != null) {
            book.getTableCache().registerRect(g1, destination.topLeft.row, destination.bottomRight.row, destination.topLeft.column, destination.bottomRight.column);
        }
        // On the same sheet the overlap of source and destination keeps its freshly copied
        // records. Only source rows or columns outside it are reset.
        CellRange4 intersect = null;
        if (sourceSheet == s1) {
            intersect = source.intersection(destination);
        }
        if (source.height() == 65536) {
            for (int x = destination.bottomRight.column; x >= destination.topLeft.column; --x)
                sourceSheet.copyColumnInfo(((x - destination.topLeft.column) % source.width()) + source.topLeft.column, s1, x);
            for (int x = source.topLeft.column; x <= source.bottomRight.column; ++x)
                if ((intersect == null) || ((intersect.topLeft.column > x) || (intersect.bottomRight.column < x)))
                    sourceSheet.resetColumn(x);
        } else if (source.width() == 256) {
            for (int y = destination.bottomRight.row; y >= destination.topLeft.row; --y)
                sourceSheet.copyRowInfo(((y - destination.topLeft.row) % source.height()) + source.topLeft.row, s1, y);
            for (int y = source.topLeft.row; y <= source.bottomRight.row; ++y)
                if ((intersect == null) || ((intersect.topLeft.row > y) || (intersect.bottomRight.row < y)))
                    sourceSheet.resetRow(y);
        }
    }

    /**
     * Deletes the selection's columns through applyEdit. Full-height deletes shift column records
     * left by the width, for x from the first deleted column below 256 - width, then reset the
     * last width columns. Example: deleting 10..11 copies 12..255 to 10..253 and resets 255 and
     * 254.
     */
    public final ChangeValidator.ValidationResult deleteColumns(CellRange4 selection, boolean validate)
    {
        sheet.getEventBus().beginBatch();
        ChangeValidator.ValidationResult code;
        try {
            RangeChange change = new RangeChange(selection, RangeChange.ChangeKind.DELCOL);
            code = applyEdit(change, validate);
            if (code != ChangeValidator.ValidationResult.VALID) {
                return code;
            }
            if (selection.height() >= 65536) {
                int limit = 256 - selection.width();
                for (int x = selection.topLeft.column; x < limit; ++x)
                    sheet.copyColumnInfo(selection.width() + x, sheet, x);
                for (int x = 0; x < selection.width(); ++x)
                    sheet.resetColumn(255 - x);
                adjustFreezePanes(change);
            }
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        } finally {
            sheet.getEventBus().endBatch();
        }
        return code;
    }

    /**
     * Inserts count full-width rows at firstRow with validation. Each listed failure code becomes
     * its exception, and VALID or any other code returns quietly. Example: firstRow 4 and count 2
     * give the range rows 4..5, columns 0..255.
     */
    public final void insertRowsChecked(int firstRow, int count) {
        ChangeValidator.ValidationResult result = insertRows(new CellRange4(firstRow, 0, firstRow + count - 1, 255), true);
        switch (result) {
            case ERROR_ARRAY_FORMULA:
                throw new CellRefException();
            case ERROR_DATA_OVERFLOW:
                throw new DataOverflowException();
            case ERROR_MERGED_RANGE:
                throw new PivotException();
            case ERROR_PROT_SHEET:
                throw new ImportException();
            default:
                return;
        }
    }

    /**
     * Same code-to-exception mapping as insertRowsChecked, for deleting count full-width rows
     * starting at firstRow.
     */
    public final void deleteRowsChecked(int firstRow, int count) {
        ChangeValidator.ValidationResult result = deleteRows(new CellRange4(firstRow, 0, firstRow + count - 1, 255), true);
        switch (result) {
            case ERROR_ARRAY_FORMULA:
                throw new CellRefException();
            case ERROR_DATA_OVERFLOW:
                throw new DataOverflowException();
            case ERROR_MERGED_RANGE:
                throw new PivotException();
            case ERROR_PROT_SHEET:
                throw new ImportException();
            default:
                return;
        }
    }

    /**
     * Same mapping, for inserting count full-height columns, rows 0..65535, starting at
     * firstColumn.
     */
    public final void insertColumnsChecked(int firstColumn, int count) {
        ChangeValidator.ValidationResult result = insertColumns(new CellRange4(0, firstColumn, 65535, firstColumn + count - 1), true);
        switch (result) {
            case ERROR_ARRAY_FORMULA:
                throw new CellRefException();
            case ERROR_DATA_OVERFLOW:
                throw new DataOverflowException();
            case ERROR_MERGED_RANGE:
                throw new PivotException();
            case ERROR_PROT_SHEET:
                throw new ImportException();
            default:
                return;
        }
    }

    /**
     * Same mapping, for deleting count full-height columns starting at firstColumn.
     */
    public final void deleteColumnsChecked(int firstColumn, int count) {
        ChangeValidator.ValidationResult result = deleteColumns(new CellRange4(0, firstColumn, 65535, firstColumn + count - 1), true);
        switch (result) {
            case ERROR_ARRAY_FORMULA:
                throw new CellRefException();
            case ERROR_DATA_OVERFLOW:
                throw new DataOverflowException();
            case ERROR_MERGED_RANGE:
                throw new PivotException();
            case ERROR_PROT_SHEET:
                throw new ImportException();
            default:
                return;
        }
    }

    // Switches the font colour of the hyperlink at the cell from builtin style 8 to that of style 9
    public final void markHyperlinkVisited(int row, int column) {
        Cell3 linkStyle = sheet.getWorkbook().getFormatStore().getStyle(8);
        Cell3 visitedStyle = sheet.getWorkbook().getFormatStore().getStyle(9);
        Cell3 update = Cell3.createDefault();
        XfFlags mask = new XfFlags();
        // Scans the link's cells row by row and stops at the first one whose font colour equals
        // style 8's. Only then is the mask set and style 9's colour applied over the whole link
        // range. With no such cell nothing changes.
        Hyperlink link = sheet.getComments().blockAt(row, column);
        CellRange4 range = new CellRange4(link.getFirstRow(), link.getFirstColumn(), link.getLastRow(), link.getLastColumn());
        boolean found = false;
        for (int y = range.topLeft.row; y <= range.bottomRight.row; ++y) {
            for (int x = range.topLeft.column; x <= range.bottomRight.column; ++x) {
                if (sheet.getCellFormat(y, x).getFont().getColor() == linkStyle.getFont().getColor()) {
                    mask.setProtectionBitB(true);
                    update.getFont().setColor(visitedStyle.getFont().getColor());
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        if (mask.hasAnyFlagB()) {
            sheet.applyStyle(range, update, mask);
        }
    }

    /**
     * Adds or removes decimal places in the active cell's format and applies the result to the
     * whole selection. A General format is first replaced by one derived from the displayed text,
     * and only for cells of type 0. Digits after the first '.' become zeros, plus E+00 when the
     * text has an exponent. Example: 3.25 gives 0.00, 1.5E+10 gives 0.0E+00, and 1E+10 gives
     * 0E+00. When applyDecimals returns the format unchanged, nothing is applied.
     */
    public final void changeDecimalPlaces(int delta) {
        int pos = 0;
        int row = sheet.getSelectionState().getRow();
        int column = sheet.getSelectionState().getColumn();
        String format = sheet.getCellFormat(row, column).getFormatString();
        if ("General".equals(format)) {
            // A General cell of any other type ends the method without changing anything.
            if (sheet.getCellType(row, column) != 0) {
                return;
            }
            // derive a format from the displayed number
            String text = sheet.formatCellForDisplay(row, column, Integer.MAX_VALUE).text;
            boolean exponent = text.indexOf('E') != -1;
            int length = text.length();
            while (pos < length) {
                if (text.charAt(pos) != '.') {
                    pos++;
                    continue;
                }
                StringBuffer buffer = new StringBuffer("0.");
                pos++;
                for (; pos < length && '0' <= text.charAt(pos) && text.charAt(pos) <= '9'; pos++) {
                    buffer.append("0");
                }
                if (exponent) {
                    buffer.append("E+00");
                }
                format = buffer.toString();
                break;
            }
            if (exponent && pos == length) {
                format = "0E+00";
            }
        }
        Cell3 style = Cell3.createDefault();
        XfFlags mask = new XfFlags();
        mask.setHasXf(true);
        String adjusted = NumberFormat2.applyDecimals(format, delta);
        if (!adjusted.equals(format)) {
            style.setFormatString(adjusted);
            sheet.applyStyle(sheet.getSelectedRange(), style, mask);
        }
    }

    /**
     * Writes aggregate formulas into the sheet, or returns formula text for the caller, depending
     * on the selection's shape and contents. A blank selection returns text over the run next to
     * its top-left without writing. A selection of several rows and columns with numbers writes
     * totals into its last row or column, or the first row below it. A single line with numbers
     * writes one total into the first blank cell at or after its end. A single line without
     * numbers writes shifted totals unless a cell is occupied. The result is null whenever
     * formulas were written.
     */
    public final String autoAggregate(int op) {
        CellRange4 sumRange = null;
        String result = null;
        CellRange4 selection = sheet.getSelectedRange();
        Transactional tracker = sheet.getWorkbook().getChangeTracker();
        int activeRow = sheet.getSelectionState().getRow();
        int activeColumn = sheet.getSelectionState().getColumn();
        if (sheet.isRangeBlank(selection.topLeft.row, selection.bottomRight.row, selection.topLeft.column, selection.bottomRight.column)) {
            Position edge = findNearestDataEdge(selection.topLeft.row, selection.topLeft.column);
            if (edge != null) {
                // The run ends one short of the active cell along its direction. Example: active
                // (8,2) and an edge at (3,2) give rows 3..7 of column 2.
                int lastRow = edge.column == activeColumn ? activeRow - 1 : activeRow;
                int lastColumn = edge.row == activeRow ? activeColumn - 1 : activeColumn;
                sumRange = new CellRange4(edge.row, edge.column, lastRow, lastColumn);
            }
            result = buildAggregateFormula(op, sumRange);
        } else if (selection.width() != 1 && selection.height() != 1) {
            if (!containsNumber(selection)) {
                result = buildAggregateFormula(op, null);
            } else {
                // A line that is not wholly type 0 can take totals. When both the last row and the
                // last column can, the row gets column totals except its last cell, and the column
                // gets row totals. Otherwise one of them takes totals, or, when neither can, the
                // first lower row not wholly type 0 does. Reaching the sheet end returns text
                // only.
                boolean bottomRowFree = !sheet.isRangeOfType(new CellRange4(selection.bottomRight.row, selection.topLeft.column, selection.bottomRight.row, selection.bottomRight.column), 0);
                boolean rightColumnFree = !sheet.isRangeOfType(new CellRange4(selection.topLeft.row, selection.bottomRight.column, selection.bottomRight.row, selection.bottomRight.column), 0);
                CellRange4 rowTargets;
                CellRange4 columnTargets;
                if (rightColumnFree && bottomRowFree) {
                    rowTargets = new CellRange4(selection.bottomRight.row, selection.topLeft.column, selection.bottomRight.row, selection.bottomRight.column - 1);
                    columnTargets = new CellRange4(selection.topLeft.row, selection.bottomRight.column, selection.bottomRight.row, selection.bottomRight.column);
                } else if (bottomRowFree) {
                    rowTargets = new CellRange4(selection.bottomRight.row, selection.topLeft.column, selection.bottomRight.row, selection.bottomRight.column);
                    columnTargets = null;
                } else if (rightColumnFree) {
                    columnTargets = new CellRange4(selection.topLeft.row, selection.bottomRight.column, selection.bottomRight.row, selection.bottomRight.column);
                    rowTargets = null;
                } else {
                    // first row below the selection that is not all numbers
                    int row;
                    for (row = selection.bottomRight.row + 1; CellGrid.isValidX(row) && sheet.isRangeOfType(new CellRange4(row, selection.topLeft.column, row, selection.bottomRight.column), 0); row++) {}
                    if (!CellGrid.isValidX(row)) {
                        return buildAggregateFormula(op, null);
                    }
                    rowTargets = new CellRange4(row, selection.topLeft.column, row, selection.bottomRight.column);
                    columnTargets = null;
                }
                // tracker.start and commit bracket the writes, and commit sits in finally so it
                // runs even if a write throws.
                tracker.start();
                sheet.getEventBus().beginBatch();
                try {
                    if (rowTargets != null) {
                        for (int row = rowTargets.topLeft.row; row <= rowTargets.bottomRight.row; row++) {
                            for (int col = rowTargets.topLeft.column; col <= rowTargets.bottomRight.column; col++) {
                                // Each column total runs from the selection top to the row above
                                // the target when the last row is the target, else the full
                                // height. Columns without a number get no formula.
                                CellRange4 source = new CellRange4(selection.topLeft.row, col, bottomRowFree ? selection.bottomRight.row - 1 : selection.bottomRight.row, col);
                                if (containsNumber(source)) {
                                    String formula = buildAggregateFormula(op, source);
                                    sheet.setCellText(row, col, formula);
                                }
                            }
                        }
                    }
                    if (columnTargets != null) {
                        for (int row = columnTargets.topLeft.row; row <= columnTargets.bottomRight.row; row++) {
                            for (int col = columnTargets.topLeft.column; col <= columnTargets.bottomRight.column; col++) {
                                CellRange4 source = new CellRange4(row, selection.topLeft.column, row, rightColumnFree ? selection.bottomRight.column - 1 : selection.bottomRight.column);
                                if (containsNumber(source)) {
                                    String formula = buildAggregateFormula(op, source);
                                    sheet.setCellText(row, col, formula);
                                }
                            }
                        }
                    }
                } finally {
                    sheet.getEventBus().endBatch();
                    tracker.commit();
                }
            }
        } else {
            if (containsNumber(selection)) {
                boolean horizontal = selection.height() == 1;
                // first blank cell at or after the end of the selection
                Position target = new Position(selection.bottomRight.row, selection.bottomRight.column);
                CellRecord probe = new CellRecord();
                // storeCell fills probe with the cell at target. The walk goes right for a one-row
                // selection and down otherwise, and leaving the grid returns text over an empty
                // range.
                while (true) {
                    if (!CellGrid.isValidX(target.row)) {
                        target = null;
                        break;
                    }
                    if (!CellGrid.isValidY(target.column)) {
                        target = null;
                        break;
                    }
                    sheet.storeCell(target.row, target.column, probe);
                    if (IdRegistry.isNullId(probe.id)) {
                        break;
                    }
                    if (horizontal) {
                        target.column++;
                        continue;
                    }
                    target.row++;
                }
                if (target == null) {
                    return buildAggregateFormula(op, null);
                }
                CellRange4 source = new CellRange4(selection);
                // If the end cell itself is blank it becomes the target, and the summed range is
                // trimmed by one along the line. Example: column 2, rows 1..6 with row 6 blank
                // sums rows 1..5.
                if (target.row == selection.bottomRight.row && target.column == selection.bottomRight.column) {
                    source.bottomRight.row -= horizontal ? 0 : 1;
                    source.bottomRight.column -= !horizontal ? 0 : 1;
                }
                String formula = buildAggregateFormula(op, source);
                tracker.start();
                sheet.setCellText(target.row, target.column, formula);
                tracker.commit();
                return result;
            }
            Position edge = findNearestDataEdge(activeRow, activeColumn);
            if (edge != null) {
                int lastRow = edge.column == activeColumn ? activeRow - 1 : activeRow;
                int lastColumn = edge.row == activeRow ? activeColumn - 1 : activeColumn;
                CellRange4 base = new CellRange4(edge.row, edge.column, lastRow, lastColumn);
                // If any selected cell holds a non-null id, nothing is written and the text over
                // base is returned instead.
                Sheet.CellIterator it = sheet.iterateCells(selection);
                boolean occupied;
                while (true) {
                    if (!it.cursor.hasNext()) {
                        occupied = false;
                        break;
                    }
                    it.advance();
                    if (!IdRegistry.isNullId(it.cell.id)) {
                        occupied = true;
                        break;
                    }
                }
                if (occupied) {
                    return buildAggregateFormula(op, base);
                }
                tracker.start();
                sheet.getEventBus().beginBatch();
                try {
                    boolean wholeColumn = selection.height() == 65536;
                    CellRange4 shifted = new CellRange4();
                    // Each selected cell gets base shifted by its offset from the active cell.
                    // Example: base rows 3..7 of column 2 with active (8,2) gives cell (8,3) rows
                    // 3..7 of column 3. For full-height selections, only shifted ranges wholly of
                    // type 0 get a formula.
                    for (int row = selection.topLeft.row; row <= selection.bottomRight.row; row++) {
                        for (int col = selection.topLeft.column; col <= selection.bottomRight.column; col++) {
                            int rowDelta = row - activeRow;
                            int colDelta = col - activeColumn;
                            shifted.topLeft.row = base.topLeft.row + rowDelta;
                            shifted.topLeft.column = base.topLeft.column + colDelta;
                            shifted.bottomRight.row = rowDelta + base.bottomRight.row;
                            shifted.bottomRight.column = colDelta + base.bottomRight.column;
                            if (!wholeColumn || sheet.isRangeOfType(shifted, 0)) {
                                String formula = buildAggregateFormula(op, shifted);
                                sheet.setCellText(row, col, formula);
                            }
                        }
                    }
                } finally {
                    sheet.getEventBus().endBatch();
                    tracker.commit();
                }
                return result;
            }
            result = buildAggregateFormula(op, null);
        }
        return result;
    }

    /**
     * Validating forms that return the code instead of throwing. The other three wrappers below do
     * the same for row deletes and column inserts and deletes.
     */
    public final ChangeValidator.ValidationResult insertRowsAt(CellRange4 selection)
    {
        return insertRows(selection, true);
    }

    public final ChangeValidator.ValidationResult deleteRowsAt(CellRange4 selection)
    {
        return deleteRows(selection, true);
    }

    public final ChangeValidator.ValidationResult insertColumnsAt(CellRange4 selection)
    {
        return insertColumns(selection, true);
    }

    public final ChangeValidator.ValidationResult deleteColumnsAt(CellRange4 selection)
    {
        return deleteColumns(selection, true);
    }
}
