/*
 * Builds a FormulaCalculator over a WorkbookView of the workbook and keeps it in step with the
 * workbook's formula cells. Registration happens once: either init scans every cell of every
 * sheet, or initFast reads the values queued on each sheet during loading. The shared initialized
 * flag lets only the first of the two do any work. The mark methods and clearMarks run init on
 * demand before forwarding, while the register, unregister and link methods forward at once. Cells
 * whose formula or range starts at their own position become CellRef3, and the other collected
 * cells become SheetCell.
 */
package unnamed;

// Registers the formula cells of a workbook with the formula calculator
// and forwards dirty marks to it, logging how long each step takes.

public final class ChainCalculator {
    /**
     * Works like markRectCalc but calls markDirtyRange and passes asFree through; it prints the
     * timing under the same label.
     */
    public void markRectChecked (int chainLink, int rL, int cL, int rU, int cU, boolean asFree) {
        if (!initialized) {
            init ();
        }

        long startCount = System.currentTimeMillis ();

        markCalculator.markDirtyRange (chainLink, rL, cL, rU, cU, asFree);

        long endCount = System.currentTimeMillis ();

        System.out.println ("mark rect calc " + (endCount - startCount) + " ms");
    }

    /**
     * Set by init or initFast on their first run and never reset, so the workbook is registered at
     * most once per instance.
     */
    boolean initialized = false;

    /**
     * Registers the cell at row xL and column xU of sheet yL. Value types 1 and 3 become a
     * SheetCell. Type 2 is a formula, registered as CellRef3 only when its single reference token
     * points at this same cell. Every other type is ignored.
     */
    public void addChainLink (int yL, int xL, int xU) {
        // Both pooled objects are recycled in the finally block, whichever path is taken.
        CellRecord cell = ObjectPools.recordPool.obtain ();
        CellValue2 value = ObjectPools.cellValuePool.obtain();

        try {
            Sheet sheet = board.getSheet (yL);

            sheet.storeCell (xL, xU, cell);

            if (cell.valueType != 1 &&
                    cell.valueType != 3) {

                if (cell.valueType == 2) {
                    IdRegistry ids = sheet.getSharedStrings ();

                    ids.readValue (cell.id, value);

                    byte[] chars = value.getData ();

                    // Only a formula made of a single cell reference is registered
                    FormulaToken[] tokens = FormulaToken.readTokens (value.getRowIndex (), chars);
                    // With assertions enabled, a formula of any other shape fails here; without
                    // them, the if below skips it.
                    assert (tokens.length == 1 && tokens[0].getType () == 1) ;

                    if (tokens.length == 1 && tokens[0].getType () == 1) {
                        CellPiece ref = (CellPiece) tokens[0];

                        if (xL == ref.getRow () &&
                                xU == ref.getColumn ()) {

                            CellRef3 referenceTo = new CellRef3 (xL, xU, sheet);

                            markCalculator.addCell (referenceTo);
                        }
                    }
                }
            }

            else {
                SheetCell entry = new SheetCell (xL, xU, sheet);

                markCalculator.addCell (entry);
            }
        }

        finally {
            ObjectPools.recordPool.recycle(cell);
            ObjectPools.cellValuePool.recycle(value);
        }
    }

    /**
     * Mirror of addChainLink that removes instead of adds. A fresh CellRef3 equals the one added
     * earlier, because CellRef3 equality compares only the sheet, row and column.
     */
    public void removeChainLink (int yL, int xL, int xU) {

        CellRecord cell = ObjectPools.recordPool.obtain ();
        CellValue2 value = ObjectPools.cellValuePool.obtain();

        try {
            Sheet sheet = board.getSheet (yL);

            sheet.storeCell (xL, xU, cell);

            if (cell.valueType != 1 &&
                    cell.valueType != 3) {

                if (cell.valueType == 2) {
                    IdRegistry ids = sheet.getSharedStrings ();

                    ids.readValue (cell.id, value);

                    byte[] chars = value.getData ();

                    // Only a formula made of a single cell reference is unregistered
                    FormulaToken[] tokens = FormulaToken.readTokens (value.getRowIndex (), chars);
                    assert (tokens.length == 1 && tokens[0].getType () == 1) ;

                    if (tokens.length == 1 && tokens[0].getType () == 1) {
                        CellPiece ref = (CellPiece) tokens[0];

                        if (xL == ref.getRow () &&
                                xU == ref.getColumn ()) {

                            CellRef3 referenceTo = new CellRef3 (xL, xU, sheet);

                            markCalculator.removeCell (referenceTo);
                        }
                    }
                }
            }

            else {
                SheetCell entry = new SheetCell (xL, xU, sheet);

                markCalculator.removeCell (entry);
            }
        }

        finally {
            ObjectPools.recordPool.recycle(cell);
            ObjectPools.cellValuePool.recycle(value);
        }
    }

