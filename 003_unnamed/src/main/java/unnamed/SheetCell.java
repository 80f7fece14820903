/*
 * Represents one formula cell of a Sheet by its coordinates and lazily caches what the sheet
 * stores for it. The cache holds either raw encoded data with its type code or decoded tokens,
 * never both at once. loadFromSheet fills the cache on first use, and getTokens decodes the raw
 * form once and keeps the resulting tokens. Static helpers read a cell's tokens, following range
 * entries when asked, and overwrite the cached result tag of its formula. The instance setters
 * delegate to these helpers, and setTokens re-encodes a new formula and writes it back to the
 * sheet.
 */
package unnamed;

import java.util.Arrays;

public final class SheetCell implements ArrayFormulaCell {

    public static final FormulaToken[] EMPTY_TOKENS = new FormulaToken[0];

    /**
     * One buffer is shared by every isLockedAt call across all instances, so its bytes are only
     * meaningful until the next call overwrites them.
     */
    private static final byte[] keyBuffer = new byte[7];
    final int row;
    final int col;
    final Sheet sheet;

    /**
     * At most one of cachedTokens and cachedData is non-null, and cachedType is the type code that
     * goes with cachedData, reset to -1 whenever cachedData is cleared. When both are null,
     * nothing has been loaded yet or the sheet stores nothing loadable for this cell.
     */
    FormulaToken[] cachedTokens = null;
    byte[] cachedData = null;
    int cachedType = -1;

    /**
     * This is bit 1 of the last byte of a shared format value; setLockedFlag writes it and
     * isLockedAt tests it.
     */
    static final BitField LOCKED_FLAG = new BitField(1 << 1);
    private static final BitField HIDDEN_FLAG = new BitField(1 << 2);

    public SheetCell(int row, int col, Sheet sheet) {
        this.row = row;
        this.col = col;
        this.sheet = sheet;
    }
    /**
     * Loads on first use and returns the type code paired with the raw data. It returns -1 once
     * getTokens has decoded the data, or when the cell resolved through a range entry.
     */
    @Override
    public final int getArrayLength() {
        if (cachedTokens == null && cachedData == null) {
            loadFromSheet();
        }
        return cachedType;
    }
    @Override
    public final int getSheetId() {
        return sheet.getUid();
    }
    @Override
    public final int getSheetIndex() {
        return sheet.getSheetIndex();
    }
    /**
     * Returns null once the data has been decoded into tokens, or when loading found nothing.
     */
    @Override
    public final byte[] getArrayData() {
        if (cachedTokens == null && cachedData == null) {
            loadFromSheet();
        }
        return cachedData;
    }

    /**
     * Records of value type 0 or 2 leave the cache empty, so every later call reads the sheet
     * again. Any other record has its stored data and type code cached. For type 3, data that
     * points at a range entry is then replaced by that entry's tokens for this cell.
     */
    private void loadFromSheet() {
        final CellRecord storage = ObjectPools.recordPool.obtain();
        final CellValue2 scratch = ObjectPools.cellValuePool.obtain();
        try {
            sheet.storeCell(row, col, storage);
            if (storage.valueType == 0) {
                return;
            }
            if (storage.valueType == 2) {
                return;
            } else {
                sheet.getSharedStrings().readValue(storage.id, scratch);
                cachedTokens = null;
                cachedData = scratch.getData();
                cachedType = scratch.getRowIndex();
                if (storage.valueType == 3) {
                    // Data of the form {1, row, col} refers to a range entry whose tokens apply to this cell
                    byte[] raw = scratch.getData();
                    // Any data other than exactly five bytes led by 1 keeps the raw form as
                    // loaded.
                    if (raw.length != 5) {
                        return;
                    }
                    if (raw[0] != 1) {
                        return;
                    }
                    // Row and column are two-byte words at offsets 1 and 3, which together with
                    // the leading byte makes five bytes.
                    int refRow = ByteUtil.readWord(raw, 1);
                    int refCol = ByteUtil.readWord(raw, 3);
                    CellRangeTracker.RangeEntry range = sheet.getMergeTable().findRange(refRow, (short) refCol, true);
                    // When no range entry matches, the raw five bytes stay cached, and getTokens
                    // will later decode them like any other formula.
                    if (range != null) {
                        cachedTokens = CellRangeTracker.getPtgsAt(range, row, col);
                        cachedData = null;
                        cachedType = -1;
                    }
                }
            }
        } finally {
            // The borrowed objects go back to their pools on every exit, including the early
            // returns above.
            ObjectPools.recordPool.recycle(storage);
            ObjectPools.cellValuePool.recycle(scratch);
        }
    }

