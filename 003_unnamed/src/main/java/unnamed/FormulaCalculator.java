/*
 * Tracks formula cells, marks the ones affected by an edit as dirty and recalculates them, with
 * undo support for adding and removing cells. The list cells holds every scheduled cell,
 * activeCells a subset judged active when added, and the sheet callback's dual index maps ranges
 * to the formula cells that depend on them. Marking methods walk dependents through that index
 * with an explicit stack, and the first marking call after a calculation also marks all active
 * cells. calculateAll evaluates dirty cells in passes until a pass finishes no more cells. Add and
 * remove calls record undo entries that beforeApply and afterApply replay.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public final class FormulaCalculator extends UndoAction<FormulaCalculator.UndoEntry> {

    /**
     * Thrown by calculateAll when some cells never become computable; by then every leftover cell
     * holds 0 and the cell list has been restored.
     */
    public final static class CircularReferenceException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public CircularReferenceException() {
        }

        public CircularReferenceException(final String message) {
            super(message);
        }
    }

    /**
     * Undo record for one add or remove call: kind tells applyUndo which direction to replay, and
     * changedCells holds copies taken when the call ran.
     */
    protected static final class UndoEntry extends UndoAtom {
        public int kind; // 0 unassigned, 1 add, 2 remove
        public List<Cell5> changedCells = new ArrayList<Cell5>(2);

        @Override
        public final UndoAtom snapshot() {
            final UndoEntry copy = new UndoEntry();
            copy.resetLevel();
            return copy;
        }
    }

    /**
     * Supplies the helper and sheet that every EvalContext in calculateAll is built from.
     */
    private final CellValueCopier evaluator;

    /**
     * Source of sheets, sheet ids, cell lookup, names, sheet ranges and the dual index of
     * dependencies.
     */
    private final Callback2 sheet;

    /**
     * Every scheduled formula cell; calculateAll replaces this list during a run and restores it,
     * in completion order, when it ends.
     */
    private List<Cell5> cells = new ArrayList<Cell5>();

    /**
     * Cells that the first marking call after each calculation marks dirty again, whatever range
     * was edited.
     */
    private final List<Cell5> activeCells = new ArrayList<Cell5>();

    /**
     * True once active cells have been marked since the last calculateAll, so later marking calls
     * skip re-marking them; markAllDirty also sets it.
     */
    private boolean allDirty = false;

    /**
     * Optional; while null, calculateAll reports no progress.
     */
    private ProgressListener3 progress = null;

    // we use this to avoid creating and discarding references
    DependencyTracker dependencyTracker = null;

    // the same for our formula dependency ptgReader
    PtgReader formulaReader = null;

    public FormulaCalculator(final CellValueCopier evaluator,
                             final Callback2 sheet) {
        // Starts with an empty undo entry as the current atom.
        super(new UndoEntry());
        this.evaluator = evaluator;
        this.sheet = sheet;
    }

    /**
     * Replays an entry: its cells are removed when undoing an add or redoing a remove, and
     * re-added with active status recomputed when undoing a remove or redoing an add. Kind 0 does
     * nothing and any other kind throws IllegalArgumentException.
     */
    private void applyUndo(final boolean undo, final UndoEntry entry) {
        if ((entry.kind == 0)) {
            return;
        }
        if (((entry.kind == 1) && undo)
                || ((entry.kind == 2) && !undo)) {
            // remove added/cancel removed cells
            final Iterator<Cell5> iter = entry.changedCells.iterator();
            while (iter.hasNext()) {
                final Cell5 cell = iter.next();
                // Removal goes by equals on the stored copies and cleans both lists.
                this.cells.remove(cell);
                this.activeCells.remove(cell);
            }
        } else if (((entry.kind == 2) && undo)
                || ((entry.kind == 1) && !undo)) {
            // add removed/cancel added cells
            final Iterator<Cell5> iter = entry.changedCells.iterator();
            while (iter.hasNext()) {
                final Cell5 cell = iter.next();
                this.cells.add(cell);
                if (FormulaHelper.isActive(cell.getTokens(), cell, this.sheet)) {
                    this.activeCells.add(cell);
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Adds every non-null cell the sheet iterator yields in the range and records a copy of each
     * in one undo entry. record() runs before getAtom() so the kind and copies land in the new
     * entry.
     */
    public final void addCellsInRange(int sheetIndex, int rowFirst, int rowLast, int colFirst, int colLast) {
        record();
        getAtom().kind = 1;
        final Iterator<Cell5> iterator = this.sheet.getSheet(sheetIndex).cellIterator(rowFirst, rowLast, colFirst, colLast);
        while (iterator.hasNext()) {
            final Cell5 c = iterator.next();
            if (c != null) {
                getAtom().changedCells.add(c.copy());
                this.cells.add(c);
                if (FormulaHelper.isActive(c.getTokens(), c, this.sheet)) {
                    this.activeCells.add(c);
                }
                // The dual index is what the marking methods query, so a cell registered here
                // becomes reachable from them.
                this.sheet.getDualIndex().add(c, this.sheet);
            }
        }
    }

    /**
     * Marks dirty the cells in a range when markRange is set, plus every formula cell that depends
     * on the range directly or through other formulas.
     */
    public final void markDirtyRange(int sheetIndex, int rowFirst, int rowLast, int colFirst, int colLast, boolean markRange) {
        ArrayList<Cell5> list1 = new ArrayList<Cell5>();

        // temporary stack to avoid recursion
        Stack<Cell5> stack = new Stack<Cell5>();

        final DualIndex dualIndex = this.sheet.getDualIndex();
        final int sheetId = this.sheet.getSheetId(sheetIndex);

        // unless all cells are already dirty, mark the cells with references dirty
        if (!this.allDirty) {

            // Active cells are pushed even when already dirty, so their dependents are walked once
            // per calculation cycle.
            final int count = this.activeCells.size();
            for (int k = 0; k < count; k++) {
                Cell5 cellObj = this.activeCells.get(k);
                cellObj.setDirty(true);
                stack.push(cellObj);
            }

            this.allDirty = true;
        }

        // mark cells in range as dirty
        if (markRange) {
            // Picks the cheaper scan: the sheet iterator when the range holds fewer positions than
            // there are formula cells, otherwise a filter over cells. A 10-row by 2-column range
            // gives 20 positions, so against 500 formula cells it iterates the sheet and against
            // 10 it filters the list. Cells marked here are not pushed, so their dependents are
            // found only through the lookup below.
            if (((rowLast - rowFirst + 1) * (colLast - colFirst + 1)) < this.cells.size()) {
                final Iterator<Cell5> iterator = this.sheet.getSheet(sheetIndex).cellIterator(rowFirst, rowLast, colFirst, colLast);
                while (iterator.hasNext()) {
                    final Cell5 c = iterator.next();

                    if (c != null) {
                        c.setDirty(true);
                    }
                }
            } else {
                final Iterator<Cell5> iter = this.cells.iterator();
                while (iter.hasNext()) {
                    final Cell5 cellObj = iter.next();
                    if ((cellObj.getSheetId() == sheetId)
                            && (rowFirst <= cellObj.getRow()) && (cellObj.getRow() <= rowLast)
                            && (colFirst <= cellObj.getCol()) && (cellObj.getCol() <= colLast)) {
                        cellObj.setDirty(true);
                    }
                }
            }
        }

        // get all affected formula cells
        dualIndex.addEntries(sheetId, rowFirst, rowLast, colFirst, colLast, list1);
        int length = list1.size();

        for (int k = 0; k < length; k++) {
            final Cell5 cellObj = list1.get(k);
            // Cells already dirty are not pushed again, which keeps the walk finite even when
            // formulas refer to each other in a cycle.
            if (!cellObj.isDirty()) {
                cellObj.setDirty(true);
                stack.push(cellObj);
            }
        }

        // Cleared because the loop below reuses list1 as the output buffer of each lookup and
        // clears it after every pop.
        list1.clear();

        // follow dependencies until we found all affected cells
        while (stack.size() > 0) {
            final Cell5 cellObj = stack.pop();
            // An array formula is looked up as its single anchor cell, while a FormulaCell is
            // looked up over its whole range up to its last row and column.
            if (cellObj instanceof ArrayFormulaCell) {
                dualIndex.addCellEntries(cellObj.getSheetId(), cellObj.getRow(), cellObj.getCol(), list1);
            } else {
                dualIndex.addEntries(cellObj.getSheetId(), cellObj.getRow(), ((FormulaCell) cellObj).getLastRow(), cellObj.getCol(), ((FormulaCell) cellObj).getLastColumn(), list1);
            }
            length = list1.size();
            for (int k = 0; k < length; k++) {
                final Cell5 cell = list1.get(k);
                if (!cell.isDirty()) {
                    cell.setDirty(true);
                    stack.push(cell);
                }
            }
            list1.clear();
        }
    }

    /**
     * Same as markDirtyRange with markRange set, so the range's own cells are marked too.
     */
    public final void markRangeDirty(int sheetIndex, int rowFirst, int rowLast, int colFirst, int colLast) {
        markDirtyRange(sheetIndex, rowFirst, rowLast, colFirst, colLast, true);
    }

    /**
     * Marks every scheduled cell without walking dependencies; setting allDirty keeps the next
     * marking call from pushing active cells again.
     */
    public final void markAllDirty() {
        this.allDirty = true;

        final int length = cells.size();
        for (int k = 0; k < length; k++) {
            cells.get(k).setDirty(true);
        }
    }

    /**
     * Evaluates each dirty cell, moving any that throws PositionException into the next pass.
     */
    public final void calculateAll() {

        // statistics on calculation
        long millisTotal = System.currentTimeMillis();
        long millisFormula = 0;

        int formulaCount = 0;
        int calcCount = 0;
        int tryCount = 0;

        // we are now notified again
        this.allDirty = false;

        if (this.cells.size() != 0) {
            if (this.progress != null) {
                // The total counts each scheduled cell once, and each cell increments progress
                // when it finishes in a pass.
                this.progress.setTotal(this.cells.size());
            }

            List<Cell5> resultList = new ArrayList<Cell5>();

            // repeat until a pass does not calculate any further cell
            int lastSize = 0;
            // lastSize starts at 0, so at least one pass runs. With cells A, B, C where A reads B,
            // pass one computes B and C and reschedules A (3 to 1), pass two computes A (1 to 0),
            // and pass three is empty and stops. If A and B read each other, pass one reschedules
            // both, the size stays 2 and the loop ends with them left over.
            while (this.cells.size() != lastSize) {
                lastSize = this.cells.size();

                final List<Cell5> newList = new ArrayList<Cell5>();
                final int length = this.cells.size();

                // calculate each formula - cells depending on not yet calculated cells are rescheduled
                for (int k = 0; k < length; k++) {
                    final Cell5 cellObj = this.cells.get(k);

                    formulaCount++;
                    // Clean cells go straight to the result list and are never evaluated.
                    if (!cellObj.isDirty()) {
                        if (this.progress != null) {
                            this.progress.increment();
                        }
                        resultList.add(cellObj);
                        continue;
                    }

                    // try to update cell and handle not yet calculated cell as position exception
                    try {
                        long millis = System.currentTimeMillis();
                        tryCount++;

                        // recalculate cell
                        final CellValueCopier evaluator = this.evaluator;
                        // Array formula cells get a single-cell context and their result resolved
                        // before writing; other cells get a context spanning their range and the
                        // result is filled across it.
                        if (cellObj instanceof ArrayFormulaCell) {
                            final ArrayFormulaCell rangeCell = (ArrayFormulaCell) cellObj;
                            final EvalContext evalCtx = new EvalContext(evaluator.helper, evaluator.sheet, rangeCell.getSheetIndex(), rangeCell.getRow(), rangeCell.getCol());
                            final FormulaToken[] tokens = rangeCell.getTokens();
                            CellValueCopier.writeValue(rangeCell, EvalResult.resolve(evaluator.helper.evaluate(evalCtx, tokens), evalCtx));
                        } else {
                            final FormulaCell formulaCell = (FormulaCell) cellObj;
                            final EvalContext evalCtx = new EvalContext(evaluator.helper, evaluator.sheet, formulaCell.getSheetIndex(), formulaCell.getRow(), formulaCell.getCol(), formulaCell.getLastRow(), formulaCell.getLastColumn());
                            final FormulaToken[] tokens = formulaCell.getTokens();
                            CellValueCopier.fillRange(formulaCell, evaluator.helper.evaluate(evalCtx, tokens));
                        }

                        millisFormula += System.currentTimeMillis() - millis;
                        calcCount++;

                    } catch (PositionException exc) {
                        newList.add(cellObj);
                        continue;
                    } catch (Throwable exc) {
                        System.err.println(exc);
                    }
                    cellObj.setDirty(false);
                    if (this.progress != null) {
                        this.progress.increment();
                    }
                    resultList.add(cellObj);
                }
                // Only rescheduled cells take part in the next pass; finished ones are held in
                // resultList.
                this.cells = newList;
            }
            if (this.progress != null) {
                this.progress.finish();
            }

            // Leftover cells could not be evaluated in a pass that made no progress; each gets the
            // value 0 and is marked clean, and the full list is restored before the exception is
            // thrown.
            if (this.cells.size() != 0) {

                // update cells with all remaining dependents filled with 0
                final int length = this.cells.size();
                for (int k = 0; k < length; k++) {
                    final Cell5 cellObj = this.cells.get(k);

                    final NumberValue evalValue = new NumberValue(0.0);
                    if (cellObj instanceof ArrayFormulaCell) {
                        CellValueCopier.writeValue((ArrayFormulaCell) cellObj, evalValue);
                    } else {
                        CellValueCopier.fillRange((FormulaCell) cellObj, evalValue);
                    }
                    cellObj.setDirty(false);
                    resultList.add(cellObj);
                }

                this.cells = resultList;
                throw new CircularReferenceException("circle reference detected");
            }
            this.cells = resultList;

            millisTotal = System.currentTimeMillis() - millisTotal;
            // Timing and count statistics go to standard output after a run that ends without
            // leftovers; nothing is printed when the list was empty.
            System.out.println("time: total " + millisTotal + ", eval " + millisFormula + "(" + (millisFormula * 100.0 / millisTotal) + "%)");
            System.out.println("count: formula " + this.cells.size() + ", schedule " + formulaCount + "(" + (formulaCount * 100.0 / this.cells.size()) + "%), eval/attempt " + calcCount + "/" + tryCount);
        }
    }

    /**
     * Like markDirtyRange without markRange, except that cells found directly from the range are
     * marked only when their tokens contain references; cells inside the range are not themselves
     * marked.
     */
    public final void markDependentsDirty(int sheetIndex, int rangeFromRow, int rangeToRow, int rangeFromCol, int rangeToCol) {
        ArrayList<Cell5> list1 = new ArrayList<Cell5>();

        // temporary stack to avoid recursion
        Stack<Cell5> stack = new Stack<Cell5>();

        final DualIndex dualIndex = this.sheet.getDualIndex();
        final int sheetId = this.sheet.getSheetId(sheetIndex);

        // unless all cells are already dirty, mark the cells with references dirty
        if (allDirty == false) {

            int count = activeCells.size();
            for (int k = 0; k < count; k++) {
                Cell5 cellObj = activeCells.get(k);
                cellObj.setDirty(true);
                stack.push(cellObj);
            }

            allDirty = true;
        }

        // get all affected formula cells
        dualIndex.addEntries(sheetId, rangeFromRow, rangeToRow, rangeFromCol, rangeToCol, list1);
        int length = list1.size();

        for (int k = 0; k < length; k++) {
            final Cell5 cellObj = list1.get(k);
            if (!cellObj.isDirty() && FormulaHelper.hasRefs(cellObj.getTokens())) {
                // mark cell recursively dirty if it has references
                cellObj.setDirty(true);
                stack.push(cellObj);
            }
        }

        list1.clear();

        // follow dependencies until we found all affected cells
        while (stack.size() > 0) {
            final Cell5 cellObj = stack.pop();
            if (cellObj instanceof ArrayFormulaCell) {
                dualIndex.addCellEntries(cellObj.getSheetId(), cellObj.getRow(), cellObj.getCol(), list1);
            } else {
                dualIndex.addEntries(cellObj.getSheetId(), cellObj.getRow(), ((FormulaCell) cellObj).getLastRow(), cellObj.getCol(), ((FormulaCell) cellObj).getLastColumn(), list1);
            }
            length = list1.size();
            for (int k = 0; k < length; k++) {
                Cell5 cell = list1.get(k);
                if (cell.isDirty()) continue;
                // we do not have to check for references, because we already now that some referenced cell is dirty
                cell.setDirty(true);
                stack.push(cell);
            }
            list1.clear();
        }
    }

    /**
     * Single-cell form: marks the cell at the position, if any, then its transitive dependents. A
     * negative sheet, row or column skips the lookup, but active cells are still marked and walked
     * on the first call after a calculation.
     */
    public final void markDependentsDirtyAt(int sheetIndex, int row, int col) {
        ArrayList<Cell5> list1 = new ArrayList<Cell5>();

        // temporary stack to avoid recursion
        Stack<Cell5> stack = new Stack<Cell5>();

        final DualIndex dualIndex = this.sheet.getDualIndex();

        // unless all cells are already dirty, mark the cells with references dirty
        if (allDirty == false) {

            int count = activeCells.size();
            for (int k = 0; k < count; k++) {
                Cell5 cellObj = activeCells.get(k);
                cellObj.setDirty(true);
                stack.push(cellObj);
            }

            allDirty = true;
        }

        // get all affected formula cells
        if ((sheetIndex >= 0) && (row >= 0) && (col >= 0)) {
            Cell5 cell1 = sheet.getCellAt(sheetIndex, row, col);
            if (cell1 != null) {
                cell1.setDirty(true);
            }

            // recursively mark all dependents dirty
            dualIndex.addCellEntries(this.sheet.getSheetId(sheetIndex), row, col, list1);

            int length = list1.size();

            for (int k = 0; k < length; k++) {
                final Cell5 cellObj = list1.get(k);
                if (!cellObj.isDirty()) {
                    cellObj.setDirty(true);
                    stack.push(cellObj);
                }
            }

            list1.clear();
        }

        // follow dependencies until we found all affected cells
        while (stack.size() > 0) {
            final Cell5 cellObj = stack.pop();
            if (cellObj instanceof ArrayFormulaCell) {
                dualIndex.addCellEntries(cellObj.getSheetId(), cellObj.getRow(), cellObj.getCol(), list1);
            } else {
                dualIndex.addEntries(cellObj.getSheetId(), cellObj.getRow(), ((FormulaCell) cellObj).getLastRow(), cellObj.getCol(), ((FormulaCell) cellObj).getLastColumn(), list1);
            }
            int length = list1.size();
            for (int k = 0; k < length; k++) {
                final Cell5 cell = list1.get(k);
                if (cell.isDirty()) continue;
                // we do not have to check for references, because we already now that some referenced cell is dirty
                cell.setDirty(true);
                stack.push(cell);
            }
            list1.clear();
        }
    }

    /**
     * Registers one formula cell: records an undo copy, collects its references through the shared
     * dependency tracker, then schedules it.
     */
    public final void addCell(Cell5 cellObj) {
        record();
        getAtom().kind = 1;
        getAtom().changedCells.add(cellObj.copy());

        final DualIndex dualIndex = this.sheet.getDualIndex();

        boolean tryBinaryList = false;

        // array formula cells may carry a binary formula
        if (cellObj instanceof ArrayFormulaCell) {
            tryBinaryList = true;
        }

        // collect all references of the cell
        if (this.dependencyTracker == null) {
            // The tracker is created once over the dual index's primary and secondary parts and
            // reused; later cells are handed to it through include.
            this.dependencyTracker = new DependencyTracker(dualIndex.getPrimary(), dualIndex.getSecondary(), cellObj);
        } else {
            this.dependencyTracker.include(cellObj);
        }

        if (tryBinaryList) {
            ArrayFormulaCell cellRange = (ArrayFormulaCell)cellObj;
            byte[] bin = cellRange.getArrayData();
            if (bin != null) {

                // find all references in binary formula
                if (this.formulaReader == null) {
                    // The reader is likewise reused, reset onto each array cell's binary data and
                    // length.
                    this.formulaReader = new PtgReader(bin, cellRange.getArrayLength());
                } else {
                    this.formulaReader.reset(bin, cellRange.getArrayLength());
                }

                final PtgReader r = formulaReader;
                final Callback2 loader = sheet;

                // iterate all cell and area references of the formula
                PtgWalker.Handler2 handler = this.dependencyTracker;
                while (r.hasRemaining()) {
                    r.readSid();

                    switch (r.ptgClass()) {
                        case 17: // range operator
                            r.skip(0L);
                            if (handler.wantsRefs()) {
                                handler.addRef();
                            }
                            break;
                        case 33: // function with fixed argument count
                            if (!handler.wantsRefs()) {
                                r.skip(2L);
                                break;
                            }
                            if (FormulaHelper.isVolatile(new FunctionToken(r).getFunctionIndex())) {
                                handler.addRef();
                            }
                            break;
                        case 34: // function with variable argument count
                            if (!handler.wantsRefs()) {
                                r.skip(3L);
                                break;
                            }
                            if (FormulaHelper.isVolatile(new VarFunctionToken(r).getFunctionIndex())) {
                                handler.addRef();
                            }
                            break;
                        case 35: { // defined name
                            final ArgList ref = loader.getFormula(new NameRefToken(r).getIndex());
                            if ((ref != null) && ref.hasArguments()) {
                                FormulaToken[] dtoks = ref.getArguments();
                                // Name definitions are shifted to this cell's row and column
                                // before walking, so relative parts resolve against the cell.
                                FormulaToken[] ftoks = FormulaHelper.shiftTokens(dtoks, cellObj.getRow(), cellObj.getCol(), loader.getSettings());
                                PtgWalker.walk(ftoks, cellObj, loader, handler);
                            }
                        } break;
                        case 36: { // cell reference
                            if (!handler.wantsCells()) {
                                r.skip(4L);
                                break;
                            }
                            final RefToken ref = new RefToken(r);
                            handler.addCellRef(cellObj.getSheetId(), ref.getRow(), ref.getColumn());
                        } break;
                        case 37: { // area reference
                            if (!handler.wantsAreas()) {
                                r.skip(8L);
                                break;
                            }
                            final AreaToken area = new AreaToken(r);
                            handler.addAreaRef(cellObj.getSheetId(), area.getFirstRow(), area.getLastRow(), area.getFirstColumn(), area.getLastColumn());
                        } break;
                        case 57: { // name with book index
                            final NameXToken xref = new NameXToken(r);

                            // only internal names are followed
                            if (loader.getExternalRef(xref.getExternSheetIndex(), xref.getNameIndex()) == null) {
                                final ArgList ref = loader.getFormula(xref.getNameIndex());
                                if ((ref != null) && ref.hasArguments()) {
                                    FormulaToken[] dtoks = ref.getArguments();
                                    FormulaToken[] ftoks = FormulaHelper.shiftTokens(dtoks, cellObj.getRow(), cellObj.getCol(), loader.getSettings());
                                    PtgWalker.walk(ftoks, cellObj, loader, handler);
                                }
                            }
                        } break;
                        case 58: { // cell reference on other sheets
                            if (!handler.wantsCells()) {
                                r.skip(6L);
                                break;
                            }
                            final Cell7 ref = new Cell7(r);
                            final Workbook4.ExternSheet info = loader.getDefinedName(ref.getExternSheetIndex());
                            // A reference is followed only when the extern sheet entry is missing
                            // or has no name.
                            if ((info == null) || (info.getName() == null) || (info.getName().length() == 0)) {
                                final Callback2.SheetRange indexRange = loader.getSheetRange(ref.getExternSheetIndex());
                                // A valid sheet range adds the cell reference once per sheet from
                                // first to last inclusive; a range whose both ends are -2 applies
                                // it to this cell's own sheet; anything else adds nothing.
                                if (indexRange != null && indexRange.isValid()) {
                                    // may have a continuous range of sheets
                                    int sheetFirst = indexRange.getFirstSheet();
                                    int sheetLast = indexRange.getLastSheet();
                                    for (int indexSheet = sheetFirst; indexSheet <= sheetLast; indexSheet++) {
                                        handler.addCellRef(loader.getSheetId(indexSheet), ref.getRow(), ref.getColumn());
                                    }
                                } else if (indexRange != null && indexRange.getFirstSheet() == indexRange.getLastSheet()
                                        && indexRange.getFirstSheet() == -2) {
                                    handler.addCellRef(cellObj.getSheetId(), ref.getRow(), ref.getColumn());
                                }
                            }
                        } break;
                        case 59: { // area reference on other sheets
                            if (!handler.wantsAreas()) {
                                r.skip(10L);
                                break;
                            }
                            final Area3dToken ref3d = new Area3dToken(r);
                            final Workbook4.ExternSheet info = loader.getDefinedName(ref3d.getExternSheetIndex());
                            if ((info == null) || (info.getName() == null) || (info.getName().length() == 0)) {
                                final Callback2.SheetRange indexRange = loader.getSheetRange(ref3d.getExternSheetIndex());
                                // Same sheet-range rules as the single-cell case, with the whole
                                // area added per sheet.
                                if (indexRange != null && indexRange.isValid()) {
                                    // may have a continuous range of sheets
                                    int sheetFirst = indexRange.getFirstSheet();
                                    int sheetLast = indexRange.getLastSheet();
                                    for (int indexSheet = sheetFirst; indexSheet <= sheetLast; indexSheet++) {
                                        handler.addAreaRef(loader.getSheetId(indexSheet), ref3d.getFirstRow(), ref3d.getLastRow(), ref3d.getFirstColumn(), ref3d.getLastColumn());
                                    }
                                } else if (indexRange != null && indexRange.getFirstSheet() == indexRange.getLastSheet()
                                        && indexRange.getFirstSheet() == -2) {
                                    handler.addAreaRef(cellObj.getSheetId(), ref3d.getFirstRow(), ref3d.getLastRow(), ref3d.getFirstColumn(), ref3d.getLastColumn());
                                }
                            }
                        } break;

                        // Other tokens are skipped whole.
                        default: r.skipPtg();
                    }
                }
            } else {
                // Array cells without binary data fall back to the token walk below.
                tryBinaryList = false;
            }
        }

        if (!tryBinaryList) {
            final FormulaToken[] tokens = cellObj.getTokens();
            // A cell without tokens returns here, so it is put into neither cells nor activeCells.
            if (tokens == null) {
                return;
            }

            PtgWalker.walk(tokens, cellObj, this.sheet, this.dependencyTracker);
        }

        // add recalculatable cell
        this.cells.add(cellObj);
        // The tracker's active flag decides whether the cell joins activeCells.
        if (this.dependencyTracker.isActive()) {
            this.activeCells.add(cellObj);
        }
    }

    /**
     * Removes every scheduled cell inside the range on the given sheet, recording copies for undo
     * and dropping each from the dual index; active cells are filtered by the same bounds in a
     * second pass.
     */
    public final void removeCellsInRange(int sheetIndex, int rowFirst, int rowLast, int colFirst, int colLast) {
        record();
        getAtom().kind = 2;

        // find all formula cells that are effected, because they will be removed
        int index = this.sheet.getSheetId(sheetIndex);

        // remove recalculatable cells
        Iterator<Cell5> iter = this.cells.iterator();
        while (iter.hasNext()) {
            final Cell5 cellObj = iter.next();
            if ((cellObj.getSheetId() != index)
                    || (cellObj.getRow() < rowFirst) || (cellObj.getRow() > rowLast)
                    || (cellObj.getCol() < colFirst) || (cellObj.getCol() > colLast)) continue;
            getAtom().changedCells.add(cellObj.copy());
            iter.remove();
            this.sheet.getDualIndex().remove(cellObj, this.sheet);
        }
        // remove active cells
        Iterator<Cell5> iterActive = this.activeCells.iterator();
        while (iterActive.hasNext()) {
            var cellObj = iterActive.next();
            if ((cellObj.getSheetId() == index)
                    && (cellObj.getRow() >= rowFirst) && (cellObj.getRow() <= rowLast)
                    && (cellObj.getCol() >= colFirst) && (cellObj.getCol() <= colLast)) {
                iterActive.remove();
            }
        }
    }

    /**
     * Matches by sheet id, row and column rather than identity, so every scheduled or active cell
     * at that position goes, duplicates included; the dual index removal uses the given cell.
     */
    public final void removeCell(Cell5 cellObj) {
        record();
        getAtom().kind = 2;
        getAtom().changedCells.add(cellObj.copy());

        // remove recalculatable cells
        var iter = this.cells.iterator();
        while (iter.hasNext()) {
            final Cell5 other = iter.next();
            if ((other.getSheetId() == cellObj.getSheetId())
                    && (other.getRow() == cellObj.getRow())
                    && (other.getCol() == cellObj.getCol())) {
                iter.remove();
            }
        }
        // remove active cells
        var iterActive = this.activeCells.iterator();
        while (iterActive.hasNext()) {
            final Cell5 other = iterActive.next();
            if ((other.getSheetId() == cellObj.getSheetId())
                    && (other.getRow() == cellObj.getRow())
                    && (other.getCol() == cellObj.getCol())) {
                iterActive.remove();
            }
        }

        this.sheet.getDualIndex().remove(cellObj, this.sheet);
    }

    @Override
    public final void beforeApply(final boolean undo) {
        // On undo the entry is replayed here, before the shared undo step; on redo it is replayed
        // afterwards, in afterApply.
        if (undo) {
            applyUndo(undo, getAtom());
        }
    }

    @Override
    public final void afterApply(final boolean undo) {
        if (!undo) {
            applyUndo(undo, getAtom());
        }
    }
}
