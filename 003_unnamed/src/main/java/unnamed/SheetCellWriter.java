/*
 * Writes a sheet's row records and cell records to the writer in blocks of 32 rows. For each block
 * it first writes one record per existing row, then the cells of that block. Cells come from a
 * byte grid in which each grid block covers 16 columns at 7 bytes per cell, and the type of each
 * cell's id selects the record to write. Neighbouring blank cells, and neighbouring numbers that
 * fit the RK encoding, on one row are gathered into the pending record rk. rk is written when a
 * cell can't join it and at the end of each row block. All records are static instances shared
 * across calls and refilled for each cell.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.List;

public class SheetCellWriter {
    /**
     * Shared instances, refilled for each cell; whichever one is held as the pending rk record
     * keeps its contents until rk is written.
     */
    static BlankRecord blankRecord = new BlankRecord(0);
    static CellRecord rkDecoder = new CellRecord();
    static CellValue2 formulaResult = new CellValue2();
    static MulRkRecord cellRecord = new MulRkRecord();
    static MulBlankRecord multiRkRecord = new MulBlankRecord();
    static NumberRecord numberRecord = new NumberRecord();
    static MulNumberRecord multiNumberRecord = new MulNumberRecord();
    static BoolErrRecord boolErrRecord = new BoolErrRecord();
    static ErrorCellRecord floatCellRecord = new ErrorCellRecord();
    static BoolCellRecord boolCellRecord = new BoolCellRecord();
    static ChainNode formulaCellRecord = new ChainNode();
    static InstructionBytes valueBuffer = new InstructionBytes(null, 0);
    static StringRecord stringCellRecord = new StringRecord();

    private SheetCellWriter() {
    }

	/**
     * Flush row values and cells to writer.
     */
	public static void writeCells(Sheet sh, DataRecord writer) {
        List<CellGrid.Chunk> list = sh.getCellStore().getEntries();
        IdRegistry residents = sh.getSharedStrings();
        CellRange4 copy = sh.getSelectionCopy();
        SparseRowMap map = sh.getRowTable();
        BlankRecord blank = blankRecord;
        // record and rkDecoder name the same instance, so each readFrom below fills record.
        CellRecord record = rkDecoder;
        CellValue2 value = formulaResult;
        ChainNode r = formulaCellRecord;
        StringRecord r2 = stringCellRecord;
        BaseRecord rk = null;
        // The row range covers both the row table and the selection copy, clamped to 0..65535; for
        // example, table rows 10 to 40 and a selection ending at row 70 give 10 to 70.
        int minrow = Math.max(0, Math.min(map.getFirstRow(), copy.topLeft.row));
        int maxrow = Math.min(65535, Math.max(map.getLastRow(), copy.bottomRight.row));

        // Rows go 32 to a block, so row 70 falls in block 2, rows 64 to 95. Whole blocks are
        // walked even past maxrow, and rows without an entry give null and are skipped.
        int startBlock = (minrow) >> 5;
        int endBlock = (maxrow) >> 5;
        for (int i = startBlock; i <= endBlock; i++) {
            int startRow = (i << 5);
            int endRow = ((i + 1) << 5);
            for (int k = startRow; k < endRow; k++) {
                RowHandle row = map.getRow(k);
                if (row != null) {
                    // Every existing row of the block is written before any of its cells.
                    blank.setRowNumber(k);
                    blank.setStyleIndex(row.getStyleIndex());
                    blank.setLevelFlags(row.getLevelFlags());
                    blank.setFlags(row.getFlags());

                    blank.writeTo(writer);
                }
            }
            // write the cells of each block
            if (i < list.size()) {
                // Cells are written only for blocks that have an entry in the cell store.
                List<CellGrid.Block> blocks = list
                        .get(i).getBlocks();
                // startRow itself advances here, walking the block's 32 rows.
                for (; startRow < endRow; startRow++) {
                    // Only the selection copy's columns are scanned, in grid blocks of 16; for
                    // example, columns 20 to 40 give grid blocks 1 and 2, and grid blocks past the
                    // end of the list are skipped.
                    int startCol = copy.topLeft.column >> 4;
                    int endCol = copy.bottomRight.column >> 4;
                    for (int j = startCol; j <= endCol && j < blocks.size(); j++) {
                        byte[] grid = blocks.get(j)
                                .getBytes();
                        for (int k = 0; k < (1 << 4); k++) {
                            // each cell takes 7 bytes
                            int offset = (((startRow & 0x1f) << 4) + k) * 7;
                            rkDecoder.readFrom(grid, offset);
                            if (record.isEmpty()) {
                                // Simply skip empty cells
                            } else {
                                // Absolute column: grid block j holds columns j*16 to j*16+15, so
                                // j 2 and k 3 give column 35.
                                int vt = (j << 4) + k;
                                // Id 0, or an id of type 3, takes the run path. In this branch and
                                // every branch below, record.row is passed as the style.
                                if (record.id == 0
                                        || IdRegistry.typeOf(record.id) == 3) {
                                    short col = (short) vt;
                                    short style = (short) (record.row);
                                    // With nothing pending, the cell starts a new single record in
                                    // cellRecord.
                                    if (rk == null) {
                                        // start a new record
                                        cellRecord.set(startRow, col,
                                                style);
                                        rk = cellRecord;
                                    } else {
                                        short sid = rk.getSid();
                                        // A pending record with sid 0x0201 on the same row, whose
                                        // column is just left of this cell, becomes a two-style
                                        // run in multiRkRecord. continue skips the flush below.
                                        if (sid == 0x0201) {
                                            MulRkRecord multi = (MulRkRecord) rk;
                                            if (multi.getRow() == startRow
                                                    && (multi.getColumn() + 1) == col) {
                                                multiRkRecord
                                                        .set(startRow,
                                                                multi.getColumn(),
                                                                new short[] {
                                                                        multi.getStyle(),
                                                                        style });
                                                rk = multiRkRecord;
                                                continue;
                                            }
                                        } else if (sid == 0x00be) {
                                            // A pending run with sid 0x00be grows by one style
                                            // when this cell follows its last column.
                                            MulBlankRecord multi = (MulBlankRecord) rk;
                                            if (multi.getRow() == startRow
                                                    && (multi.getLastColumn() + 1) == col) {
                                                multi.addStyle(style);
                                                rk = multi;
                                                continue;
                                            }
                                        }
                                        // Otherwise the pending record is written and this cell
                                        // starts a new single record.
                                        rk.write(writer);
                                        cellRecord.set(startRow, col,
                                                style);
                                        rk = cellRecord;
                                    }
                                } else {
                                	// Type 0 ids are read as doubles. Type 1 goes to
                                	// boolCellRecord with stringRefOf, type 2 to the formula
                                	// record, and 4 and 5 to boolErrRecord as a boolean or an
                                	// error; any other type is skipped.
                                	switch (IdRegistry.typeOf(record.id)) {
                                    case 0: {
                                        try {
                                            double d = residents.doubleOf(record.id);
                                            int n;
                                            // First RK form: if the low 34 bits of the double's
                                            // bit pattern are zero, the top 30 bits are kept with
                                            // flag bits 0. For example, 1.0 is 0x3FF0000000000000,
                                            // giving n = 0x3FF00000.
                                            if (((Double.doubleToLongBits(d) >> 34) << 34) == 0) {
                                                n = (int) ((Double
                                                        .doubleToLongBits(d) >> 34) << 2);
                                            } else {
                                                long long_d = (long) d;
                                                // Second form: a whole number that fits in 30 signed
                                                // bits is shifted left by 2 with flag 2; for
                                                // example, 1000001 has nonzero low bits, so n =
                                                // 4000004 + 2 = 4000006.
                                                if (Math.floor(d) == d
                                                        && ((long_d << 34) >> 34) == long_d) {
                                                    n = (int) ((long_d << 2) + 2);
                                                } else {
                                                    // Any other value is scaled by 100 through
                                                    // BigDecimal and tried again in the same two ways,
                                                    // giving flags 1 and 3; for example, 1.23 becomes
                                                    // 123.0, which takes flag 1.
                                                    BigDecimal bd = BigDecimal
                                                            .valueOf(d)
                                                            .multiply(
                                                                    BigDecimal.valueOf(100));
                                                    d = bd.doubleValue();
                                                    if (Double.isInfinite(d)) {
                                                        // A value that fits neither scaled form throws, and
                                                        // the catch below writes it as a full double.
                                                        throw new IllegalArgumentException(
                                                                "Number can't be encoded to RK");
                                                    } else if (((Double
                                                            .doubleToLongBits(d) >> 34) << 34) == 0) {
                                                        n = (int) ((Double
                                                                .doubleToLongBits(d) >> 34) << 2) + 1;
                                                    } else {
                                                        long_d = (long) d;
                                                        if (Math.floor(d) == d
                                                                && ((long_d << 34) >> 34) == long_d) {
                                                            n = (int) ((long_d << 2) + 3);
                                                        } else {
                                                            throw new IllegalArgumentException(
                                                                    "Number can't be encoded to RK");
                                                        }
                                                    }
                                                }
                                            }
                                            short col = (short) vt;
                                            short style = (short) (record.row);
                                            if (rk == null) {
                                                numberRecord.set(
                                                        startRow, col,
                                                        style, n);
                                                rk = numberRecord;
                                            } else {
                                                short sid = rk
                                                        .getSid();
                                                // Same run logic as for blanks: a pending single
                                                // number (sid 0x027e) followed by its right
                                                // neighbour becomes a two-value run in
                                                // multiNumberRecord.
                                                if (sid == 0x027e) {
                                                    NumberRecord single = (NumberRecord) rk;
                                                    if (single.getRow() == startRow
                                                            && (single.getColumn() + 1) == col) {
                                                        multiNumberRecord
                                                                .setFirstCell(
                                                                        startRow,
                                                                        single.getColumn());
                                                        multiNumberRecord
                                                                .addValue(
                                                                        single.getStyle(),
                                                                        single.getRkValue());
                                                        multiNumberRecord
                                                                .addValue(
                                                                        style,
                                                                        n);

                                                        rk = multiNumberRecord;
                                                        // break leaves the type switch, so the run stays
                                                        // pending and is not flushed.
                                                        break;
                                                    }
                                                } else if (sid == 0x00bd) {
                                                    MulNumberRecord multi = (MulNumberRecord) rk;
                                                    if (multi.getRow() == startRow
                                                            && (multi.getLastColumn() + 1) == col) {
                                                        multi.addValue(style,
                                                                n);
                                                        rk = multi;
                                                        break;
                                                    }
                                                }
                                                // Otherwise the pending record is written and this
                                                // number starts a new single record.
                                                rk.write(writer);
                                                numberRecord.set(startRow, col, style,
                                                        n);
                                                rk = numberRecord;
                                            }
                                        } catch (IllegalArgumentException e) {
                                            // Number can't be encoded to RK
                                            if (rk != null) {
                                                rk.write(writer);
                                                rk = null;
                                            }
                                            floatCellRecord
                                            .set(
                                            		startRow,
                                                            (short) vt,
                                                            (short) (record.row),
                                                            residents.doubleOf(record.id));
                                            floatCellRecord.writeTo(writer);
                                        }
                                        break;
                                    }
                                    case 1: {
                                        // A cell of this type can't join a run, so any pending
                                        // record is written first to keep column order; the cases
                                        // below do the same.
                                        if (rk != null) {
                                            rk.write(writer);
                                            rk = null;
                                        }
                                        short col = (short) vt;
                                        short style = (short) (record.row);
                                        boolCellRecord.set(startRow,
                                                col, style, 
                                                		IdRegistry.stringRefOf(record.id));
                                        boolCellRecord.writeTo(writer);
                                        break;
                                    }
                                    case 2: {
                                        if (rk != null) {
                                            rk.write(writer);
                                            rk = null;
                                        }
                                        r.setRow(startRow);
                                        r.setColumn((short) (vt));
                                        r.setStyle((short) record.row);
                                        // The stored value is read into the shared formulaResult
                                        // instance, and its data and row index become the formula
                                        // bytes.
                                        residents.readValue(record.id, value);
                                        valueBuffer.setBytes(value.getData(),
                                                value.getRowIndex());
                                        r.setFormula(valueBuffer);
                                        int valueType = value.getTag();
                                        String str = null;
                                        // A tag of 0 means no cached result. Otherwise the tag's
                                        // type selects a boolean, error, number or string result,
                                        // and any other type throws.
                                        if (valueType == 0) {
                                            r.setResultBlank();
                                        } else {
                                            switch (IdRegistry.typeOf(valueType)) {
                                            case 4:
                                                r.setResultBoolean(IdRegistry.isDefaultId(valueType));
                                                break;
                                            case 5:
                                                r.setResultError(residents.byteOf(valueType));
                                                break;
                                            case 0:
                                                r.setResultNumber(residents.doubleOf(valueType));
                                                break;
                                            case 1:
                                                str = residents.stringOf(valueType);
                                                // A missing or empty string result is stored as
                                                // blank and str is cleared, so no string record
                                                // follows.
                                                if (str == null || str.length() == 0) {
                                                    r.setResultBlank();
                                                    str = null;
                                                } else {
                                                    r.setResultString();
                                                }
                                                break;
                                            default:
                                                throw new IllegalStateException();
                                            }
                                        }
                                        // valueType 3 marks the cell as part of an array;
                                        // valueType 2 leads to the shared formula record below.
                                        r.setPartOfArray(record.valueType == 3);
                                        r.writeTo(writer);
                                        // array Record
                                        if (record.valueType == 3) {
                                            CellAddress array = valueBuffer
                                                    .getRangeInfo();
                                            assert (array != null);
                                            // Only the anchor cell, where the range info points
                                            // back to this row and column, writes the array
                                            // record, and only if the merge table has a matching
                                            // range.
                                            if (array.getRow() == startRow
                                                    && array.getColumn() == vt) {
                                                CellRangeTracker.RangeEntry entry = sh
                                                        .getMergeTable().findRange(
                                                                startRow,
                                                                (short) vt, true);
                                                if (entry != null) {
                                                    SharedFormulaRecord.createArrayRecord(
                                                                    new CellRange3(entry.firstRow,
                                                                            entry.lastRow,
                                                                            entry.firstCol,
                                                                            entry.lastCol),
                                                                    entry.instructions).writeTo(writer);
                                                }
                                            }
                                        } else if (record.valueType == 2) {
                                            CellAddress table = valueBuffer
                                                    .getRangeInfo();
                                            assert (table != null);
                                            // The shared formula record is likewise written once,
                                            // at its anchor cell, when the merge table finds a
                                            // range.
                                            if (table.getRow() == startRow
                                                    && table.getColumn() == vt) {
                                                CellRangeTracker.RangeEntry entry = sh
                                                        .getMergeTable().findRange(
                                                                startRow,
                                                                (short) vt, false);
                                                if (entry != null) {
                                                    new SharedFormulaRecord(
                                                            entry.instructions,
                                                            new CellRange3(entry.firstRow,
                                                                    entry.lastRow,
                                                                    entry.firstCol,
                                                                    entry.lastCol)).writeTo(writer);
                                                }
                                            }
                                        }
                                        // String Record
                                        if (r.getResultType() == 1
                                                && str != null) {
                                            // The string record comes after the formula record and
                                            // any array or shared record.
                                            r2.setString(str);
                                            r2.writeTo(writer);
                                        }
                                        break;
                                    }
                                    case 4: {
                                        if (rk != null) {
                                            rk.write(writer);
                                            rk = null;
                                        }
                                        boolErrRecord.setBoolean(startRow,
                                                (short) vt, (short) (record.row),
                                                IdRegistry.isDefaultId(record.id));
                                        boolErrRecord.writeTo(writer);
                                        break;
                                    }
                                    case 5: {
                                        if (rk != null) {
                                            rk.write(writer);
                                            rk = null;
                                        }
                                        boolErrRecord.setError(startRow,
                                                (short) vt, (short) (record.row),
                                                residents.byteOf(record.id));
                                        boolErrRecord.writeTo(writer);
                                        break;
                                    }
                                    default:
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // A run still pending at the end of the 32-row block is written before the next
                // block's row records.
                if (rk != null) {
                    rk.write(writer);
                    rk = null;
                }
            }
        }
        // Every pending record has been written by the block loop.
        assert (rk == null);
    }

}