    /**
     * Forces a load and decode first, so the copy starts with the same cached state. The clone
     * holds the same token array reference, not a copy of the array.
     */
    private SheetCell copyCell() {
        final SheetCell clone = new SheetCell(row, col, sheet);
        if (cachedData == null && cachedTokens == null) {
            getTokens();
        }
        clone.cachedData = cachedData;
        clone.cachedType = cachedType;
        clone.cachedTokens = cachedTokens;
        return clone;
    }
    @Override
    public final int getRow() {
        return row;
    }
    @Override
    public final int getCol() {
        return col;
    }

    /**
     * track2d is applied to both the type-3 and the type-2 range lookups.
     */
    public static FormulaToken[] resolveTokens(Sheet sheet, int row, int col, boolean track2d) {
        return resolveTokensWithFlags(sheet, row, col, track2d, track2d);
    }

    /**
     * Decodes the formula stored at row/col and returns null when the record has value type 0. If
     * tracking is on for the record's type and the formula is a single token of type 1, that
     * token's row and column are used to find a range entry in the merge table. For type 3 the
     * result is then the entry's tokens adjusted to this cell, and for type 2 it is the entry's
     * own tokens. With no entry, or a formula of any other shape, the decoded tokens come back
     * unchanged.
     */
    public static FormulaToken[] resolveTokensWithFlags(Sheet sheet, int row, int col, boolean track2d, boolean trackDynamic) {
        final CellRecord storage = ObjectPools.recordPool.obtain();
        final CellValue2 scratch = ObjectPools.cellValuePool.obtain();
        try {
            sheet.storeCell(row, col, storage);
            if (storage.valueType == 0) {
                return null;
            }
            sheet.getSharedStrings().readValue(storage.id, scratch);
            FormulaToken[] tokens = FormulaToken.readTokens(scratch.getRowIndex(), new PtgReader(scratch.getData()));
            if ((track2d && storage.valueType == 3) || (trackDynamic && storage.valueType == 2)) {
                if (tokens.length != 1 || tokens[0].getType() != 1) {
                    return tokens;
                }
                CellPiece ref = (CellPiece) tokens[0];
                int trackedRow = ref.getRow();
                int trackedCol = ref.getColumn();
                // The third argument is true only for type 3, matching the lookup that
                // loadFromSheet makes.
                CellRangeTracker.RangeEntry range = sheet.getMergeTable().findRange(trackedRow, (short) trackedCol, storage.valueType == 3);
                if (range == null) {
                    return tokens;
                }
                if (storage.valueType == 3) {
                    tokens = CellRangeTracker.getPtgsAt(range, row, col);
                } else {
                    tokens = range.getTokens();
                }
            }
            return tokens;
        } finally {
            ObjectPools.recordPool.recycle(storage);
            ObjectPools.cellValuePool.recycle(scratch);
        }
    }
    /**
     * Decodes lazily: the first call turns the cached data into tokens, drops the data and keeps
     * the array, so later calls return that same array. Returns null when the sheet holds nothing
     * loadable for the cell.
     */
    @Override
    public final FormulaToken[] getTokens() {
        if (cachedTokens == null && cachedData == null) {
            loadFromSheet();
        }
        if (cachedTokens == null && cachedData == null) {
            return null;
        }
        if (cachedTokens == null) {
            cachedTokens = FormulaToken.readTokens(cachedType, new PtgReader(cachedData));
            cachedData = null;
            cachedType = -1;
        }
        return cachedTokens;
    }

    /**
     * Writes scratch as a new shared value and points the cell's record at the id that comes back.
     */
    private static void storeFormula(Sheet sheet, int row, int col, CellRecord storage, CellValue2 scratch) {
        storage.id = sheet.getSharedStrings().storeValue(scratch);
        sheet.updateCell(row, col, storage);
    }

