/*
 * Registers and unregisters a formula cell under each area reference its tokens make, by sheet
 * layer and rectangle. Forward walks add the cell for each type 37 area on its own sheet and for
 * each type 59 area over that reference's sheet range; type 35 tokens and type 57 tokens that are
 * not external are resolved to the name's formula, shifted to the cell's position and walked
 * recursively. Backward walks repeat the same steps with replace, which removes the entries. Rows
 * are passed as the x bounds and columns as the y bounds, so the layer folds into the column.
 */
package unnamed;

public final class SquareUpdater extends LayeredSpatialIndex<Cell5> {
    private void applyForwardOps(FormulaToken[] ops, Cell5 cell, Callback2 callback) {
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
                    // A name that resolves to an external reference adds nothing.
                    if (externalRef != null) break;
                    ArgList sheetRef = callback.getFormula(cellRef.getNameIndex());
                    if (sheetRef == null) break;
                    if (!sheetRef.hasArguments()) break;
                    FormulaToken[] ops2 = sheetRef.getArguments();
                    // Shifting by the cell's row and column makes relative references inside the
                    // name resolve against this cell.
                    ops2 = FormulaHelper.shiftTokens(ops2, cell.getRow(), cell.getCol(), callback.getSettings());
                    this.applyForwardOps(ops2, cell, callback);
                    break;
                }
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
                case 37: {
                    AreaToken areaRef = (AreaToken)token;
                    // A one-row area (first row equals last row) becomes a line on x; a one-column
                    // area becomes a line on y; larger ones go to the area tree.
                    this.add(cell.getSheetId(), areaRef.getFirstRow(), areaRef.getLastRow(), areaRef.getFirstColumn(), areaRef.getLastColumn(), cell);
                    break;
                }
                case 59: {
                    Area3dToken areaName = (Area3dToken)token;
                    Workbook4.ExternSheet name = callback.getDefinedName(areaName.getExternSheetIndex());
                    // Any type 59 token whose extern sheet entry has a non-empty name is skipped.
                    if (name != null && name.getName() != null && name.getName().length() != 0) break;
                    Callback2.SheetRange sr = callback.getSheetRange(areaName.getExternSheetIndex());
                    // The area is added once per sheet from first to last inclusive, each sheet
                    // index mapped to a layer by getSheetId.
                    if (sr != null && sr.isValid()) {
                        int sb = sr.getFirstSheet();
                        int se = sr.getLastSheet();
                        int s = sb;
                        while (s <= se) {
                            this.add(callback.getSheetId(s), areaName.getFirstRow(), areaName.getLastRow(), areaName.getFirstColumn(), areaName.getLastColumn(), cell);
                            ++s;
                        }
                        break;
                    }
                    // -2 on both ends refers to the cell's own sheet
                    if (sr == null || sr.getFirstSheet() != sr.getLastSheet() || sr.getFirstSheet() != -2) break;
                    this.add(cell.getSheetId(), areaName.getFirstRow(), areaName.getLastRow(), areaName.getFirstColumn(), areaName.getLastColumn(), cell);
                }
            }
            ++i;
        } while (true);
    }

    /**
     * Mirrors applyForwardOps step for step; unlike the row version, the values returned by
     * replace are not checked.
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
                    if (externalRef != null) break;
                    ArgList sheetRef = callback.getFormula(cellRef.getNameIndex());
                    if (sheetRef == null) break;
                    if (!sheetRef.hasArguments()) break;
                    FormulaToken[] ops2 = sheetRef.getArguments();
                    ops2 = FormulaHelper.shiftTokens(ops2, cell.getRow(), cell.getCol(), callback.getSettings());
                    this.applyBackwardOps(ops2, cell, callback);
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
                case 37: {
                    AreaToken areaRef = (AreaToken)token;
                    // Bounds are passed in the same order as in add, so the removal reaches the
                    // same structure and key.
                    this.replace(cell.getSheetId(), areaRef.getFirstRow(), areaRef.getLastRow(), areaRef.getFirstColumn(), areaRef.getLastColumn(), cell);
                    break;
                }
                case 59: {
                    Area3dToken areaName = (Area3dToken)token;
                    Workbook4.ExternSheet name = callback.getDefinedName(areaName.getExternSheetIndex());
                    if (name != null && name.getName() != null && name.getName().length() != 0) break;
                    Callback2.SheetRange sr = callback.getSheetRange(areaName.getExternSheetIndex());
                    if (sr != null && sr.isValid()) {
                        int sb = sr.getFirstSheet();
                        int se = sr.getLastSheet();
                        int s = sb;
                        while (s <= se) {
                            this.replace(callback.getSheetId(s), areaName.getFirstRow(), areaName.getLastRow(), areaName.getFirstColumn(), areaName.getLastColumn(), cell);
                            ++s;
                        }
                        break;
                    }
                    // -2 on both ends refers to the cell's own sheet
                    if (sr == null || sr.getFirstSheet() != sr.getLastSheet() || sr.getFirstSheet() != -2) break;
                    this.replace(cell.getSheetId(), areaName.getFirstRow(), areaName.getLastRow(), areaName.getFirstColumn(), areaName.getLastColumn(), cell);
                }
            }
            ++i;
        } while (true);
    }

    /**
     * Indexes the cell under every area its own tokens reference.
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