    /**
     * Registers cells from each sheet's pendingValues list and then drops the list, so it depends
     * on the lists filled during loading and cannot be repeated. Setting initialized first also
     * stops a later init from scanning the sheets.
     */
    public void initFast () {
        if (!initialized) {
            initialized = true;

            long start = System.currentTimeMillis ();

            // Registers the pending values collected while the sheets were loaded

            int sheetCount = board.getSheetCount ();

            for (int c = 0; c < sheetCount; c += 1) {
                Sheet sheet = board.getSheet (c);

                for (ChainNode entry : sheet.pendingValues) {
                    CellAddress range = entry.getFormula ().getRangeInfo ();

                    // An entry with a range that is not shared is registered only at the range's
                    // anchor cell and skipped at the other cells; all other entries fall through
                    // to a SheetCell.
                    if (range != null && !entry.isShared ()) {
                        // Only the anchor cell of the range is registered
                        if (range.getRow () == entry.getRow () &&
                                range.getColumn () == entry.getColumn ()) {

                            CellRef3 referenceTo = new CellRef3 (entry.getRow (),
                                    entry.getColumn (),
                                    sheet);

                            markCalculator.addCell (referenceTo);
                        }

                        continue;
                    }

                    SheetCell entryLink = new SheetCell (entry.getRow (),
                            entry.getColumn (),
                            sheet);

                    markCalculator.addCell (entryLink);
                }

                // A later call finds initialized set and never reads this list again.
                sheet.pendingValues = null;
            }

            long end = System.currentTimeMillis ();

            System.out.println ("calc chain fast init: " + (end - start) + " ms");
        }
    }

    /**
     * Runs lazy initialization, then forwards the sheet index and the four bounds unchanged to
     * markRangeDirty and prints the elapsed time.
     */
    public void markRectCalc (int chainLink, int rL, int cL, int rU, int cU) {
        if (!initialized) {
            init ();
        }

        long startCount = System.currentTimeMillis ();

        markCalculator.markRangeDirty (chainLink, rL, cL, rU, cU);

        long endCount = System.currentTimeMillis ();

        System.out.println ("mark rect calc " + (endCount - startCount) + " ms");
    }

    public void markAll () {
        if (!initialized) {
            init ();
        }

        long start = System.currentTimeMillis ();

        markCalculator.markAllDirty ();

        long end = System.currentTimeMillis ();

        System.out.println ("mark all calc " + (end - start) + " ms");
    }

    /**
     * Runs calculateAll after lazy initialization; unlike the other mark calls, it prints no
     * timing.
     */
    public void clearMarks () {
        if (!initialized) {
            init ();
        }

        markCalculator.calculateAll ();
    }

    /**
     * Forwards the cell directly and does not trigger init.
     */
    public void addLink (Cell5 adjustedCell) {
        markCalculator.addCell (adjustedCell);
    }

    public void removeLink (Cell5 adjustedCell) {
        markCalculator.removeCell (adjustedCell);
    }

    /**
     * Forwards the five values unchanged; unlike the mark methods, it does not run init first.
     */
    public void registerRect (int cN, int cO, int cP, int cQ, int cR) {
        long startTm = System.currentTimeMillis ();

        markCalculator.addCellsInRange (cN, cO, cP, cQ, cR);

        long endTm = System.currentTimeMillis ();

        System.out.println ("register rect fmls " + (endTm - startTm) + " ms");
    }

