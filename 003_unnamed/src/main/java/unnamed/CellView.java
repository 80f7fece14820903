/*
 * Read-only view of one stored cell record on a sheet that answers type, value and flag queries
 * through the sheet's IdRegistry. When the record's id is of type 2, each value getter first reads
 * the stored value for that id and then queries the registry with the value's tag. Otherwise it
 * queries with the id directly. The row and column given to the constructor are only reported back
 * and are never used for a lookup.
 */
package unnamed;

public final class CellView implements Cell6 {

    /**
     * Type 0 is never flagged. Type 2 follows a formula made of exactly one cell reference and
     * returns the locked flag taken from the last byte of the referenced cell's id; any other
     * formula falls through and yields false. All other types read the flag from the last byte of
     * this record's own id.
     */
    @Override
    public boolean isDirty () {

        boolean find = false;

        if (cellRef.valueType == 0) {
            find = false;
        }

        // A single cell reference takes the flag of the referenced cell
        else if (cellRef.valueType == 2) {

            // The pooled objects are returned in the finally block, even when the flag is returned
            // early from inside the try.
            CellValue2 value = ObjectPools.cellValuePool.obtain();
            CellRecord cell = ObjectPools.recordPool.obtain ();

            try {
                IdRegistry ids = column.getSharedStrings ();

                ids.readValue (cellRef.id, value);

                PtgReader buffer = new PtgReader (value.getData ());
                FormulaToken[] tokens = FormulaToken.readTokens (value.getRowIndex (), buffer);

                if (tokens.length == 1 && tokens[0] instanceof CellPiece) {
                    CellPiece token = (CellPiece) tokens[0];

                    // After storeCell, the pooled record's id is read to get the referenced cell's
                    // flag.
                    column.storeCell (token.getRow (), token.getColumn (), cell);

                    int cellValue = ids.lastByteOf (cell.id);

                    return SheetCell.LOCKED_FLAG.isSet (cellValue);
                }
            }

            finally {
                ObjectPools.cellValuePool.recycle(value);
                ObjectPools.recordPool.recycle(cell);
            }
        }

        else {
            IdRegistry sharedRef = column.getSharedStrings ();

            int cellValue = sharedRef.lastByteOf (cellRef.id);

            find = SheetCell.LOCKED_FLAG.isSet (cellValue);
        }

        return find;
    }

    /**
     * For an id of type 2, the stored value's tag decides the result: tag 0 gives 3, and any other
     * tag gives the type of that tag. Other ids give their own type, so an id of type 1 returns 1.
     */
    @Override
    public int asInt () {
        int status = IdRegistry.typeOf (cellRef.id);

        CellValue2 valueRef = null;
        IdRegistry ids = null;

        if (status == 2) {
            // A fresh CellValue2 is allocated here and in the other value getters, unlike the
            // pooled objects in isDirty.
            valueRef = new CellValue2 ();
            ids = column.getSharedStrings ();

            ids.readValue (cellRef.id, valueRef);

            status = valueRef.getTag ();

            if (status == 0) {
                status = 3;
            }

            else {
                status = IdRegistry.typeOf (status);
            }
        }

        return status;
    }

    @Override
    public double asDouble () {
        // Zero is only the starting value; both branches overwrite it.
        double returnVal = 0;

        if (IdRegistry.typeOf (cellRef.id) == 2) {
            CellValue2 value = new CellValue2 ();

            column.getSharedStrings ().readValue (cellRef.id, value);

            // Get double value of the referenced value
            returnVal = column.getSharedStrings ().doubleOf (value.getTag ());
        }

        else {
            returnVal = column.getSharedStrings ().doubleOf (cellRef.id);
        }

        return returnVal;
    }

    @Override
    public String asString () {
        String findStr = null;

        if (IdRegistry.typeOf (cellRef.id) == 2) {
            CellValue2 value = new CellValue2 ();

            column.getSharedStrings ().readValue (cellRef.id, value);

            // Get string value of the referenced value
            findStr = column.getSharedStrings ().stringOf (value.getTag ());
        }

        else {
            findStr = column.getSharedStrings ().stringOf (cellRef.id);
        }

        return findStr;
    }

    @Override
    public final boolean getBooleanValue () {
        boolean find = false;

        if (IdRegistry.typeOf (cellRef.id) == 2) {
            CellValue2 value = new CellValue2 ();

            column.getSharedStrings ().readValue (cellRef.id, value);

            find = column.getSharedStrings ().isDefaultId (value.getTag ());
        }

        else {
            find = column.getSharedStrings ().isDefaultId (cellRef.id);
        }

        return find;
    }

    @Override
    public final byte asByte () {
        byte find = 0;

        if (IdRegistry.typeOf (cellRef.id) == 2) {
            CellValue2 value = new CellValue2 ();

            column.getSharedStrings ().readValue (cellRef.id, value);

            find = column.getSharedStrings ().byteOf (value.getTag ());
        }

        else {
            find = column.getSharedStrings ().byteOf (cellRef.id);
        }

        return find;
    }

    @Override
    public final int getColumnIndex () {
        return index;
    }

    @Override
    public final int getRowIndex () {
        return row;
    }

    /**
     * Keeps references to the sheet and the record, not copies, so later changes to the record
     * show through this view.
     */
    public CellView (Sheet column_, CellRecord cellRef_, int row_, int index_) {
        column = column_;
        cellRef = cellRef_;
        row = row_;
        index = index_;
    }

    Sheet column;
    CellRecord cellRef;
    int row;
    int index;

}
