/*
 * Formula cell handle that names a cell by sheet, row and column. It reads and writes the cell's
 * tokens, flag and values through SheetCell static helpers and the table returned by the sheet's
 * getMergeTable. The tokens and the last row and column are loaded on first request and cached in
 * the instance, and copies carry those caches with them. setTokens writes new tokens back by
 * adding the cell's range again with encoded instructions.
 */
package unnamed;

public class CellRef3 implements FormulaCell {
    @Override
    public int getLastRow () {
        if (cachedRow < 0) {
            loadCache ();
        }

        return cachedRow;
    }

    @Override
    public int getLastColumn () {
        if (cachedCol < 0) {
            loadCache ();
        }

        return cachedCol;
    }

    /**
     * Looks up the range that holds this cell. When none is found, both caches stay -1, so
     * getLastRow and getLastColumn return -1 and repeat the lookup on every call.
     */
    private void loadCache () {
        if (cachedRow < 0) {
            CellRangeTracker.RangeEntry entry = column.getMergeTable ().findRange (row, (short) col, false);

            if (entry != null) {
                cachedRow = entry.lastRow;
                cachedCol = entry.lastCol;
            }
        }
    }

    /**
     * The value setters write to the row and column passed in, on this cell's sheet, not to this
     * cell's own position.
     */
    @Override
    public final void setStringValue (int cN, int cO, String cP) {
        SheetCell.setStringValue (column, cN, cO, cP);
    }

    /**
     * Stores the dirty state as the sheet's locked flag at this cell; isDirty reads the same flag.
     */
    @Override
    public final void setDirty (boolean cN) {
        SheetCell.setLockedFlag (column, row, col, cN);
    }

    @Override
    public final void setNumberValue (int cN, int cO, double cP) {
        SheetCell.setDoubleValue (column, cN, cO, cP);
    }

    @Override
    public final void setErrorValue (int cN, int cO, byte cP) {
        SheetCell.setByteValue (column, cN, cO, cP);
    }

    @Override
    public final void setBooleanValue (int cN, int cO, boolean cP) {
        SheetCell.setBooleanValue (column, cN, cO, cP);
    }

    public CellRef3 (int cN, int cO, Sheet cP) {
        row = cN;
        col = cO;
        column = cP;
    }

    @Override
    public int getSheetIndex () {
        return column.getSheetIndex ();
    }

    @Override
    public int getSheetId () {
        return column.getUid ();
    }

    @Override
    public int getRow () {
        return row;
    }

    @Override
    public int getCol () {
        return col;
    }

    @Override
    public final boolean isDirty () {
        return SheetCell.isLockedAt (column, row, col);
    }

    /**
     * Resolved once, with flags false and true, and then reused until setTokens replaces the
     * array.
     */
    @Override
    public final FormulaToken[] getTokens () {
        if (cells == null) {
            cells = SheetCell.resolveTokensWithFlags (column, row, col, false, true);
        }

        return cells;
    }

    @Override
    public final Cell5 copy () {
        return copyRef ();
    }

    /**
     * Caches the new tokens and then swaps the cell's range entry. The found entry is passed to
     * addRangeTo, and a range with the same bounds is added carrying the encoded instructions. The
     * cached last row and column are left unchanged.
     */
    public final void setTokens (FormulaToken[] newTokens) {
        cells = newTokens;

        InstructionBytes instructions = InstructionBytes.fromInstructions (newTokens);

        CellRangeTracker.RangeEntry mergeEntry = column.getMergeTable ().findRange (row,
                col,
                false);

        // The cell must lie inside a range of the table, because the entry's bounds are read
        // below.
        assert (mergeEntry != null) ;

        column.getMergeTable ().addRangeTo (mergeEntry, false);

        column.getMergeTable ().addRange (mergeEntry.firstRow,
                mergeEntry.lastRow,
                mergeEntry.firstCol,
                mergeEntry.lastCol,
                instructions);
    }

    /**
     * Two instances are equal when they refer to the same Sheet object and the same row and
     * column; cached tokens and bounds are ignored.
     */
    @Override
    public boolean equals (Object o) {
        boolean returner = false;

        if (o instanceof CellRef3) {
            CellRef3 testValue = (CellRef3) o;

            if (testValue.column == column
                    && testValue.row == row
                    && testValue.col == col) {

                returner = true;
            }
        }

        return returner;
    }

    /**
     * Resolves the tokens first, so the copy shares the same token array and cached bounds instead
     * of resolving them again.
     */
    private CellRef3 copyRef () {
        CellRef3 entryCopy = new CellRef3 (row, col, column);

        if (cells == null) {
            getTokens ();
        }

        entryCopy.cells = cells;
        entryCopy.cachedRow = cachedRow;
        entryCopy.cachedCol = cachedCol;

        return entryCopy;
    }

    /**
     * Shift binds tighter than XOR. Sheet index 1, row 2 and column 3 give 256 ^ 131072 ^ 3 =
     * 131331.
     */
    @Override
    public int hashCode () {
        return column.getSheetIndex () << 8 ^ row << 16 ^ col;
    }

    /**
     * Returns a fresh instance from copyRef; Object.clone is not called, so
     * CloneNotSupportedException is never thrown here.
     */
    @Override
    public Object clone () throws CloneNotSupportedException {
        return copyRef ();
    }

    /**
     * -1 marks the range bounds as not yet loaded.
     */
    int cachedRow = -1;
    int cachedCol = -1;

    FormulaToken[] cells = null;

    final int row;
    final int col;
    final Sheet column;

}