    public void markCalc (int sheet, int rX, int iX) {
        if (!initialized) {
            init ();
        }

        long start = System.currentTimeMillis ();

        markCalculator.markDependentsDirtyAt (sheet, rX, iX);

        long end = System.currentTimeMillis ();

        System.out.println ("mark calc " + (end - start) + " milliseconds");
    }

    public void unregisterRect (int oL, int yL, int xL, int yU, int xU) {
        long startInit = System.currentTimeMillis ();

        markCalculator.removeCellsInRange (oL, yL, xL, yU, xU);
        long endInit = System.currentTimeMillis ();

        System.out.println ("unregister rect fmls " + (endInit - startInit) + " ms");
    }

    /**
     * Each helper is built on the one before: the view wraps the workbook, the copier uses the
     * view, and the calculator uses both, so these lines must stay in this order.
     */
    public ChainCalculator (Workbook2 workbook) {
        board = workbook;

        chainIndex = new WorkbookView (workbook);
        lookup = new CellValueCopier (chainIndex);
        markCalculator = new FormulaCalculator (lookup, chainIndex);
    }

    /**
     * Scans every sheet over rows 0 to 65535 and columns 0 to 255 and registers cells whose id has
     * type 2. One CellValue2 is reused for every formula it reads.
     */
    public void init () {
        if (!initialized) {
            initialized = true;

            long start = System.currentTimeMillis ();

            // Walks every cell of every sheet
            CellValue2 value = new CellValue2 ();

            int cCount = board.getSheetCount ();

            for (int chainLink = 0; chainLink < cCount; chainLink += 1) {
                Sheet sheet = board.getSheet (chainLink);
                IdRegistry ids = sheet.getSharedStrings ();

                Sheet.CellIterator iterator = sheet.iterateCells (0,
                        65535,
                        0,
                        255);

                while (iterator.hasNext ()) {
                    iterator.advance ();

                    CellRecord cell = iterator.getCell ();

                    // Cells whose id has any other type are not registered.
                    if (IdRegistry.typeOf (cell.id) == 2) {
                        if (cell.valueType == 2) {

                            ids.readValue (cell.id, value);

                            PtgReader buffer = new PtgReader (value.getData ());

                            FormulaToken[] arr = FormulaToken.readTokens (value.getRowIndex (), buffer);
                            // The first token is taken as a cell reference. When it points at this
                            // cell, the cell is registered as CellRef3; otherwise it is not
                            // registered at all.
                            CellPiece ref = (CellPiece) arr[0];

                            if (ref.getRow () == iterator.getRow () &&
                                    ref.getColumn () == iterator.getColumn ()) {

                                CellRef3 referenceTo = new CellRef3 (iterator.getRow (),
                                        iterator.getColumn (),
                                        sheet);

                                markCalculator.addCell (referenceTo);
                            }
                        }

                        else {
                            SheetCell entry = new SheetCell (iterator.getRow (),
                                    iterator.getColumn (),
                                    sheet);

                            markCalculator.addCell (entry);
                        }
                    }
                }

                // The pending values are dropped here as in initFast, since the full scan has
                // already registered the cells.
                sheet.pendingValues = null;
            }

            long end = System.currentTimeMillis ();

            System.out.println ("calc chain normal init: " + (end - start) + " ms");
        }
    }

    /**
     * Forwards the five values to markDependentsDirty after lazy initialization and prints the
     * time.
     */
    public void markSubtotal (int cN, int cO, int cP, int cQ, int cR) {
        if (!initialized) {
            init ();
        }

        long start = System.currentTimeMillis ();

        markCalculator.markDependentsDirty (cN, cO, cP, cQ, cR);

        long end = System.currentTimeMillis ();

        System.out.println ("mark subtotal calc " + (end - start) + " milliseconds");
    }

    /**
     * All four fields are set once in the constructor; board supplies the sheets for every
     * registration path.
     */
    final Workbook2 board;

    final WorkbookView chainIndex;
    final CellValueCopier lookup;
    final FormulaCalculator markCalculator;

}