    /**
     * Fills the given objects with the cell record and its stored value, and rejects a record of
     * value type 0 with IllegalStateException.
     */
    private static void fetchFormula(Sheet sheet, int row, int col, CellRecord storage, CellValue2 scratch) {
        sheet.storeCell(row, col, storage);
        if (storage.valueType == 0) {
            throw new IllegalStateException("Formula expacted");
        }
        sheet.getSharedStrings().readValue(storage.id, scratch);
    }
    @Override
    public final void setErrorValue(byte value) {
        setByteValue(sheet, row, col, value);
    }
    @Override
    public final void setNumberValue(double value) {
        setDoubleValue(sheet, row, col, value);
    }
    @Override
    public final void setStringValue(String value) {
        setStringValue(sheet, row, col, value);
    }
    @Override
    public final void setBooleanValue(boolean value) {
        setBooleanValue(sheet, row, col, value);
    }
    /**
     * setDirty and isDirty work on LOCKED_FLAG in the cell's format byte, not on the cached
     * formula.
     */
    @Override
    public final void setDirty(boolean locked) {
        setLockedFlag(sheet, row, col, locked);
    }
    @Override
    public final boolean isDirty() {
        return isLockedAt(sheet, row, col);
    }

    /**
     * Replaces the formula's result tag with the id for an error code. When the current tag is of
     * type 5 and already holds the same byte, nothing is written. Otherwise a new shared value is
     * stored and the record updated.
     */
    static void setByteValue(final Sheet sheet, int row, int col, byte value) {
        final CellRecord storage = ObjectPools.recordPool.obtain();
        final CellValue2 scratch = ObjectPools.cellValuePool.obtain();
        try {
            fetchFormula(sheet, row, col, storage, scratch);
            int id = scratch.getTag();
            byte oldByte = 0;
            if (IdRegistry.typeOf(id) == 5) {
                oldByte = sheet.getSharedStrings().byteOf(id);
                if (value == oldByte) {
                    return;
                }
            }
            scratch.setTag(IdRegistry.errorCodeOf(value));
            storeFormula(sheet, row, col, storage, scratch);
        } finally {
            ObjectPools.recordPool.recycle(storage);
            ObjectPools.cellValuePool.recycle(scratch);
        }
    }

    /**
     * Follows the same pattern for numbers, skipping the write when the current tag is a type-0
     * number equal to value. In this == test 0.0 equals -0.0, so switching between them writes
     * nothing, while NaN never equals itself and is always written.
     */
    static void setDoubleValue(final Sheet sheet, int row, int col, double value) {
        final CellRecord storage = ObjectPools.recordPool.obtain();
        final CellValue2 scratch = ObjectPools.cellValuePool.obtain();
        try {
            fetchFormula(sheet, row, col, storage, scratch);
            int id = scratch.getTag();
            double oldDouble = 0.0D;
            if (IdRegistry.typeOf(id) == 0) {
                oldDouble = sheet.getSharedStrings().doubleOf(id);
                if (value == oldDouble) {
                    return;
                }
            }
            id = sheet.getSharedStrings().addDouble(value);
            scratch.setTag(id);
            storeFormula(sheet, row, col, storage, scratch);
        } finally {
            ObjectPools.recordPool.recycle(storage);
            ObjectPools.cellValuePool.recycle(scratch);
        }
    }

    /**
     * Follows the same pattern for text, compared with equals. value must be non-null when the
     * current tag is of type 1, because equals is called on it.
     */
    static void setStringValue(final Sheet sheet, int row, int col, String value) {
        final CellRecord storage = ObjectPools.recordPool.obtain();
        final CellValue2 scratch = ObjectPools.cellValuePool.obtain();
        try {
            fetchFormula(sheet, row, col, storage, scratch);
            int id = scratch.getTag();
            String oldString = null;
            if (IdRegistry.typeOf(id) == 1) {
                oldString = sheet.getSharedStrings().stringOf(id);
                if (value.equals(oldString)) {
                    return;
                }
            }
            id = sheet.getSharedStrings().addTextValue(value);
            scratch.setTag(id);
            storeFormula(sheet, row, col, storage, scratch);
        } finally {
            ObjectPools.recordPool.recycle(storage);
            ObjectPools.cellValuePool.recycle(scratch);
        }
    }

