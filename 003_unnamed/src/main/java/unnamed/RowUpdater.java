/*
 * Registers and unregisters a formula cell under each single-cell reference its tokens make, keyed
 * by sheet layer, row and column. Forward walks add the cell for each type 36 reference on its own
 * sheet and for each type 58 reference over that reference's sheet range. Type 35 tokens and type
 * 57 tokens that are not external are resolved to the name's formula, shifted to the cell's
 * position and walked recursively. Backward walks follow the same steps with replace, which
 * removes the entries, so both walks must see the same tokens and callback state. Tokens of other
 * types are skipped.
 */
package unnamed;

public final class RowUpdater extends LayeredRowIndex<Cell5> {
    private void applyForwardOps(FormulaToken[] ops, Cell5 cell, Callback2 callback) {
        int i = 0;
        int length = ops.length;
        do {
            if (i >= length) {
                return;
            }
            FormulaToken token = ops[i];
            switch (token.getType()) {
                // The name is walked only when getExternalRef returns null; names that resolve to
                // an external reference add nothing.
                case 57: {
                    NameXToken cellRef = (NameXToken)token;
                    Workbook4.ExternalReference externalRef = callback.getExternalRef(cellRef.getExternSheetIndex(), cellRef.getNameIndex());
                    if (externalRef == null) {
                        ArgList sheetRef = callback.getFormula(cellRef.getNameIndex());
                        if (sheetRef == null) break;
                        if (sheetRef.hasArguments()) {
                            FormulaToken[] ops2 = sheetRef.getArguments();
                            // Shifting by the cell's row and column makes relative references
                            // inside the name resolve against this cell.
                            ops2 = FormulaHelper.shiftTokens(ops2, cell.getRow(), cell.getCol(), callback.getSettings());
                            this.applyForwardOps(ops2, cell, callback);
                        }
                    }
                    break;
                }
                // A name token with no formula, or a formula without arguments, adds nothing.
                case 35: {
                    NameRefToken nameRef = (NameRefToken)token;
                    ArgList sheetRef = callback.getFormula(nameRef.getIndex());
                    if (sheetRef == null) break;
                    if (!sheetRef.hasArguments()) break;
                    FormulaToken[] ops2 = sheetRef.getArguments();
                    ops2 = FormulaHelper.shiftTokens(ops2, cell.getRow(), cell.getCol(), callback.getSettings());
                    this.applyForwardOps(ops2, cell, callback);
                    break;
                }
                case 58: {
                    Cell7 cellName = (Cell7)token;
                    Workbook4.ExternSheet name = callback.getDefinedName(cellName.getExternSheetIndex());
                    // Any type 58 token whose extern sheet entry has a non-empty name is skipped
                    // here.
                    if (name != null && name.getName() != null && name.getName().length() != 0) break;
                    Callback2.SheetRange sr = callback.getSheetRange(cellName.getExternSheetIndex());
                    // Each sheet index from first to last inclusive is mapped to a layer by
                    // getSheetId, so a range of sheets 2 to 4 adds the cell three times.
                    if (sr != null && sr.isValid()) {
                        int sb = sr.getFirstSheet();
                        int se = sr.getLastSheet();
                        int s = sb;
                        while (s <= se) {
                            this.add(callback.getSheetId(s), cellName.getRow(), cellName.getColumn(), cell);
                            ++s;
                        }
                        break;
                    }
                    // -2 on both ends refers to the cell's own sheet
                    if (sr == null || sr.getFirstSheet() != sr.getLastSheet() || sr.getFirstSheet() != -2) break;
                    this.add(cell.getSheetId(), cellName.getRow(), cellName.getColumn(), cell);
                    break;
                }
                // Last case in the switch, so no break is needed.
                case 36: {
                    RefToken cellRef = (RefToken)token;
                    this.add(cell.getSheetId(), cellRef.getRow(), cellRef.getColumn(), cell);
                }
            }
            ++i;
        } while (true);
    }

    /**
     * Mirrors applyForwardOps step for step; each replace removes the entry an earlier forward
     * walk added, and the asserts fail, when enabled, if that entry is not there.
     */
    private void applyBackwardOps(FormulaToken[] ops, Cell5 cell, Callback2 callback) {
        int i = 0;
        int length = ops.length;
        do {
            if (i >= length) {
                return;
            }
            FormulaToken token = ops[i];
            switch (token.getType()) {
                case 57: {
                    NameXToken cellRef = (NameXToken)token;
                    Workbook4.ExternalReference externalRef = callback.getExternalRef(cellRef.getExternSheetIndex(), cellRef.getNameIndex());
                    if (externalRef == null) {
                        ArgList sheetRef = callback.getFormula(cellRef.getNameIndex());
                        if (sheetRef == null) break;
                        if (sheetRef.hasArguments()) {
                            FormulaToken[] ops2 = sheetRef.getArguments();
                            ops2 = FormulaHelper.shiftTokens(ops2, cell.getRow(), cell.getCol(), callback.getSettings());
                            this.applyBackwardOps(ops2, cell, callback);
                        }
                    }
                    break;
                }
                case 35: {
                    NameRefToken nameRef = (NameRefToken)token;
                    ArgList sheetRef = callback.getFormula(nameRef.getIndex());
                    if (sheetRef == null) break;
                    if (!sheetRef.hasArguments()) break;
                    FormulaToken[] ops2 = sheetRef.getArguments();
                    ops2 = FormulaHelper.shiftTokens(ops2, cell.getRow(), cell.getCol(), callback.getSettings());
                    this.applyBackwardOps(ops2, cell, callback);
                    break;
                }
                case 58: {
                    Cell7 cellName = (Cell7)token;
                    Workbook4.ExternSheet name = callback.getDefinedName(cellName.getExternSheetIndex());
                    if (name != null && name.getName() != null && name.getName().length() != 0) break;
                    Callback2.SheetRange sr = callback.getSheetRange(cellName.getExternSheetIndex());
                    if (sr != null && sr.isValid()) {
                        int sb = sr.getFirstSheet();
                        int se = sr.getLastSheet();
                        int s = sb;
                        while (s <= se) {
                            // replace returns the removed item, which should be non-null if the
                            // forward walk ran with the same inputs.
                            Cell5 oldCell = this.replace(callback.getSheetId(s), cellName.getRow(), cellName.getColumn(), cell);
                            assert (oldCell != null);
                            ++s;
                        }
                        break;
                    }
                    // -2 on both ends refers to the cell's own sheet
                    if (sr == null || sr.getFirstSheet() != sr.getLastSheet() || sr.getFirstSheet() != -2) break;
                    Cell5 oldCell = this.replace(cell.getSheetId(), cellName.getRow(), cellName.getColumn(), cell);
                    assert (oldCell != null);
                    break;
                }
                case 36: {
                    RefToken cellRef = (RefToken)token;
                    Cell5 oldCell = this.replace(cell.getSheetId(), cellRef.getRow(), cellRef.getColumn(), cell);
                    assert (oldCell != null);
                }
            }
            ++i;
        } while (true);
    }

    /**
     * Indexes the cell under every reference in its own tokens.
     */
    public final void applyForward(Cell5 cell, Callback2 callback) {
        FormulaToken[] ops = cell.getTokens();
        this.applyForwardOps(ops, cell, callback);
    }

    /**
     * Removes what applyForward indexed for the same cell.
     */
    public final void applyBackward(Cell5 cell, Callback2 callback) {
        FormulaToken[] ops = cell.getTokens();
        this.applyBackwardOps(ops, cell, callback);
    }
}