    /**
     * For a type-4 tag the write is skipped when value matches isDefaultId(id). Otherwise
     * pickFlagId(value) supplies the new tag.
     */
    static void setBooleanValue(final Sheet sheet, int row, int col, boolean value) {
        final CellRecord storage = ObjectPools.recordPool.obtain();
        final CellValue2 scratch = ObjectPools.cellValuePool.obtain();
        try {
            fetchFormula(sheet, row, col, storage, scratch);
            final int id = scratch.getTag();
            if (IdRegistry.typeOf(id) == 4 && (value == IdRegistry.isDefaultId(id))) {
                return;
            }
            scratch.setTag(IdRegistry.pickFlagId(value));
            storeFormula(sheet, row, col, storage, scratch);
        } finally {
            ObjectPools.recordPool.recycle(storage);
            ObjectPools.cellValuePool.recycle(scratch);
        }
    }

    /**
     * Reads the last byte of the shared value at the record's id and writes it back with bit 1 set
     * or cleared. For example, flags 0b0101 with locked true is stored as 0b0111.
     */
    static void setLockedFlag(Sheet sheet, int row, int col, boolean locked) {
        final CellRecord storage = ObjectPools.recordPool.obtain();
        try {
            sheet.storeCell(row, col, storage);
            byte flags = sheet.getSharedStrings().lastByteOf(storage.id);
            sheet.getSharedStrings().setLastByte(storage.id, (byte) LOCKED_FLAG.setBoolean(flags, locked));
        } finally {
            ObjectPools.recordPool.recycle(storage);
        }
    }

    /**
     * Reads the raw cell key into keyBuffer, takes the format index from it, and tests LOCKED_FLAG
     * on that entry's last byte. Unlike setLockedFlag, it goes through the cell store rather than
     * storeCell.
     */
    static boolean isLockedAt(Sheet sheet, int row, int col) {
        sheet.getCellStore().getStorage().readCell(row, col, keyBuffer);
        final int xfIndex = CellRecord.readXfIndex(keyBuffer);
        return LOCKED_FLAG.isSet(sheet.getSharedStrings().lastByteOf(xfIndex));
    }
    /**
     * Equality rests on the identity of the sheet object plus the coordinates. Cached state plays
     * no part, so a copy equals its source.
     */
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof SheetCell)) {
            return false;
        }
        SheetCell other = (SheetCell) object;
        return other.sheet == sheet && other.row == row && other.col == col;
    }
    /**
     * Mixes the sheet uid, row and column by shifts and XOR. Cells that are equal under equals
     * share sheet, row and col, and so feed in the same inputs.
     */
    @Override
    public final int hashCode() {
        return (sheet.getUid() << 8) ^ (row << 16) ^ col;
    }
    @Override
    public final String toString() {
        // Gives "null" for a cell without a stored formula, since getTokens then returns null.
        return Arrays.toString(getTokens());
    }

    /**
     * Replaces the cell's formula with value. When shared is set and the record currently has
     * value type 3, the merge table is recalculated at this cell before the overwrite. The tokens
     * are cached directly, encoded into encodedSize bytes with codeLength as the type code, stored
     * through the workbook's event queue, and recorded as value type 1.
     */
    public final void setTokens(FormulaToken[] value, boolean shared) {
        final CellRecord storage = ObjectPools.recordPool.obtain();
        if (shared) {
            sheet.storeCell(row, col, storage);
            if (storage.valueType == 3) {
                sheet.getMergeTable().recalcAt(sheet, row, col);
            }
        }
        cachedTokens = value;
        cachedData = null;
        cachedType = -1;
        int size = FormulaToken.encodedSize(value);
        int flags = FormulaToken.codeLength(value);
        byte[] bytes = new byte[size];
        FormulaToken.write(value, bytes, 0);
        final CellValue2 scratch = ObjectPools.cellValuePool.obtain();
        scratch.setRowAndData(flags, bytes);
        // The record is re-read here so it reflects the sheet whether or not the shared branch
        // ran.
        sheet.storeCell(row, col, storage);
        storage.valueType = 1;
        storage.id = sheet.getWorkbook().getEventQueue().storeValue(scratch);
        sheet.updateCell(row, col, storage);
        ObjectPools.recordPool.recycle(storage);
        ObjectPools.cellValuePool.recycle(scratch);
    }

    /**
     * copy and clone both build a new SheetCell through copyCell rather than Object.clone, so
     * clone never actually throws CloneNotSupportedException.
     */
    @Override
    public final Cell5 copy() {
        return copyCell();
    }
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copyCell();
    }
}
