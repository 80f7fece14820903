/*
 * Holds one worksheet of a Workbook2: its cell grid in a SheetEngine, sparse row handles, 256
 * column handles, merged areas, ranges that share one formula, pane settings, an optional
 * background image, and the listeners told of changes. Typed text goes through setCellText into
 * setValueInRange, which compiles a formula or parses a value and writes CellRecords through
 * writeCellValue or updateCell, with applyFormatStyle picking the style. A record holds a value id
 * from the workbook's IdRegistry; a type 2 id refers to a stored formula whose tag is another id
 * read as its value, so readers unwrap it first. Style lookups fall back from the cell to the row,
 * then the column, then 15. Many mutators end by marking the workbook dirty and asking the
 * BatchNotifier for requestEnd or requestCommit.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Sheet {
    /**
     * Shared by every Sheet; each constructor call copies the current value into uid and then
     * increments it, so uids rise in the order sheets are created.
     */
    private static int instanceCount = 0;
    private final int uid;
    private final Workbook2 workbook;

    /**
     * Bounds of the used area, handed by reference to the SheetEngine on the next line. setBounds
     * clamps it, getFullRange asks the storage to recompute it, and isEmptySheet,
     * isSingleEmptyCell and getSelectionStats read it.
     */
    private final CellRange4 selection = new CellRange4(0, 0, 0, 0);
    /**
     * Cell grid: getStorage() gives raw byte cells and cursors, getDataAccessor() reads and writes
     * CellRecords, and getFormulaOps() holds the merged areas that getMergeAt, addMerge and the
     * range growth in setSelection use.
     */
    private final SheetEngine cellStore = new SheetEngine(selection, null);
    private final SheetProperties sheetProps = new SheetProperties();
    /**
     * Row handles exist only for some rows; each row getter below falls back to a default when
     * getRow returns null, and createRowInfo builds a new handle from the sheet defaults.
     */
    private final SparseRowMap rowTable = new SparseRowMap();
    /**
     * One slot per column, indexes 0 to 255. A null slot means the column has no handle, so
     * getters such as getColumnWidth and getColumnStyleIndex test for null before reading; an
     * index of 256 or more throws ArrayIndexOutOfBoundsException.
     */
    private final ColumnHandle[] columnInfos = new ColumnHandle[256];
    /**
     * Ranges that share one formula, kept apart from the merged areas in cellStore.
     * setValueInRange adds them with addRange (its cells then get value type 2) or addAltRange
     * (value type 3), and uses containsCell and findRange to widen an edit to a whole range.
     */
    private final CellRangeTracker mergeTable = new CellRangeTracker(this);
    private short zoom = 0;
    /**
     * Created on the first addDrawing, so getDrawings returns null until then.
     */
    private List<ArrayRecordReader> drawings = null;
    /**
     * Background image sources: picture is preferred over imageBytes whenever both are set, and
     * bitmapCache keeps the decoded Bitmap until it is recycled.
     */
    private MetaRecord picture = null;
    private byte[] imageBytes = null;
    private int imageType = 0;
    private Bitmap bitmapCache = null;
    private SheetSettings layoutCache = new SheetSettings();
    private CondFormatRuleList formulaCache = new CondFormatRuleList();
    private ConditionalFormatCache conditionalFormats = new ConditionalFormatCache(this);
    private Editor fontTable = null;
    private SheetEditor autoFilter = new SheetEditor(this, cellStore);
    private BatchNotifier eventBus = new BatchNotifier();
    /**
     * Formulas waiting to be written; storePendingFormulas stores each one into its cell.
     */
    public List<ChainNode> pendingValues = new ArrayList<>();
    private SheetSnapshot renderCache = new SheetSnapshot();
    private SheetProtection pageSetup = new SheetProtection();
    private CellSelection mergedCells = new CellSelection(this);
    private BlockStore comments = new BlockStore(this);
    public int activeTab;
    public FormatState2 printOptions;
    /**
     * Scratch cell buffers from CellGrid.newCell: getCellStyleIndex refills tempBuffer and
     * resolveCellType refills tempValueBuffer on each call, so two calls on one sheet at the same
     * time would share the same bytes.
     */
    private byte[] tempBuffer;
    private byte[] tempValueBuffer;

    /**
     * Makes a sheet with an empty name; setName is the path that checks names for uniqueness and
     * validity.
     */
    Sheet(Workbook2 workbook) {
        this(workbook, "");
    }

    Sheet(Workbook2 workbook, String name) {
        this.uid = instanceCount++;
        this.activeTab = -1;
        this.printOptions = null;
        this.tempBuffer = CellGrid.newCell();
        this.tempValueBuffer = CellGrid.newCell();
        this.workbook = workbook;
        this.sheetProps.name = name;
        // getHyperlinkMap returns this Editor, getCommentText looks shape ids up in it, and
        // isSingleEmptyCell counts any item in it as content.
        this.fontTable = new Editor(this);
        // Registered in the constructor, before a caller can add listeners through addListener. A
        // batch start marks all of mergedCells and repaints the comments store; the other three
        // events each clear and then refresh the workbook's listeners, in that order.
        this.eventBus.addListener(new BatchListener() {
            @Override
            public final void onBatchStart() {
                Sheet.this.mergedCells.markAll();
                Sheet.this.comments.repaint();
            }

            @Override
            public final void onBatchEnd() {
                Sheet.this.workbook.getListeners().onClear();
                Sheet.this.workbook.getListeners().onRefresh();
            }

            @Override
            public final void onBatchCommit() {
                Sheet.this.workbook.getListeners().onClear();
                Sheet.this.workbook.getListeners().onRefresh();
            }

            @Override
            public final void onBatchFinish() {
                Sheet.this.workbook.getListeners().onClear();
                Sheet.this.workbook.getListeners().onRefresh();
            }
        });
    }

    /**
     * Returns the style index a cell should switch to after an edit, or 4095 when the style at
     * styleIndex already fits. The XF is copied with copyXf at most once, on the first change
     * needed, and the wrap, quote prefix and number format changes all go onto that one copy.
     * Callers compare the result with 4095 and keep cell.row when they match, so an edit that
     * needs no change does not add to the format store.
     */
    private int applyFormatStyle(int styleIndex, Cell3 style, short formatId, NumberFormatSpec.FormatCategory category, String text, CellValue3 parsed) {
        int newIndex = 4095;
        Cell3 newStyle = null;
        // Text holding a carriage return (13) or a line feed (10) turns wrapping on, but only when
        // the current style does not wrap already; a style that wraps keeps its index.
        if (!style.isWrapText() && text != null && (text.indexOf(13) >= 0 || text.indexOf(10) >= 0)) {
            newIndex = this.workbook.getFormatStore().copyXf(styleIndex);
            newStyle = this.workbook.getFormatStore().getXf(newIndex);
            newStyle.setWrapText(true);
        }

        // The copy's quote prefix follows parsed.isFlag32(); when the two already agree this step
        // copies nothing.
        if (parsed.isFlag32() != style.isQuotePrefix()) {
            if (newStyle == null) {
                newIndex = this.workbook.getFormatStore().copyXf(styleIndex);
                newStyle = this.workbook.getFormatStore().getXf(newIndex);
            }

            newStyle.setQuotePrefix(parsed.isFlag32());
        }

        boolean needsFormat;
        // needsFormat depends on the current format. When formatId is 0, any parsed kind above 0
        // or any parsed format text is enough. PERCENTAGE needs one of flags 128, 8, 4 or 2. Other
        // categories besides TIME, DATE and DATE_TIME need no change. For those three, flag 8 or
        // 64 is enough; otherwise TIME and DATE need both flag 4 and flag 2, and DATE_TIME needs
        // exactly one. Example: DATE with flags 4 and 2 gives true, DATE_TIME with both gives
        // false.
        if (formatId == 0 && (parsed.getKind() > 0 || parsed.getText() != null)) {
            needsFormat = true;
        } else if (category == NumberFormatSpec.FormatCategory.PERCENTAGE) {
            needsFormat = parsed.isFlag128() || parsed.isFlag8() || parsed.isFlag4() || parsed.isFlag2();
        } else if (category != NumberFormatSpec.FormatCategory.TIME && category != NumberFormatSpec.FormatCategory.DATE && category != NumberFormatSpec.FormatCategory.DATE_TIME) {
            needsFormat = false;
        } else if (parsed.isFlag8() || parsed.isFlag64()) {
            needsFormat = true;
        } else {
            needsFormat = category == NumberFormatSpec.FormatCategory.TIME && parsed.isFlag4() && parsed.isFlag2()
                    || category == NumberFormatSpec.FormatCategory.DATE && parsed.isFlag4() && parsed.isFlag2()
                    || category == NumberFormatSpec.FormatCategory.DATE_TIME && parsed.isFlag4() != parsed.isFlag2();
        }

        if (needsFormat) {
            if (newStyle == null) {
                newIndex = this.workbook.getFormatStore().copyXf(styleIndex);
                newStyle = this.workbook.getFormatStore().getXf(newIndex);
            }

            // A negative kind means the parse carries format text instead of a built-in index;
            // getOrAddFormatId registers that text and its index is used.
            short kind = (short) parsed.getKind();
            if (kind < 0) {
                kind = (short) this.workbook.getFormatStore().getOrAddFormatId(parsed.getText());
            }

            newStyle.setFormatIndex(kind);
            // The format string is cleared and setFormatApplied(true) is set, so the copy keeps
            // only the index chosen above.
            newStyle.setFormatString(null);
            newStyle.setFormatApplied(true);
        }

        return newIndex;
    }

    /**
     * Merges the cell's current XF with style under flags and stores the index mergeXf returns.
     * The record is read back only after setCellStyleIndex, so the updateCell below writes the new
     * style index together with the refreshed string id.
     */
    private void setCellStyle(int row, int col, Cell3 style, XfFlags flags) {
        Cell3 current = this.getCellFormat(row, col);
        this.setCellStyleIndex(row, col, this.workbook.getFormatStore().mergeXf(current, style, flags));
        CellRecord cell = this.getCellInfo(row, col);
        // For an id that isStringRefId reports, the text is read and added again with addString,
        // and the cell is rewritten with the id that returns.
        if (IdRegistry.isStringRefId(cell.id)) {
            String text = this.workbook.getEventQueue().stringOf(cell.id);
            cell.id = this.workbook.getEventQueue().addString(text);
            this.updateCell(row, col, cell);
        }

    }

    /**
     * Writes one cell of a formula edit: the cell's old value id becomes the tag of a new stored
     * formula, and the value type and style are updated. Both pooled objects go back to their
     * pools in the finally block, also when a call throws, so neither may be kept after return.
     */
    private void writeCellValue(int row, int col, String text, int valueType, InstructionBytes formula, CellValue3 parsed) {
        CellRecord cell = ObjectPools.recordPool.obtain();
        CellValue2 store = ObjectPools.cellValuePool.obtain();

        try {
            this.storeCell(row, col, cell);
            // An id of 0 leaves the store's tag as obtained. A cell that already holds a formula
            // (value type not 0) has its stored value read back, so its tag carries over; a plain
            // value's id becomes the tag directly.
            if (cell.id != 0) {
                if (cell.valueType != 0) {
                    this.workbook.getEventQueue().readValue(cell.id, store);
                } else {
                    store.setTag(cell.id);
                }
            }

            // The new bytes replace any formula read above, and storeValue returns a fresh id for
            // the store.
            store.setRowAndData(formula.getCodeLength(), formula.getBytes());
            cell.valueType = valueType;
            cell.id = this.workbook.getEventQueue().storeValue(store);
            // A style index of 0 or 4095 is replaced in the order getCellStyleIndex uses: the
            // row's style if the row has one, then the column's, then 15.
            if (cell.row == 0 || 4095 == cell.row) {
                if (this.hasRowStyle(row)) {
                    cell.row = this.getRowStyleIndex(row);
                } else if (this.hasColumnStyle(col)) {
                    cell.row = this.getColumnStyleIndex(col);
                } else {
                    cell.row = 15;
                }
            }

            // current comes from the stored cell through getCellFormat, while applyFormatStyle
            // copies from cell.row, the index chosen above.
            Cell3 current = this.getCellFormat(row, col);
            short formatId = current.getFormatIndex();
            NumberFormatSpec.FormatCategory category = NumberFormatSpec.categoryOf(formatId, current.getFormatString());
            int newStyle = this.applyFormatStyle(cell.row, current, formatId, category, text, parsed);
            if (newStyle != 4095) {
                cell.row = newStyle;
            }

            this.updateCell(row, col, cell);
        } finally {
            ObjectPools.recordPool.recycle(cell);
            ObjectPools.cellValuePool.recycle(store);
        }

    }

    /**
     * Core of setCellText: writes text into range, as a formula when it compiles and as a constant
     * otherwise. The steps run in a fixed order: widen to a tracked formula range, check
     * containment, unregister the rectangle from the workbook's ChainCalculator, take apart
     * overlapping formula ranges, parse, write, add a Hyperlink, then register and mark the
     * rectangle again. The workbook is marked dirty and requestEnd is sent both on the normal path
     * and when the re-registration throws.
     */
    private void setValueInRange(int row, int col, String text, boolean expandMerged, CellRange4 range, boolean trackHyperlink) {
        assert range.containsCell(row, col);

        // With expandMerged, a single cell inside a tracked formula range stands for that whole
        // range, so typing into one of its cells rewrites every cell of it, constants included.
        if (expandMerged && range.isSingleCell() && this.mergeTable.containsCell(row, col)) {
            CellRangeTracker.RangeEntry entry = this.mergeTable.findRange(row, col, false);

            assert entry != null;

            range = new CellRange4(entry.firstRow, entry.firstCol, entry.lastRow, entry.lastCol);
        }

        // A range that cuts through a tracked formula range is refused with CellRefException
        // before anything is changed.
        if (!this.mergeTable.isFullyContained(range)) {
            throw new CellRefException();
        }

        // The rectangle leaves the calculation chain before its cells change and is registered
        // again near the end; when getTableCache returns null both steps are skipped.
        ChainCalculator calc = this.workbook.getTableCache();
        int index = this.getSheetIndex();
        if (calc != null) {
            calc.unregisterRect(index, range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column);
        }

        // Entries found with true are first passed to expandSharedFormulas; the list is then
        // cleared, filled again with false, and each entry is passed to addRangeTo. The second
        // query runs after the first loop, so it sees the tracker as that loop left it.
        List<CellRangeTracker.RangeEntry> list = new ArrayList<>();
        this.mergeTable.collectRanges(range, true, list);

        for (CellRangeTracker.RangeEntry entry : list) {
            this.mergeTable.expandSharedFormulas(entry);
        }

        list.clear();
        this.mergeTable.collectRanges(range, false, list);

        for (CellRangeTracker.RangeEntry entry : list) {
            this.mergeTable.addRangeTo(entry, false);
        }

        // A null or empty text becomes an empty CellValue3 and skips every formula attempt below.
        CellValue3 parsed = null;
        if (text == null || text.length() == 0) {
            parsed = new CellValue3("");
        }

        FormulaToken[] tokens = null;
        // First attempt: text of two or more characters that starts with a formula lead character
        // is compiled without that character. A RuntimeException from the compiler leaves tokens
        // null and the text goes on to the value parser.
        if (parsed == null && text.length() > 1 && TextUtils2.isFormulaLead(text.charAt(0))) {
            try {
                tokens = FormulaCompiler.compile(text.substring(1), new WorkbookView(this.workbook), 0, this.getSheetIndex(), FileFormat2.EXCEL97, NumberFormatSymbols.fromContext(OfficeApp2.defaultFormat));
            } catch (RuntimeException ignored) {
                // not a valid formula; the text is parsed as a value below
            }
        }

        // The parser gets the cell's current format category, so the same text can parse
        // differently in cells with different formats.
        Cell3 cellStyle = this.getCellFormat(row, col);
        NumberFormatSpec.FormatCategory category = NumberFormatSpec.categoryOf(cellStyle.getFormatIndex(), cellStyle.getFormatString());
        NumberFormatSpec spec = new NumberFormatSpec(false, this.workbook.isTracking(), category, OfficeApp2.defaultFormat);
        if (parsed == null && tokens == null) {
            parsed = CellParser.parseInput(text, spec);
        }

        // Second attempt, only after the value parser gave up: text starting with a sign or an
        // opening character is compiled whole, lead character included.
        if (parsed == null && tokens == null && text.length() > 1 && (TextUtils2.isSignLead(text.charAt(0)) || TextUtils2.isOpenLead(text.charAt(0)))) {
            try {
                tokens = FormulaCompiler.compile(text, new WorkbookView(this.workbook), 0, this.getSheetIndex(), FileFormat2.EXCEL97, NumberFormatSymbols.fromContext(OfficeApp2.defaultFormat));
            } catch (RuntimeException ignored) {
                // not a valid formula; the text is parsed as a value below
            }
        }

        // Last resort: parse again with setQuoted(true); the assert states that this parse returns
        // a value.
        if (parsed == null && tokens == null) {
            spec.setQuoted(true);
            parsed = CellParser.parseInput(text, spec);

            assert parsed != null;
        }

        // For a formula, parsed is replaced by FormulaHelper.evaluate's result, which
        // applyFormatStyle reads in writeCellValue. The write takes one of four forms, tested in
        // this order: the whole tracked range (value type 2), more than 10 cells (value type 3),
        // several cells each with its own copy (type 1), or one cell (type 1).
        if (tokens != null) {
            parsed = FormulaHelper.evaluate(tokens, OfficeApp2.defaultFormat);
            // Whole tracked range: the compiled tokens are stored once with addRange, and every
            // cell gets a one-token formula, a CellPiece pointing at the range's top-left cell.
            if (expandMerged) {
                this.mergeTable.addRange(range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column, InstructionBytes.fromInstructions(tokens));
                InstructionBytes formula = InstructionBytes.fromInstructions(new FormulaToken[]{new CellPiece(range.topLeft.row, range.topLeft.column)});

                for (int r = range.topLeft.row; r <= range.bottomRight.row; ++r) {
                    for (int c = range.topLeft.column; c <= range.bottomRight.column; ++c) {
                        this.writeCellValue(r, c, text, 2, formula, parsed);
                    }
                }
            } else if (range.height() * range.width() > 10) {
                // More than 10 cells, for example 3 rows by 4 columns (12): the tokens are shifted
                // by shiftPtgs relative to (row, col), stored once with addAltRange, and every
                // cell gets the same one-token CellPiece formula aimed at the top-left cell.
                FormulaToken[] shifted = CellRangeTracker.shiftPtgs(tokens, row, col);
                this.mergeTable.addAltRange(range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column, InstructionBytes.fromInstructions(shifted));
                InstructionBytes formula = InstructionBytes.fromInstructions(new FormulaToken[]{new CellPiece(range.topLeft.row, range.topLeft.column)});

                for (int r = range.topLeft.row; r <= range.bottomRight.row; ++r) {
                    for (int c = range.topLeft.column; c <= range.bottomRight.column; ++c) {
                        this.writeCellValue(r, c, text, 3, formula, parsed);
                    }
                }
            } else if (!range.isSingleCell()) {
                // From 2 to 10 cells, for example 2 rows by 3 columns (6): nothing is shared; each
                // cell gets its own copy, moved to (r, c) by FormulaHelper.shiftTokens from the
                // tokens already shifted by shiftPtgs.
                FormulaToken[] shifted = CellRangeTracker.shiftPtgs(tokens, row, col);

                for (int r = range.topLeft.row; r <= range.bottomRight.row; ++r) {
                    for (int c = range.topLeft.column; c <= range.bottomRight.column; ++c) {
                        this.writeCellValue(r, c, text, 1, InstructionBytes.fromInstructions(FormulaHelper.shiftTokens(shifted, r, c, FileFormat2.EXCEL97)), parsed);
                    }
                }
            } else {
                // One cell: the compiled tokens are written unchanged.
                assert range.isSingleCell();

                this.writeCellValue(row, col, text, 1, InstructionBytes.fromInstructions(tokens), parsed);
            }
        } else {
            assert parsed != null;

            // Constant path: every cell of range gets the same value, each through its own pooled
            // record that the finally block returns.
            for (int r = range.topLeft.row; r <= range.bottomRight.row; ++r) {
                for (int c = range.topLeft.column; c <= range.bottomRight.column; ++c) {
                    CellRecord cell = ObjectPools.recordPool.obtain();

                    try {
                        this.storeCell(r, c, cell);
                        // The id depends on the value's class: String, Boolean and Double are
                        // accepted, and anything else throws IllegalStateException.
                        Object raw = parsed.getValue();
                        if (raw instanceof String) {
                            String content = (String) raw;
                            // With flag 32 the first character is dropped before storing, and an
                            // empty result is stored as id 0 rather than an empty string; the same
                            // flag drives the quote prefix that applyFormatStyle sets.
                            if (parsed.isFlag32()) {
                                content = content.substring(1);
                            }

                            cell.id = content.length() == 0 ? 0 : this.workbook.getEventQueue().addString(content);
                        } else if (raw instanceof Boolean) {
                            this.workbook.getEventQueue();
                            // A Boolean takes an id from pickFlagId without adding anything to the
                            // store.
                            cell.id = IdRegistry.pickFlagId((Boolean) raw);
                        } else {
                            if (!(raw instanceof Double)) {
                                throw new IllegalStateException("wrong type of const");
                            }

                            // With flag 16 the Double is an error code and its byteValue becomes
                            // an error id; otherwise the number is added with addDouble.
                            if (parsed.isFlag16()) {
                                this.workbook.getEventQueue();
                                cell.id = IdRegistry.errorCodeOf(((Double) raw).byteValue());
                            } else {
                                cell.id = this.workbook.getEventQueue().addDouble((Double) raw);
                            }
                        }

                        // A constant clears the value type, so a formula the cell held is
                        // replaced, and locked is set to false.
                        cell.valueType = 0;
                        cell.locked = false;
                        // Same style fallback as in writeCellValue, applied per cell (r, c).
                        if (cell.row == 0 || 4095 == cell.row) {
                            if (this.hasRowStyle(r)) {
                                cell.row = this.getRowStyleIndex(r);
                            } else if (this.hasColumnStyle(c)) {
                                cell.row = this.getColumnStyleIndex(c);
                            } else {
                                cell.row = 15;
                            }
                        }

                        Cell3 current = this.getCellFormat(r, c);
                        short formatId = current.getFormatIndex();
                        NumberFormatSpec.FormatCategory cat = NumberFormatSpec.categoryOf(formatId, current.getFormatString());
                        int styleIndex = this.applyFormatStyle(cell.row, current, formatId, cat, text, parsed);
                        if (styleIndex != 4095) {
                            cell.row = styleIndex;
                        }

                        this.updateCell(r, c, cell);
                    } finally {
                        ObjectPools.recordPool.recycle(cell);
                    }
                }
            }
        }

        // Only when trackHyperlink is true and the parse set flag 256: builtin style 8 is applied
        // to the range through autoFilter, and a Hyperlink covering the range, with the typed text
        // as its address, is added to comments. Formula text can reach here too, since parsed then
        // comes from evaluate.
        if (trackHyperlink && parsed.isFlag256()) {
            this.autoFilter.applyBuiltinStyle(range, 8);
            Hyperlink link = new Hyperlink();
            link.reset();
            link.setFirstRow(range.topLeft.row);
            link.setLastRow(range.bottomRight.row);
            link.setFirstColumn(range.topLeft.column);
            link.setLastColumn(range.bottomRight.column);
            link.setAddress(text);
            this.comments.add(link);
        }

        // registerRect, markRectCalc and clearMarks run in that order. If one throws, the sheet is
        // still marked dirty and requestEnd is sent before the Throwable is rethrown, so listeners
        // hear of the cells already written.
        if (calc != null) {
            try {
                calc.registerRect(index, range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column);
                calc.markRectCalc(index, range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column);
                calc.clearMarks();
            } catch (Throwable e) {
                this.workbook.setDirty(true);
                this.eventBus.requestEnd();
                throw e;
            }
        }

        this.workbook.setDirty(true);
        this.eventBus.requestEnd();
    }

    /**
     * Creates the handle when the slot is empty, so the result is never null. A nonzero width also
     * unhides the column; a width of 0 leaves the hidden flag as it is.
     */
    private ColumnHandle setColumnWidth(short col, int width) {
        ColumnHandle column = this.columnInfos[col];
        if (column == null) {
            column = this.createColumnInfo(col);
        }

        column.setWidth(width);
        if (width != 0 && column.isHidden()) {
            column.setHidden(false);
        }

        return column;
    }

    /**
     * Returns null, creating nothing, when the row has no handle and height equals the sheet
     * default getColor(); callers test for null and then skip the dirty mark and requestEnd. The
     * height goes into setStyleIndex, the field getRowHeight reads, and a nonzero height unhides
     * the row.
     */
    private RowHandle setRowHeight(int row, short height) {
        RowHandle handle = this.rowTable.getRow(row);
        if (handle == null) {
            if (height == this.sheetProps.getColor()) {
                return null;
            }

            handle = this.createRowInfo(row);
            this.rowTable.addRow(handle);
        }

        handle.setStyleIndex(height);
        if (height != 0 && handle.isHidden()) {
            handle.setHidden(false);
        }

        return handle;
    }

    /**
     * Stores the new handle in columnInfos itself, so callers need not assign the slot again.
     */
    private ColumnHandle createColumnInfo(int col) {
        ColumnHandle column = ColumnHandle.createColumn((short) col);
        this.columnInfos[col] = column;
        return column;
    }

    /**
     * Builds a handle from the sheet defaults getColor(), isItalic() and isBold() plus fixed
     * values such as 15. Unlike createColumnInfo it does not store the handle, so callers must
     * pass it to rowTable.addRow.
     */
    private RowHandle createRowInfo(int row) {
        return RowHandle.createRow((short) row, (short) this.sheetProps.getColor(), (short) 15, (short) 0, false, this.sheetProps.isItalic(), this.sheetProps.isBold(), false, false, false);
    }

    /**
     * Rows are clamped to 0..65536 and columns to 0..256, then each last index is raised to its
     * first when smaller. Example: setBounds(10, 5, 3, 300) leaves rows 10 to 10 and columns 5 to
     * 256.
     */
    public final void setBounds(int firstRow, int firstCol, int lastRow, int lastCol) {
        this.selection.topLeft.row = Math.max(0, Math.min(65536, firstRow));
        this.selection.topLeft.column = Math.max(0, Math.min(256, firstCol));
        this.selection.bottomRight.row = Math.max(0, Math.min(65536, lastRow));
        this.selection.bottomRight.column = Math.max(0, Math.min(256, lastCol));
        if (this.selection.bottomRight.row < this.selection.topLeft.row) {
            this.selection.bottomRight.row = this.selection.topLeft.row;
        }

        if (this.selection.bottomRight.column < this.selection.topLeft.column) {
            this.selection.bottomRight.column = this.selection.topLeft.column;
        }
    }

    /**
     * A row without a handle is left alone when hidden already equals the sheet default
     * isItalic(); then the workbook is not marked dirty and no requestEnd is sent.
     */
    public final void setRowHidden(int row, boolean hidden) {
        RowHandle handle = this.rowTable.getRow(row);
        if (handle == null) {
            if (hidden == this.sheetProps.isItalic()) {
                return;
            }

            handle = this.createRowInfo(row);
            this.rowTable.addRow(handle);
        }

        handle.setHidden(hidden);
        this.workbook.setDirty(true);
        this.eventBus.requestEnd();
    }

    /** True for a single cell or for a range that is exactly one merged area. */
    public final boolean isExactMergedArea(int firstRow, int lastRow, int firstCol, int lastCol) {
        // The merge is looked up at the top-left cell only, and all four corners must match it.
        // Example: (2, 3, 1, 1) with a merge covering rows 2 to 3 of column 1 is true; a larger
        // range that merely contains that merge is false.
        boolean exact = true;
        if (firstRow != lastRow || firstCol != lastCol) {
            CellRange4 merged = this.getMergeAt(firstRow, firstCol);
            if (merged == null) {
                exact = false;
            } else if (merged.topLeft.row != firstRow || merged.topLeft.column != firstCol || merged.bottomRight.row != lastRow || merged.bottomRight.column != lastCol) {
                exact = false;
            }
        }

        return exact;
    }

    /**
     * Argument order is rows first, then columns, unlike CellRange4's constructor, which takes
     * first row, first column, last row, last column.
     */
    public final CellIterator iterateCells(int firstRow, int lastRow, int firstCol, int lastCol) {
        return new CellIterator(this.cellStore.getStorage().cursor(firstRow, lastRow, firstCol, lastCol));
    }

    /**
     * A row with no handle takes the sheet default isItalic(), the same value setRowHidden
     * compares with and resetRow writes.
     */
    public final boolean isRowHidden(int row) {
        RowHandle handle = this.rowTable.getRow(row);
        return handle == null ? this.sheetProps.isItalic() : handle.isHidden();
    }

    /**
     * A column with no handle uses getFontSize(); when that is -1 the width is getBorderWidth() *
     * 256. Example: -1 and 8 give 2048.
     */
    public final int getColumnWidth(int col) {
        ColumnHandle column = this.columnInfos[col];
        int width;
        if (column == null) {
            width = this.sheetProps.getFontSize();
            if (width == -1) {
                width = this.sheetProps.getBorderWidth() * 256;
            }
        } else {
            width = column.getWidth();
        }

        return width;
    }

    /**
     * Fills and returns the single FormatResult held in renderCache, resetting it first. The next
     * call overwrites it, which is why the method is synchronized; callers must copy what they
     * need.
     */
    public final synchronized FormatResult formatCellForDisplay(int row, int col, int maxWidth) {
        // The shared result is reset on every call to empty text, no color and lengthChanged
        // false; a cell without a value returns it that way.
        FormatResult result = this.renderCache.formatted;
        result.text = "";
        result.colorIndex = null;
        result.lengthChanged = false;
        if (this.hasCellValue(row, col)) {
            DateFormatCallback formatter = DateFormatCallbacks.getInstance(OfficeApp2.defaultFormat, true);
            CellRecord cell = this.getCellInfo(row, col);
            int id = cell.id;
            // A type 2 id is a stored formula; its tag is the value shown, and the switch below
            // works on that tag.
            if (IdRegistry.typeOf(id) == 2) {
                CellValue2 store = ObjectPools.cellValuePool.obtain();
                this.workbook.getEventQueue().readValue(id, store);
                id = store.getTag();
                ObjectPools.cellValuePool.recycle(store);
            }

            switch (IdRegistry.typeOf(id)) {
                case 0: {
                    Cell3 style = this.workbook.getFormatStore().getXf(cell.row);
                    short formatId = style != null ? style.getFormatIndex() : (short) 0;
                    String formatCode;
                    if (style != null) {
                        formatCode = style.getFormatString();
                    } else {
                        formatCode = "General";
                    }

                    // A number in a style with the text format @ is shown as General with index 0.
                    if (formatCode.equals("@")) {
                        formatId = 0;
                        formatCode = "General";
                    }

                    double number = this.workbook.getEventQueue().doubleOf(id);
                    // With maxWidth of 0 or less, the width is worked out from the column: its
                    // width plus those of columns to its right up to the end of its merge,
                    // converted with the store's scale and divided by the font's height relative
                    // to the default font height. Without a style the width is unlimited.
                    if (maxWidth <= 0) {
                        if (style != null) {
                            WorkbookStyles formats = this.workbook.getFormatStore();
                            float scale = formats.scale;
                            int width = this.getColumnWidth(col);
                            // Only columns to the right of col are added; the merge's rows do not
                            // count, and a merge starting left of col adds its columns from col +
                            // 1 onward only.
                            CellRange4 merged = this.getMergeAt(row, col);
                            if (merged != null) {
                                for (int c = col + 1; c <= merged.bottomRight.column; c++) {
                                    width += this.getColumnWidth(c);
                                }
                            }

                            // Integer division runs before the multiplication by scale. Example:
                            // width 2048 and scale 1.0 give (2048 + 128) / 256 = 8, times 1.0;
                            // with a font as tall as the default font, maxWidth becomes 8.
                            int available = (int) ((width + (int) (128.0F / scale)) / 256 * scale);
                            float defaultHeight = formats.getDefaultXf().getFont().getFontHeight();
                            CharStyle font;
                            if (style != null) {
                                font = style.getFont();
                            } else {
                                font = null;
                            }

                            maxWidth = (int) (available / ((font != null ? font.getFontHeight() : defaultHeight) / defaultHeight * scale));
                        } else {
                            maxWidth = Integer.MAX_VALUE;
                        }
                    }

                    // Numbers, dates included, are formatted by the DateFormatCallback for
                    // OfficeApp2.defaultFormat, which fills result.
                    formatter.onDateFormatted(number, maxWidth, formatId, formatCode, this.workbook.isTracking(), result);
                    break;
                }
                case 1: {
                    String text = this.workbook.getEventQueue().stringOf(id);
                    Cell3 style = this.workbook.getFormatStore().getXf(cell.row);
                    short formatId;
                    if (style != null) {
                        formatId = style.getFormatIndex();
                    } else {
                        formatId = 0;
                    }

                    // Text goes through the formatter only when the style has a format index above
                    // 0; otherwise it is shown as is, and null text shows as empty.
                    if (text != null && formatId > 0) {
                        formatter.onTextFormatted(text, formatId, style.getFormatString(), result);
                        break;
                    }

                    result.set(text != null ? text : "", null);
                    break;
                }
                case 3:
                    result.set("", null);
                    break;
                // A boolean id for which isDefaultId holds shows TRUE, any other FALSE.
                case 4: {
                    this.workbook.getEventQueue();
                    result.set(IdRegistry.isDefaultId(id) ? "TRUE" : "FALSE", null);
                    break;
                }
                // Error ids show the text CellValue2.errorText gives for their stored byte.
                case 5:
                    result.set(CellValue2.errorText(this.workbook.getEventQueue().byteOf(id)), null);
                    break;
                default:
                    result.set("", null);
                    break;
            }
        }

        return result;
    }

    /**
     * Rewrites only the style index; the value id and value type of the record are written back
     * unchanged.
     */
    public final void setCellStyleIndex(int row, int col, int styleIndex) {
        CellRecord cell = this.getCellInfo(row, col);
        cell.row = styleIndex;
        this.updateCell(row, col, cell);
    }

    /**
     * Fills the caller's record rather than allocating one, so pooled records can be reused across
     * cells.
     */
    public final void storeCell(int row, int col, CellRecord cell) {
        this.cellStore.getDataAccessor().readValue(row, col, cell);
    }

    /**
     * Compiles formula for this sheet and stores it as the cell's value with value type 1 and the
     * given style index. Unless tag is -1 it becomes the stored value's tag; the cell's old id is
     * not carried over. The sheet's index is found by scanning the workbook for this object, and
     * the assert checks that it was found.
     */
    public final void setCellFormula(int row, int col, String formula, int tag, int styleIndex) {
        int sheetCount = this.workbook.getSheetCount();
        int sheetIndex;
        for (sheetIndex = 0; sheetIndex < sheetCount && this.workbook.getSheet(sheetIndex) != this; sheetIndex++) {
        }

        assert sheetIndex < this.workbook.getSheetCount();

        // Unlike setValueInRange, this compiles with FileFormat2.EXCEL2007, option 6 and the
        // default number symbols, and a RuntimeException from the compiler reaches the caller.
        FormulaToken[] tokens = FormulaCompiler.compile(formula, new WorkbookView(this.workbook), 6, sheetIndex, FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
        // encodedSize gives the byte array length and codeLength the length of the code part,
        // which setRowAndData stores along with the bytes.
        int size = FormulaToken.encodedSize(tokens);
        int codeLength = FormulaToken.codeLength(tokens);
        byte[] bytes = new byte[size];
        FormulaToken.write(tokens, bytes, 0);
        CellValue2 store = ObjectPools.cellValuePool.obtain();
        store.setRowAndData(codeLength, bytes);
        if (tag != -1) {
            store.setTag(tag);
        }

        CellRecord cell = this.getCellInfo(row, col);
        cell.valueType = 1;
        cell.row = styleIndex;
        cell.id = this.workbook.getEventQueue().storeValue(store);
        ObjectPools.cellValuePool.recycle(store);
        this.updateCell(row, col, cell);
    }

    /**
     * expandMerged is true when the cell lies inside a tracked formula range, so the edit covers
     * that whole range; the overload with three arguments does the same with trackHyperlink fixed
     * to true.
     */
    public final void setCellText(int row, int col, String text, boolean trackHyperlink) {
        this.setValueInRange(row, col, text, this.mergeTable.containsCell(row, col), new CellRange4(row, col, row, col), trackHyperlink);
    }

    /**
     * Copies from this sheet's column col to other's column otherCol: hidden flag, style index and
     * width. When this column has no handle, an existing target handle is reset instead and a
     * missing one stays missing.
     */
    protected final void copyColumnInfo(int col, Sheet other, int otherCol) {
        if (this.columnInfos[col] == null) {
            if (other.columnInfos[otherCol] != null) {
                other.columnInfos[otherCol].reset();
            }
        } else {
            if (other.columnInfos[otherCol] == null) {
                other.columnInfos[otherCol] = other.createColumnInfo(otherCol);
            }

            other.columnInfos[otherCol].setHidden(this.columnInfos[col].isHidden());
            other.columnInfos[otherCol].setStyleIndex(this.columnInfos[col].getStyleIndex());
            other.columnInfos[otherCol].setWidth(this.columnInfos[col].getWidth());
        }
    }

    /**
     * Creates a handle whenever the row has none; getRowFlags reads the value back and returns -1
     * for rows without a handle.
     */
    public final void setRowOptions(int row, short options) {
        RowHandle handle = this.rowTable.getRow(row);
        if (handle == null) {
            handle = this.createRowInfo(row);
            this.rowTable.addRow(handle);
        }

        handle.setFormatIndex(options);
    }

    public final void addRowRecord(int row, short height, short styleIndex, short flags) {
        // rows matching the sheet defaults are not stored
        if (height != this.sheetProps.getColor() || (flags & 0x20) != 0 != this.sheetProps.isItalic() || (flags & 0x40) != 0 != this.sheetProps.isBold() || (flags | 0x60) != 352) {
            // A row is stored when any of these differ: the height from getColor(), bit 0x20 of
            // flags from isItalic(), bit 0x40 from isBold(), or the other bits from 0x100, since
            // flags | 0x60 must equal 352 (0x160). Example: default height, isItalic true, isBold
            // false and flags 0x120 give 0x120 | 0x60 = 0x160, so nothing is stored.
            this.rowTable.addRow(new RowHandle((short) row, height, styleIndex, flags));
        }
    }

    /**
     * Does nothing, not even the dirty mark, when setRowHeight creates no handle; otherwise custom
     * goes into setCollapsed, the field isRowCustomHeight reads.
     */
    public final void setRowHeightAndCustom(int row, short height, boolean custom) {
        RowHandle handle = this.setRowHeight(row, height);
        if (handle != null) {
            handle.setCollapsed(custom);
            this.workbook.setDirty(true);
            this.eventBus.requestEnd();
        }
    }

    public final void addListener(BatchListener listener) {
        this.eventBus.addListener(listener);
    }

    /**
     * Replaces the selection state through setFontData with flag false and sends requestFinish.
     */
    public final void setSelectionState(SelectionHandle2 state) {
        this.sheetProps.setFontData(state, false);
        this.eventBus.requestFinish();
    }

    public final void setWindowSettings(TextStyleProps margins) {
        this.sheetProps.margins = margins;
    }

    public final void setPicture(MetaRecord picture) {
        this.picture = picture;
    }

    public final void addDrawing(ArrayRecordReader drawing) {
        if (this.drawings == null) {
            this.drawings = new ArrayList<>();
        }

        this.drawings.add(drawing);
    }

    /**
     * Loads five sheet-wide defaults with setter flag true. Afterwards, for rows without a handle,
     * isRowHidden reads isDefaultHidden through isItalic, getRowHeight reads the standard width
     * through getColor, and isRowCustomHeight reads isDefaultColumnHidden through isBold.
     */
    public final void setPageFlags(PageFlags options) {
        this.sheetProps.setItalic(options.isDefaultHidden(), true);
        this.sheetProps.setColor(options.getStandardWidth(), true);
        this.sheetProps.setUnderlined(options.isDisplayGridlines(), true);
        this.sheetProps.setStrikethrough(options.isShowHeaders(), true);
        this.sheetProps.setBold(options.isDefaultColumnHidden(), true);
    }

    public final void setAutoFilterState(AutoFilterState header) {
        this.sheetProps.setShadow(header, true);
    }

    public final void setProtectionState(ProtectionState setup) {
        this.sheetProps.setBorderStyle(setup, true);
    }

    /**
     * Stores the selected range and active cell. Unless the range spans all rows (0 to 65535) or
     * all columns (0 to 255), it grows to the union with each merged area the merge store returns
     * for it; the query is made once, against the range as given. Example: (1, 1, 1, 1) with a
     * merge (1, 1, 2, 3) becomes (1, 1, 2, 3).
     */
    public final void setSelection(CellRange4 range, int activeRow, int activeCol) {
        CellRange4 expanded = new CellRange4(range);
        if ((expanded.topLeft.row != 0 || expanded.bottomRight.row != 65535) && (expanded.topLeft.column != 0 || expanded.bottomRight.column != 255)) {
            ArrayList<CellRange4> list = new ArrayList<>();
            this.cellStore.getFormulaOps().query(expanded, list);

            for (CellRange4 merged : list) {
                if (merged.topLeft.row < expanded.topLeft.row) {
                    expanded.topLeft.row = merged.topLeft.row;
                }

                if (merged.topLeft.column < expanded.topLeft.column) {
                    expanded.topLeft.column = merged.topLeft.column;
                }

                if (merged.bottomRight.row > expanded.bottomRight.row) {
                    expanded.bottomRight.row = merged.bottomRight.row;
                }

                if (merged.bottomRight.column > expanded.bottomRight.column) {
                    expanded.bottomRight.column = merged.bottomRight.column;
                }
            }
        }

        // An active row or column outside the range is set to the range's first row or column,
        // each on its own.
        if (activeRow < expanded.topLeft.row || activeRow > expanded.bottomRight.row) {
            activeRow = expanded.topLeft.row;
        }

        if (activeCol < expanded.topLeft.column || activeCol > expanded.bottomRight.column) {
            activeCol = expanded.topLeft.column;
        }

        // An active cell inside a merge moves to that merge's top-left cell.
        CellRange4 activeMerge = this.cellStore.getFormulaOps().getAt(activeRow, activeCol);
        if (activeMerge != null) {
            activeRow = activeMerge.topLeft.row;
            activeCol = activeMerge.topLeft.column;
        }

        this.sheetProps.getFontData().setRange(expanded, activeRow, activeCol);
        this.eventBus.requestFinish();
    }

    /**
     * Styles range inside one outer batch. A range of 65536 rows (whole columns) or 256 columns
     * (whole rows) changes the column or row styles and then only cells already stored; any other
     * range styles every cell. When the autofilter has active filters, hidden rows and columns are
     * skipped. endBatch runs in finally, also when a step throws.
     */
    public final void applyStyle(CellRange4 range, Cell3 style, XfFlags flags) {
        boolean wholeLines = true;
        this.eventBus.beginBatch();

        try {
            boolean skipHidden;
            if (this.autoFilter.hasFilter()) {
                skipHidden = this.autoFilter.getFilter().hasFilters();
            } else {
                skipHidden = false;
            }

            WorkbookStyles formats = this.workbook.getFormatStore();
            // Whole columns: each column's own style is merged with style and stored through
            // setColumnLevel.
            if (range.height() == 65536) {
                for (int c = range.topLeft.column; c <= range.bottomRight.column; c++) {
                    if (!skipHidden || !this.isColumnHidden(c)) {
                        this.setColumnLevel((short) c, (short) formats.mergeXf(formats.getXf(this.getColumnStyleIndex(c)), style, flags));
                    }
                }
            } else if (range.width() == 256) {
                // Whole rows: each row's style is merged and stored through setRowLevel, which
                // also marks the row as having a style.
                for (int r = range.topLeft.row; r <= range.bottomRight.row; r++) {
                    if (!skipHidden || !this.isRowHidden(r)) {
                        this.setRowLevel(r, (short) formats.mergeXf(formats.getXf(this.getRowStyleIndex(r)), style, flags));
                    }
                }
            } else {
                wholeLines = false;
            }

            // wholeLines becomes existingOnly: for whole lines only stored non-empty cells are
            // touched, because empty cells pick up the new row or column style through the
            // fallback in getCellStyleIndex.
            this.applyStyleToCells(range, style, flags, wholeLines, skipHidden);
            // getCellStyleIndex checks a row's style before its column's, so after styling whole
            // columns an empty cell in a row with its own style would still show the row style;
            // each such cell gets a record with that row style merged with style.
            if (range.height() == 65536) {
                List<Integer> styledRows = new ArrayList<>();
                for (int r = range.topLeft.row; r <= range.bottomRight.row; r++) {
                    if (this.hasRowStyle(r)) {
                        styledRows.add(r);
                    }
                }

                for (int c = range.topLeft.column; c <= range.bottomRight.column; c++) {
                    for (Integer r : styledRows) {
                        if (!this.hasCellValue(r, c)) {
                            int styleIndex = formats.mergeXf(formats.getXf(this.getRowStyleIndex(r.intValue())), style, flags);
                            this.setCellStyleIndex(r, c, styleIndex);
                        }
                    }
                }
            } else if (range.width() == 256) {
                // Whole rows: for each column with its own style, empty cells of the range get a
                // record combining that column style with style. Styled lines are gathered first
                // so hasRowStyle or hasColumnStyle is asked once per line rather than once per
                // cell.
                List<Integer> styledCols = new ArrayList<>();
                for (int c = range.topLeft.column; c <= range.bottomRight.column; c++) {
                    if (this.hasColumnStyle(c)) {
                        styledCols.add(c);
                    }
                }

                for (int r = range.topLeft.row; r <= range.bottomRight.row; r++) {
                    for (Integer c : styledCols) {
                        if (!this.hasCellValue(r, c)) {
                            int styleIndex = formats.mergeXf(formats.getXf(this.getColumnStyleIndex(c.intValue())), style, flags);
                            this.setCellStyleIndex(r, c, styleIndex);
                        }
                    }
                }
            }

            this.workbook.getRecalcQueue().clear();
            this.workbook.setDirty(true);
            this.eventBus.requestEnd();
        } finally {
            this.eventBus.endBatch();
        }
    }

    /**
     * Batches nest: applyStyle opens one and this opens another inside it, each closed in its own
     * finally. With existingOnly false every coordinate is visited, so 1000 rows by 10 columns
     * make 10000 setCellStyle calls, each of which writes a record even for an empty cell.
     */
    protected final void applyStyleToCells(CellRange4 range, Cell3 style, XfFlags flags, boolean existingOnly, boolean skipHidden) {
        this.eventBus.beginBatch();

        try {
            if (existingOnly) {
                CellIterator cells = this.iterateCells(range);
                while (cells.cursor.hasNext()) {
                    cells.advance();
                    // Empty records are skipped; with skipHidden, so is any cell whose row or
                    // column is hidden.
                    if (!cells.cell.isEmpty() && (!skipHidden || !this.isRowHidden(cells.cursor.getCurrentRow()) && !this.isColumnHidden(cells.cursor.getCurrentCol()))) {
                        this.setCellStyle(cells.cursor.getCurrentRow(), cells.cursor.getCurrentCol(), style, flags);
                    }
                }
            } else {
                for (int r = range.topLeft.row; r <= range.bottomRight.row; r++) {
                    if (!skipHidden || !this.isRowHidden(r)) {
                        for (int c = range.topLeft.column; c <= range.bottomRight.column; c++) {
                            if (!skipHidden || !this.isColumnHidden(c)) {
                                this.setCellStyle(r, c, style, flags);
                            }
                        }
                    }
                }
            }

            this.workbook.getRecalcQueue().clear();
            this.workbook.setDirty(true);
            this.eventBus.requestEnd();
        } finally {
            this.eventBus.endBatch();
        }
    }

    /**
     * Stores value through setIndent; getColumnFormatIndex reads it back and returns -1 for a
     * column without a handle.
     */
    public final void setColumnFormatIndex(short col, int value) {
        ColumnHandle column = this.columnInfos[col];
        if (column == null) {
            column = this.createColumnInfo(col);
            this.columnInfos[col] = column;
        }

        column.setIndent(value);
    }

    public final void addColumnRecord(short col, int width, short styleIndex, short flags) {
        assert col >= 0 && col < this.columnInfos.length : "Invalid column index:" + (int) col;

        // columns matching the sheet defaults are not stored
        if (width != this.sheetProps.getBorderWidth() || styleIndex != 15 || flags != 0) {
            // A record matching the defaults (width getBorderWidth(), style 15, flags 0) leaves
            // whatever handle the slot already has; only a differing one replaces it.
            this.columnInfos[col] = new ColumnHandle(col, width, styleIndex, flags);
        }
    }

    /**
     * setColumnWidth never returns null, so the dirty mark and requestEnd follow each call; best
     * fit is set to the opposite of custom.
     */
    public final void setColumnWidthAndCustom(short col, int width, boolean custom) {
        ColumnHandle column = this.setColumnWidth(col, width);
        if (column != null) {
            column.setBestFit(!custom);
            this.workbook.setDirty(true);
            this.eventBus.requestEnd();
        }
    }

    /**
     * A missing handle is created even to store hidden = false, unlike setRowHidden, which skips
     * rows matching the default.
     */
    public final void setColumnHidden(short col, boolean hidden) {
        ColumnHandle column = this.columnInfos[col];
        (column == null ? this.createColumnInfo(col) : column).setHidden(hidden);
        this.workbook.setDirty(true);
        this.eventBus.requestEnd();
    }

    /**
     * Stores the pane from raw values. Only when frozen: flags 2 with x 0 clears a nonzero height,
     * flags 3 with y 0 clears a nonzero width, and height is raised to getOffsetY() + x and width
     * to getOffsetX() + y when those exceed the height and width arguments, not the values just
     * cleared. Example: getOffsetY() 2, x 3 and height 4 give height 5.
     */
    public final void setFreezePane(boolean frozen, boolean frozenNoSplit, int x, int y, int width, int height, int flags) {
        this.sheetProps.margins.setBold(frozen);
        this.sheetProps.margins.setWrapped(frozenNoSplit);
        this.sheetProps.position = new FreezeInfo();
        this.sheetProps.position.x = x;
        this.sheetProps.position.y = y;
        this.sheetProps.position.width = width;
        this.sheetProps.position.height = height;
        this.sheetProps.position.flags = flags;
        if (frozen) {
            if (x == 0 && flags == 2 && height != 0) {
                this.sheetProps.position.height = 0;
            }

            if (y == 0 && flags == 3 && width != 0) {
                this.sheetProps.position.width = 0;
            }

            if (x != 0 && this.sheetProps.margins.getOffsetY() + x > height) {
                this.sheetProps.position.height = this.sheetProps.margins.getOffsetY() + x;
            }

            if (y != 0 && this.sheetProps.margins.getOffsetX() + y > width) {
                this.sheetProps.position.width = this.sheetProps.margins.getOffsetX() + y;
            }
        }
    }

    /**
     * Counts cells whose id isNullId rejects and stops as soon as the count passes limit. Example:
     * with limit 2 the third such cell returns true and the rest of the range is not read.
     */
    public final boolean hasMoreCellsThan(CellRange4 range, int limit) {
        boolean exceeded = false;
        CellIterator cells = this.iterateCells(range);
        int count = 0;
        while (cells.cursor.hasNext()) {
            cells.advance();
            if (!IdRegistry.isNullId(cells.cell.id)) {
                count++;
            }

            if (count > limit) {
                exceeded = true;
                break;
            }
        }

        return exceeded;
    }

    /**
     * Made once per sheet on first use and kept in renderCache, with the sheet index taken at that
     * moment.
     */
    public final Sheet2 getCellSource() {
        if (this.renderCache.cellSource == null) {
            this.renderCache.cellSource = new SheetView2(this, this.getSheetIndex());
        }

        return this.renderCache.cellSource;
    }

    public final SheetEditor getEditor() {
        return this.autoFilter;
    }

    public final BatchNotifier getEventBus() {
        return this.eventBus;
    }

    public final void clearListeners() {
        this.eventBus.clear();
    }

    public final CondFormatRuleList getFormulaCache() {
        return this.formulaCache;
    }

    public final ConditionalFormatCache getConditionalFormats() {
        return this.conditionalFormats;
    }

    public final int getDefaultColWidth() {
        return this.sheetProps.getFontSize();
    }

    public final IdRegistry getEventQueue() {
        return this.workbook.getEventQueue();
    }

    public final SparseRowMap getRowTable() {
        return this.rowTable;
    }

    /**
     * For each pending node whose formula bytes do not start with 2, stores the formula with the
     * cell's current id as its tag. The bytes must not be empty. The value type is 1, or, when the
     * formula refers to a range formula, 3 for shared nodes and 2 for array nodes.
     */
    public final void storePendingFormulas() {
        if (this.pendingValues != null) {
            // One store and one record serve all nodes; storeCell refills the record, and setTag
            // and setRowAndData overwrite the store before each storeValue.
            CellValue2 store = new CellValue2();
            CellRecord cell = new CellRecord();
            for (ChainNode node : this.pendingValues) {
                byte[] bytes = node.getFormula().getBytes();
                if (bytes[0] != 2) {
                    this.storeCell(node.getRow(), node.getColumn(), cell);

                    assert IdRegistry.typeOf(cell.id) != 2;

                    // The cell's current id becomes the tag, which getCellNumber, getCellString
                    // and resolveCellType read as the formula's value.
                    store.setTag(cell.id);
                    store.setRowAndData(node.getFormula().getCodeLength(), bytes);
                    cell.id = this.workbook.getEventQueue().storeValue(store);
                    cell.valueType = 1;
                    if (node.getFormula().getRangeInfo() != null) {
                        if (node.isShared()) {
                            cell.valueType = 3;
                        } else {
                            cell.valueType = 2;
                        }
                    }

                    this.updateCell(node.getRow(), node.getColumn(), cell);
                }
            }
        }
    }

    public final BlockStore getComments() {
        return this.comments;
    }

    public final List<ArrayRecordReader> getDrawings() {
        return this.drawings;
    }

    public final short getZoom() {
        return this.zoom;
    }

    public final int getTopRow() {
        return this.sheetProps.margins.getOffsetX();
    }

    public final int getLeftColumn() {
        return this.sheetProps.margins.getOffsetY();
    }

    public final AutoFilterState getAutoFilterState() {
        return this.sheetProps.getShadow();
    }

    public final ProtectionState getProtectionState() {
        return this.sheetProps.getBorderStyle();
    }

    public final short getPageFlagA() {
        return this.sheetProps.scaleLevel;
    }

    public final short getPageFlagB() {
        return this.sheetProps.printScale;
    }

    public final short getPageFlagC() {
        return this.sheetProps.orientation;
    }

    public final boolean isShowGridlines() {
        return this.sheetProps.gridlines;
    }

    public final double getScaleFactor() {
        return this.sheetProps.tolerance;
    }

    public final boolean isShowRowHeaders() {
        return this.sheetProps.autoFit;
    }

    public final boolean isShowColumnHeaders() {
        return this.sheetProps.visible;
    }

    /**
     * picture wins over imageBytes. The decoded Bitmap is kept in bitmapCache and decoded again
     * only after it has been recycled; with neither source the result is null.
     */
    public final Bitmap getBitmap() {
        Bitmap bitmap;
        if (this.picture == null && this.imageBytes == null) {
            bitmap = null;
        } else if (this.bitmapCache != null && !this.bitmapCache.isRecycled()) {
            bitmap = this.bitmapCache;
        } else {
            if (this.picture != null) {
                this.bitmapCache = BitmapCodec.fromMetaRecord(this.picture, true);
            } else if (this.imageBytes != null) {
                this.bitmapCache = BitmapCodec.decodeBytes(this.imageBytes, this.imageType, true);
            }

            bitmap = this.bitmapCache;
        }

        return bitmap;
    }

    /**
     * Without picture, a MetaRecord is built from the cached Bitmap while it is not recycled, or
     * else from imageBytes and imageType; with neither source the result is null.
     */
    public final MetaRecord getPicture() {
        return this.picture != null ? this.picture : this.imageBytes != null ? this.bitmapCache != null && !this.bitmapCache.isRecycled() ? BitmapCodec.toMetaRecord(this.bitmapCache) : BitmapCodec.bytesToMetaRecord(this.imageBytes, this.imageType) : null;
    }

    /**
     * imageBytes are returned as set. Otherwise bytes are made from picture with compressPng (from
     * a live cached Bitmap) or toPngBytes, and imageType is set to 6 as a side effect, the value
     * getImageType reports afterwards.
     */
    public final byte[] getImageBytes() {
        byte[] bytes;
        if (this.imageBytes != null) {
            bytes = this.imageBytes;
        } else if (this.picture != null) {
            this.imageType = 6;
            bytes = this.bitmapCache != null && !this.bitmapCache.isRecycled() ? BitmapCodec.compressPng(this.bitmapCache) : BitmapCodec.toPngBytes(this.picture);
        } else {
            bytes = null;
        }

        return bytes;
    }

    public final int getImageType() {
        return this.imageType;
    }

    public final SheetSettings getLayoutCache() {
        return this.layoutCache;
    }

    public final SheetProtection getSheetProtection() {
        return this.pageSetup;
    }

    public final int getBaseColWidth() {
        return this.sheetProps.getBorderWidth();
    }

    public final boolean isDefaultCustomHeight() {
        return this.sheetProps.isBold();
    }

    public final boolean isDefaultThickTop() {
        return this.sheetProps.isUnderlined();
    }

    public final boolean isDefaultThickBottom() {
        return this.sheetProps.isStrikethrough();
    }

    public final SelectionHandle2 getSelectionState() {
        return this.sheetProps.getFontData();
    }

    public final CellRange4 getSelectedRange() {
        return this.sheetProps.getFontData().getRange();
    }

    public final boolean isFormulaBarVisible() {
        return this.sheetProps.hidden;
    }

    public final TextStyleProps getWindowSettings() {
        return this.sheetProps.margins;
    }

    /**
     * Drops the pane, clears both freeze flags and sets the selection mode to 3, a value
     * setSplitPane never writes, then sends requestEnd.
     */
    public final void clearFreezePane() {
        this.sheetProps.position = null;
        this.sheetProps.margins.setBold(false);
        this.sheetProps.margins.setWrapped(false);
        this.sheetProps.getFontData().setMode((byte) 3);
        this.eventBus.requestEnd();
    }

    /**
     * The pane read from a PANE record (cells when frozen, twips when split) with the WINDOW2
     * flags that freeze it.
     */
    public final void setFrozenPane(boolean frozen, boolean frozenNoSplit, short x, short y, short topRow,
            short leftColumn, short activePane) {
        this.sheetProps.margins.setBold(frozen);
        this.sheetProps.margins.setWrapped(frozenNoSplit);
        // Unlike setFreezePane, the values are stored with no adjustment and no event is sent.
        this.sheetProps.position = new FreezeInfo();
        this.sheetProps.position.x = x;
        this.sheetProps.position.y = y;
        this.sheetProps.position.width = topRow;
        this.sheetProps.position.height = leftColumn;
        this.sheetProps.position.flags = activePane;
    }

    public final boolean hasFreezePane() {
        return this.sheetProps.position != null;
    }

    /**
     * Requires hasFreezePane(): position is null otherwise and the read throws
     * NullPointerException. The same holds for getFreezeX, getFreezeY, getFreezeBottom,
     * getFreezeRight and their setters.
     */
    public final int getFreezeType() {
        return this.sheetProps.position.flags;
    }

    public final int getTabSpacing() {
        return this.sheetProps.defaultWidth;
    }

    public final boolean isSplitVisible() {
        return this.sheetProps.margins.isLocked();
    }

    public final int getSplitOffset() {
        return this.sheetProps.margins.getLineSpacing();
    }

    public final byte getSelectionMode() {
        return this.sheetProps.outlineLevel;
    }

    public final boolean isFrozenPaneActive() {
        return this.sheetProps.margins.isItalic();
    }

    public final boolean isWindowSplit() {
        return this.sheetProps.margins.isStrikethrough();
    }

    public final boolean isPaneLocked() {
        return this.sheetProps.margins.isUnderline();
    }

    /**
     * True only when the bounds are exactly (0, 0, 0, 0).
     */
    public final boolean isEmptySheet() {
        return this.selection.topLeft.row == 0 && this.selection.topLeft.column == 0 && this.selection.bottomRight.row == 0 && this.selection.bottomRight.column == 0;
    }

    /**
     * Accepts bounds up to row 1 and column 1, but isCellEmpty checks only cell (0, 0); fontTable
     * must also hold no items.
     */
    public final boolean isSingleEmptyCell() {
        return this.selection.topLeft.row == 0 && this.selection.topLeft.column == 0 && this.selection.bottomRight.row <= 1 && this.selection.bottomRight.column <= 1 && this.isCellEmpty(0, 0) && this.fontTable.getItemCount() <= 0;
    }

    /**
     * The copy has its last row clamped to 65536 and last column to 256; the first corner is left
     * as it is.
     */
    public final CellRange4 getSelectionCopy() {
        CellRange4 copy = new CellRange4(this.selection);
        if (copy.bottomRight.row > 65536) {
            copy.bottomRight.row = 65536;
        }

        if (copy.bottomRight.column > 256) {
            copy.bottomRight.column = 256;
        }

        return copy;
    }

    public final CellRange4 getFullRange() {
        // The storage recomputes the bounds, with the merge store passed in, before the copy is
        // taken; getSelectionCopy skips this step.
        this.cellStore.getStorage().recalcBounds(this.cellStore.getFormulaOps());
        return new CellRange4(this.selection);
    }

    public final SheetEngine getCellStore() {
        return this.cellStore;
    }

    public final CellRangeTracker getMergeTable() {
        return this.mergeTable;
    }

    public final CellSelection getMergedCells() {
        return this.mergedCells;
    }

    public final ColumnHandle[] getColumnInfos() {
        return this.columnInfos;
    }

    public final void setScaleFactor(double tolerance) {
        this.sheetProps.tolerance = tolerance;
    }

    public final Workbook2 getWorkbook() {
        return this.workbook;
    }

    /** The view model of this sheet that the grid and the print preview draw from, made once. */
    public final SheetHost getSheetCache() {
        if (this.renderCache.sheetView == null) {
            this.renderCache.sheetView = new SheetProxy(this);
        }

        return this.renderCache.sheetView;
    }

    public final void setRowStyle(int row, short styleIndex) {
        RowHandle handle = this.rowTable.getRow(row);
        if (handle == null) {
            handle = this.createRowInfo(row);
            this.rowTable.addRow(handle);
        }

        // setStyleIndex is the field getRowHeight reads; the style that getRowStyleIndex returns
        // is set by setRowLevel instead.
        handle.setStyleIndex(styleIndex);
    }

    public final void setColumnStyle(short col, short styleIndex) {
        ColumnHandle column = this.columnInfos[col];
        if (column == null) {
            column = this.createColumnInfo(col);
            this.columnInfos[col] = column;
        }

        // Same field as setColumnLevel writes; getColumnStyleIndex and hasColumnStyle read it.
        column.setStyleIndex(styleIndex);
    }

    /** Whether no cell of the range holds a value. */
    public final boolean isRangeBlank(int firstRow, int lastRow, int firstCol, int lastCol) {
        CellIterator it = this.iterateCells(firstRow, lastRow, firstCol, lastCol);
        while (it.hasNext()) {
            it.advance();
            if (!IdRegistry.isNullId(it.getCell().id)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Whether every cell of the range holds a value of the given type (the types of
     * IdRegistry.typeOf; a formula counts by its result).
     */
    public final boolean isRangeOfType(CellRange4 range, int type) {
        // Visits every coordinate, stored or not; a cell not in storage is read with id 0 by
        // resolveCellType.
        for (int row = range.topLeft.row; row <= range.bottomRight.row; row++) {
            for (int col = range.topLeft.column; col <= range.bottomRight.column; col++) {
                if (this.resolveCellType(row, col, null) != type) {
                    return false;
                }
            }
        }

        return true;
    }

    /** The workbook's value store, which holds the text, numbers and formulas of the cells. */
    public final IdRegistry getSharedStrings() {
        return this.workbook.getEventQueue();
    }

    public final int getColumnFormatIndex(short col) {
        ColumnHandle column = this.columnInfos[col];
        return column == null ? -1 : column.getIndent();
    }

    public final boolean isSplitPaneActive() {
        return this.sheetProps.margins.isUnderlined();
    }

    /**
     * True only when the freeze flag is set and a pane exists, so getFreezeX and getFreezeY have a
     * pane to read.
     */
    public final boolean hasActiveFreeze() {
        return this.sheetProps.margins.isBold() && this.sheetProps.position != null;
    }

    public final int getFreezeX() {
        return this.sheetProps.position.x;
    }

    public final int getFreezeY() {
        return this.sheetProps.position.y;
    }

    public final void setZoom(short zoomLevel) {
        this.zoom = zoomLevel;
    }

    public final boolean isDefaultHidden() {
        return this.sheetProps.isItalic();
    }

    /**
     * A negative first row from the row table is reported as 0, as is a negative last row below.
     */
    public final int getFirstRowIndex() {
        int first = this.rowTable.getFirstRow();
        return first < 0 ? 0 : first;
    }

    public final int getLastRowIndex() {
        int last = this.rowTable.getLastRow();
        return last < 0 ? 0 : last;
    }

    public final short getPageFlagE() {
        return this.sheetProps.zoom;
    }

    public final short getPageFlagF() {
        return this.sheetProps.scale;
    }

    public final int getStandardWidth() {
        return this.sheetProps.getColor();
    }

    public final Editor getHyperlinkMap() {
        return this.fontTable;
    }

    public final void setPageFlagA(short scaleLevel) {
        this.sheetProps.scaleLevel = scaleLevel;
    }

    public final void setPageFlagB(short printScale) {
        this.sheetProps.printScale = printScale;
    }

    public final void setPageFlagC(short orientation) {
        this.sheetProps.orientation = orientation;
    }

    /**
     * Reads the raw cell bytes into the shared tempValueBuffer and takes the value id with
     * readXfIndex; a cell not in storage counts as id 0. A type 2 id is unwrapped once to its tag,
     * so a formula reports the type of its value.
     */
    public final int resolveCellType(int row, int col, CellTypeInfo info) {
        boolean quotePrefix = false;
        int id;
        if (this.cellStore.getStorage().readCell(row, col, this.tempValueBuffer)) {
            id = CellRecord.readXfIndex(this.tempValueBuffer);
        } else {
            id = 0;
        }

        int type = IdRegistry.typeOf(id);
        if (type == 2) {
            CellValue2 store = ObjectPools.cellValuePool.obtain();
            this.workbook.getEventQueue().readValue(id, store);
            id = store.getTag();
            type = IdRegistry.typeOf(id);
            ObjectPools.cellValuePool.recycle(store);
        }

        // info, when given, gets the same type; hasQuotePrefix is true only for a text id that
        // isStringRefId reports, and false for every other type.
        if (info != null) {
            info.cellType = type;
            info.hasQuotePrefix = type == 1 ? IdRegistry.isStringRefId(id) : quotePrefix;
        }

        return type;
    }

    public final void updateCell(int row, int col, CellRecord cell) {
        assert cell != null;

        this.cellStore.getDataAccessor().writeValue(row, col, cell);
    }

    /**
     * Copies row data from this sheet to other: style index, outline level and flags. A new target
     * handle is created, and the target handle, new or old, is passed to addRow. Without a source
     * handle, an existing target row is reset to the defaults.
     */
    protected final void copyRowInfo(int row, Sheet other, int otherRow) {
        RowHandle handle = this.rowTable.getRow(row);
        RowHandle otherHandle = other.rowTable.getRow(otherRow);
        if (handle != null) {
            if (otherHandle == null) {
                otherHandle = other.createRowInfo(otherRow);
            }

            otherHandle.setStyleIndex(handle.getStyleIndex());
            otherHandle.setOutlineLevel(handle.getOutlineLevel());
            otherHandle.setFlags(handle.getFlags());
            other.rowTable.addRow(otherHandle);
        } else if (otherHandle != null) {
            other.resetRow(otherRow);
        }

    }

    /**
     * Marks dirty and sends requestEnd only when setRowHeight returned a handle, that is when the
     * row had one or a new one was needed.
     */
    public final void setRowHeightAndRefresh(int row, short height) {
        if (this.setRowHeight(row, height) != null) {
            this.workbook.setDirty(true);
            this.eventBus.requestEnd();
        }

    }

    public final void removeListener(BatchListener listener) {
        this.eventBus.removeListener(listener);
    }

    /**
     * setColumnWidth never returns null, so each call marks dirty and sends requestEnd.
     */
    public final void setColumnWidthAndRefresh(short col, int width) {
        if (this.setColumnWidth(col, width) != null) {
            this.workbook.setDirty(true);
            this.eventBus.requestEnd();
        }

    }

    public final void setPageFlagEF(short zoomLevel, short scaleValue) {
        this.sheetProps.zoom = zoomLevel;
        this.sheetProps.scale = scaleValue;
        this.eventBus.requestEnd();
    }

    /**
     * Resolves the style by the cell, row, column, 15 order of getCellStyleIndex, so an empty cell
     * still gets a format.
     */
    public final Cell3 getCellFormat(int row, int col) {
        return this.workbook.getFormatStore().getXf(this.getCellStyleIndex(row, col));
    }

    /**
     * Looks in the merge store of cellStore, not in mergeTable.
     */
    public final CellRange4 getMergeAt(int row, int col) {
        return this.cellStore.getFormulaOps().getAt(row, col);
    }

    public final int getUid() {
        return this.uid;
    }

    public final int getSheetIndex() {
        return this.workbook.indexOfSheet(this);
    }

    public final boolean hasCellValue(int row, int col) {
        return this.cellStore.getDataAccessor().hasValue(row, col);
    }

    /**
     * Any cell inside a merged area counts as not empty. A stored cell whose style is not 15 and
     * has a border or fill counts as not empty; otherwise a stored cell is empty only when its id
     * is 0.
     */
    public final boolean isCellEmpty(int row, int col) {
        if (this.getMergeAt(row, col) != null) {
            return false;
        } else if (!this.hasCellValue(row, col)) {
            return true;
        } else {
            CellRecord cell = this.getCellInfo(row, col);
            if (cell.row != 15) {
                Cell3 style = this.workbook.getFormatStore().getXf(cell.row);
                if (style != null && (style.hasBorderStyle() || style.hasFillStyle())) {
                    return false;
                }
            }

            return cell.id == 0;
        }
    }

    public final void setCellText(int row, int col, String text) {
        this.setValueInRange(row, col, text, this.mergeTable.containsCell(row, col), new CellRange4(row, col, row, col), true);
    }

    /**
     * Sets the row's style: setThickBottom(true) is the mark hasRowStyle reads and setOutlineLevel
     * holds the index getRowStyleIndex returns. For level 15 a row without a handle is left
     * without one and no requestEnd is sent.
     */
    public final void setRowLevel(int row, short level) {
        RowHandle handle = this.rowTable.getRow(row);
        if (handle == null) {
            if (level == 15) {
                return;
            }

            handle = this.createRowInfo(row);
            this.rowTable.addRow(handle);
        }

        handle.setThickBottom(true);
        handle.setOutlineLevel(level);
        this.eventBus.requestEnd();
    }

    /**
     * Writes the same field as setColumnStyle, creating the handle when missing; no event is sent.
     */
    public final void setColumnLevel(short col, short level) {
        ColumnHandle column = this.columnInfos[col];
        (column == null ? this.createColumnInfo(col) : column).setStyleIndex(level);
    }

    /**
     * Allocates a new record on each call, so the result may be kept, unlike the pooled records
     * used elsewhere.
     */
    public final CellRecord getCellInfo(int row, int col) {
        CellDataAccessor accessor = this.cellStore.getDataAccessor();
        CellRecord cell = new CellRecord();
        accessor.readValue(row, col, cell);
        return cell;
    }

    /**
     * Uses the stored record's style index when the cell is stored and CellGrid.isZero rejects its
     * bytes; otherwise the row's style, then the column's, then 15. Refills the shared tempBuffer.
     */
    public final int getCellStyleIndex(int row, int col) {
        return this.cellStore.getStorage().readCell(row, col, this.tempBuffer) && !CellGrid.isZero(this.tempBuffer) ? CellRecord.readRow(this.tempBuffer) : (this.hasRowStyle(row) ? this.getRowStyleIndex(row) : (this.hasColumnStyle(col) ? this.getColumnStyleIndex(col) : 15));
    }

    public final int getStoredStyleIndex(int row, int col) {
        return this.getCellInfo(row, col).row;
    }

    /**
     * The typed getters unwrap a formula id to its tag and then read the value; the assert states
     * the type the caller must already know, here text (type 1), and is checked only when
     * assertions are on.
     */
    public final String getCellString(int row, int col) {
        IdRegistry ids = this.workbook.getEventQueue();
        int id = this.getCellInfo(row, col).id;
        if (IdRegistry.typeOf(id) == 2) {
            CellValue2 store = ObjectPools.cellValuePool.obtain();
            ids.readValue(id, store);
            id = store.getTag();
            ObjectPools.cellValuePool.recycle(store);
        }

        assert IdRegistry.typeOf(id) == 1;

        return ids.stringOf(id);
    }

    /**
     * Expects type 4 after unwrapping; isDefaultId gives the boolean.
     */
    public final boolean getCellBoolean(int row, int col) {
        IdRegistry ids = this.workbook.getEventQueue();
        int id = this.getCellInfo(row, col).id;
        if (IdRegistry.typeOf(id) == 2) {
            CellValue2 store = ObjectPools.cellValuePool.obtain();
            ids.readValue(id, store);
            id = store.getTag();
            ObjectPools.cellValuePool.recycle(store);
        }

        assert IdRegistry.typeOf(id) == 4;

        return IdRegistry.isDefaultId(id);
    }

    /**
     * Expects type 5 after unwrapping and returns the stored byte.
     */
    public final byte getCellByte(int row, int col) {
        IdRegistry ids = this.workbook.getEventQueue();
        int id = this.getCellInfo(row, col).id;
        if (IdRegistry.typeOf(id) == 2) {
            CellValue2 store = ObjectPools.cellValuePool.obtain();
            ids.readValue(id, store);
            id = store.getTag();
            ObjectPools.cellValuePool.recycle(store);
        }

        assert IdRegistry.typeOf(id) == 5;

        return ids.byteOf(id);
    }

    /**
     * Expects type 0 after unwrapping and returns the stored number.
     */
    public final double getCellNumber(int row, int col) {
        IdRegistry ids = this.workbook.getEventQueue();
        int id = this.getCellInfo(row, col).id;
        if (IdRegistry.typeOf(id) == 2) {
            CellValue2 store = ObjectPools.cellValuePool.obtain();
            ids.readValue(id, store);
            id = store.getTag();
            ObjectPools.cellValuePool.recycle(store);
        }

        assert IdRegistry.typeOf(id) == 0;

        return ids.doubleOf(id);
    }

    public final int getCellType(int row, int col) {
        return this.resolveCellType(row, col, null);
    }

    /**
     * Does not unwrap, so a formula cell reports 2 here while getCellType reports the type of its
     * value.
     */
    public final int getCellKind(int row, int col) {
        return IdRegistry.typeOf(this.getCellInfo(row, col).id);
    }

    /**
     * Returns the length of the formatted text for a double id whose number CalendarConverter
     * counts as a date, and 0 for anything else.
     */
    public final int getCellDisplayWidth(int row, int col) {
        int width = 0;
        CellRecord cell = this.getCellInfo(row, col);
        if (IdRegistry.isDoubleId(cell.id)) {
            Double number = this.workbook.getEventQueue().doubleOf(cell.id);
            if (CalendarConverter.isDateValue(number)) {
                Cell3 style = this.getCellFormat(row, col);
                String s = FormatSections.getInstance().formatValue(number, style.getFormatString(), style.getFormatIndex());
                width = s.length();
            }
        }

        return width;
    }

    public final String getDisplayString(int row, int col) {
        return this.getFormattedText(row, col);
    }

    /**
     * Builds the cell's raw text: numbers in plain locale form, dates and times from the locale's
     * order and separator, text with a leading apostrophe when the style has the quote prefix, and
     * formulas rebuilt with a leading =. The pooled record is returned in finally on every path,
     * including the returns inside the switch.
     */
    public final String getCellRenderedText(int row, int col) {
        if (!this.hasCellValue(row, col)) {
            return "";
        } else {
            CellRecord cell = ObjectPools.recordPool.obtain();

            try {
                this.storeCell(row, col, cell);
                Cell3 style = this.getCellFormat(row, col);
                // Switches on the stored id without unwrapping, so a formula cell takes case 2.
                switch (IdRegistry.typeOf(cell.id)) {
                    case 0:
                        Double number = this.workbook.getEventQueue().doubleOf(cell.id);
                        short formatId = style.getFormatIndex();
                        String formatCode = style.getFormatString();
                        LocaleRules locale = LocaleRules.forLanguage(OfficeApp2.defaultFormat);
                        NumberFormatSpec.FormatCategory category = NumberFormatSpec.categoryOf(formatId, formatCode);
                        boolean tracking = this.workbook.isTracking();
                        // The date branch is taken only for values isDateValue accepts in a DATE,
                        // TIME or DATE_TIME format; other numbers go on to the percentage and
                        // plain cases.
                        if (CalendarConverter.isDateValue(number) && (category == NumberFormatSpec.FormatCategory.DATE || category == NumberFormatSpec.FormatCategory.TIME || category == NumberFormatSpec.FormatCategory.DATE_TIME)) {
                            Date date = CalendarConverter.toDate(number, tracking);
                            // The day fraction is rounded to whole seconds and split into hours,
                            // minutes and seconds. Example: 0.75 gives 64800 seconds, shown as
                            // 18:00:00.
                            int totalSeconds = (int) Math.round((number - Math.floor(number)) * 24.0D * 60.0D * 60.0D);
                            int seconds = totalSeconds % 60;
                            int minutes = totalSeconds / 60 % 60;
                            int hours = totalSeconds / 60 / 60 % 24;
                            boolean hasDays = Math.floor(number) != (double) 0;
                            boolean hasFraction = Math.floor(number) != number;
                            // Date only or time only is chosen when the format is not DATE_TIME
                            // and the value fits it: not both days and a fraction, no days under
                            // TIME, no fraction under DATE. Then DATE or a value with days prints
                            // the date, otherwise the time; any other case prints both. Example:
                            // under TIME 0.75 prints 18:00:00, under DATE a value with a fraction
                            // prints date and time.
                            if (category != NumberFormatSpec.FormatCategory.DATE_TIME && (!hasDays || !hasFraction) && (!hasDays || category != NumberFormatSpec.FormatCategory.TIME) && (category != NumberFormatSpec.FormatCategory.DATE || !hasFraction)) {
                                if (category == NumberFormatSpec.FormatCategory.DATE || hasDays) {
                                    char separator = locale.config.dateSeparator;
                                    // The locale's order picks one of three layouts;
                                    // java.util.Date needs 1900 added to getYear() and 1 added to
                                    // getMonth().
                                    switch (locale.config.order) {
                                        case DMY:
                                            return String.format("%d%c%d%c%d", date.getDate(), separator, date.getMonth() + 1, separator, date.getYear() + 1900);
                                        case MDY:
                                            return String.format("%d%c%d%c%d", date.getMonth() + 1, separator, date.getDate(), separator, date.getYear() + 1900);
                                        case YMD:
                                            return String.format("%d%c%d%c%d", date.getYear() + 1900, separator, date.getMonth() + 1, separator, date.getDate());
                                        default:
                                            throw new IllegalStateException("Unknown value");
                                    }
                                } else {
                                    return String.format("%d:%02d:%02d", hours, minutes, seconds);
                                }
                            } else {
                                char separator = locale.config.dateSeparator;
                                switch (locale.config.order) {
                                    case DMY:
                                        return String.format("%d%c%d%c%d %d:%02d:%02d", date.getDate(), separator, date.getMonth() + 1, separator, date.getYear() + 1900, hours, minutes, seconds);
                                    case MDY:
                                        return String.format("%d%c%d%c%d %d:%02d:%02d", date.getMonth() + 1, separator, date.getDate(), separator, date.getYear() + 1900, hours, minutes, seconds);
                                    case YMD:
                                        return String.format("%d%c%d%c%d %d:%02d:%02d", date.getYear() + 1900, separator, date.getMonth() + 1, separator, date.getDate(), hours, minutes, seconds);
                                    default:
                                        throw new IllegalStateException("Unknown value");
                                }
                            }
                        } else if (category == NumberFormatSpec.FormatCategory.PERCENTAGE) {
                            // BigDecimal keeps the scaling exact: 0.07 times 100 as doubles gives
                            // 7.000000000000001, while this gives 7.0, printed as 7%.
                            double doubleValue = BigDecimal.valueOf(number).multiply(BigDecimal.valueOf(100.0D)).doubleValue();
                            if (doubleValue == Math.floor(doubleValue)) {
                                // Both '.' and ',' in the result are replaced by the locale's
                                // decimal separator.
                                return String.format("%.0f%%", doubleValue).replace('.', locale.separators.decimalSeparator).replace(',', locale.separators.decimalSeparator);
                            } else {
                                return Double.toString(doubleValue).replace('.', locale.separators.decimalSeparator).replace(',', locale.separators.decimalSeparator) + "%";
                            }
                        } else if (number != 0.0D && (!(-1.0E15D < number) || !(number < -1.0E-15D)) && (!(1.0E-15D < number) || !(number < 1.0E15D))) {
                            // Nonzero numbers of magnitude 1e15 or more, or 1e-15 or less, use
                            // Double.toString, which gives scientific notation such as 1.0E20 and
                            // no locale separator.
                            return Double.toString(number);
                        } else if (number == Math.floor(number)) {
                            // Whole numbers print with no decimals.
                            return String.format("%.0f", number).replace('.', locale.separators.decimalSeparator).replace(',', locale.separators.decimalSeparator);
                        } else {
                            // Other fractions print with 30 decimals and the trailing zeros are
                            // cut, Latin 0 or Arabic-Indic U+0660, because String.format uses the
                            // default locale's digits. Example: 0.5 gives 0.5 with the locale's
                            // separator.
                            String formatted = String.format("%.30f", number).replace('.', locale.separators.decimalSeparator).replace(',', locale.separators.decimalSeparator);

                            // strip trailing zeros, Latin or Arabic-Indic
                            int trailing;
                            for (trailing = 0; formatted.charAt(formatted.length() - trailing - 1) == '0' || formatted.charAt(formatted.length() - trailing - 1) == '\u0660'; ++trailing) {
                            }

                            return formatted.substring(0, formatted.length() - trailing);
                        }
                    case 1:
                        String text = this.workbook.getEventQueue().stringOf(cell.id);
                        // A style with the quote prefix gets a leading apostrophe before the text.
                        if (style.isQuotePrefix()) {
                            return "'" + text;
                        }

                        return text;
                    case 2:
                        try {
                            // The formula is rebuilt from the cell's tokens; any RuntimeException
                            // while doing so yields an empty string.
                            FormulaToken[] tokens = SheetCell.resolveTokens(this, row, col, true);
                            return "=" + FormulaEvaluator5.toFormulaString(new WorkbookView(this.workbook), tokens, NumberFormatSymbols.fromContext(OfficeApp2.defaultFormat));
                        } catch (RuntimeException e) {
                            return "";
                        }
                    case 3:
                        return "";
                    case 4:
                        this.workbook.getEventQueue();
                        if (IdRegistry.isDefaultId(cell.id)) {
                            return "TRUE";
                        }

                        return "FALSE";
                    case 5:
                        return ErrorValue.getText(this.workbook.getEventQueue().byteOf(cell.id));
                    default:
                        throw new IllegalStateException("illegal cell type");
                }
            } finally {
                ObjectPools.recordPool.recycle(cell);
            }
        }
    }

    /**
     * Calls formatCellForDisplay with no width limit and reads its text at once, before the shared
     * result can be overwritten.
     */
    public final String getFormattedText(int row, int col) {
        return !this.hasCellValue(row, col) ? "" : this.formatCellForDisplay(row, col, Integer.MAX_VALUE).text;
    }

    /**
     * The record comes from a pool, so quotePrefix is cleared before storeCell fills it. A note is
     * reported only when the record's quotePrefix is set and the comments store has a block at the
     * cell.
     */
    public final boolean hasNote(int row, int col) {
        boolean hasNote = false;
        CellRecord cell = ObjectPools.recordPool.obtain();

        try {
            cell.quotePrefix = false;
            this.storeCell(row, col, cell);
            if (cell.quotePrefix) {
                if (this.comments.blockAt(row, col) != null) {
                    hasNote = true;
                }
            } else {
                hasNote = cell.quotePrefix;
            }
        } finally {
            ObjectPools.recordPool.recycle(cell);
        }

        return hasNote;
    }

    /**
     * Reports the record's hidden field, read through a pooled record returned in finally.
     */
    public final boolean isCellCalculated(int row, int col) {
        CellRecord cell = ObjectPools.recordPool.obtain();

        boolean calculated;
        try {
            this.storeCell(row, col, cell);
            calculated = cell.hidden;
        } finally {
            ObjectPools.recordPool.recycle(cell);
        }

        return calculated;
    }

    /**
     * Finds the cell in mergedCells and returns the text of the fontTable element with its shape
     * id; a cell not found gives an empty string.
     */
    public final String getCommentText(int row, int col) {
        Cell4 cell = this.mergedCells.findCell(row, col);
        return cell == null ? "" : this.fontTable.findElement(cell.getShapeId()).getText();
    }

    public final int getFreezeBottom() {
        return this.sheetProps.position.width;
    }

    public final int getFreezeRight() {
        return this.sheetProps.position.height;
    }

    /**
     * Writes isBold, the default isRowCustomHeight uses for rows without a handle, with flag
     * false, and sends requestCommit.
     */
    public final void setShowFormulas(boolean show) {
        this.sheetProps.setBold(show, false);
        this.eventBus.requestCommit();
    }

    /**
     * Writes isItalic, the default hidden state for rows without a handle, with flag false.
     */
    public final void setShowHeaderCells(boolean show) {
        this.sheetProps.setItalic(show, false);
        this.eventBus.requestCommit();
    }

    public final void setFormulaBarVisible(boolean hidden) {
        // The workbook's change tracker is reset only when the value actually changes; the dirty
        // mark and requestCommit follow every call.
        if (hidden != this.sheetProps.hidden) {
            this.workbook.getChangeTracker().reset();
        }

        this.sheetProps.hidden = hidden;
        this.workbook.setDirty(true);
        this.eventBus.requestCommit();
    }

    public final void setSplitVisible(boolean visible) {
        this.sheetProps.margins.setLocked(visible);
        this.eventBus.requestCommit();
    }

    public final void setPaneLocked(boolean locked) {
        this.sheetProps.margins.setUnderlined(locked);
        this.eventBus.requestCommit();
    }

    public final void setPaneFrozen(boolean frozen) {
        this.sheetProps.margins.setItalic(frozen);
        this.eventBus.requestCommit();
    }

    public final void setPaneSplit(boolean split) {
        this.sheetProps.margins.setStrikethrough(split);
        this.eventBus.requestCommit();
    }

    public final void setSplitEnabled(boolean enabled) {
        this.sheetProps.margins.setUnderline(enabled);
        this.eventBus.requestCommit();
    }

    public final boolean isSelected() {
        return this.sheetProps.margins.isSelected();
    }

    public final void setShowGridlines(boolean gridlines) {
        this.sheetProps.gridlines = gridlines;
    }

    public final void setShowRowHeaders(boolean autoFit) {
        this.sheetProps.autoFit = autoFit;
    }

    public final void setShowColumnHeaders(boolean visible) {
        this.sheetProps.visible = visible;
    }

    /**
     * Columns without a handle count as visible; the assert checks the 0..255 range only when
     * assertions are on.
     */
    public final boolean isColumnHidden(int col) {
        assert col >= 0 && col < 256 : col;

        ColumnHandle column = this.columnInfos[col];
        return column == null ? false : column.isHidden();
    }

    public final void setName(String name) {
        // Uniqueness is checked before validity, so a duplicate name throws ExportException even
        // when it is also invalid; fireCommit is sent at once rather than requested.
        if (!this.workbook.isNameUnique(this.getSheetIndex(), name)) {
            throw new ExportException();
        } else if (!CellAddress2.isValidSheetName(name)) {
            throw new StyleException();
        } else {
            this.sheetProps.name = name;
            this.workbook.setDirty(true);
            this.eventBus.fireCommit();
        }
    }

    /**
     * Same growth rule as setSelection, without the active cell: ranges spanning all rows or all
     * columns are copied unchanged, others grow to cover each merge the query returns.
     */
    public final CellRange4 getExpandedRange(CellRange4 range) {
        CellRange4 expanded = new CellRange4(range);
        if ((expanded.topLeft.row != 0 || expanded.bottomRight.row != 65535) && (expanded.topLeft.column != 0 || expanded.bottomRight.column != 255)) {
            ArrayList<CellRange4> list = new ArrayList<>();
            this.cellStore.getFormulaOps().query(expanded, list);

            for (CellRange4 merged : list) {
                if (merged.topLeft.row < expanded.topLeft.row) {
                    expanded.topLeft.row = merged.topLeft.row;
                }

                if (merged.topLeft.column < expanded.topLeft.column) {
                    expanded.topLeft.column = merged.topLeft.column;
                }

                if (merged.bottomRight.row > expanded.bottomRight.row) {
                    expanded.bottomRight.row = merged.bottomRight.row;
                }

                if (merged.bottomRight.column > expanded.bottomRight.column) {
                    expanded.bottomRight.column = merged.bottomRight.column;
                }
            }
        }

        return expanded;
    }

    public final String name() {
        return this.sheetProps.name;
    }

    public final CellIterator iterateCells(CellRange4 range) {
        return new CellIterator(this.cellStore.getStorage().cursor(range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column));
    }

    /**
     * Merged areas live in cellStore's formula ops, the same store that getMergeAt,
     * hasMergeOverlap and setSelection query.
     */
    public final void addMerge(CellRange4 range) {
        this.cellStore.getFormulaOps().add4(range);
    }

    public final void removeMerge(CellRange4 range) {
        this.cellStore.getFormulaOps().removeRect(range);
    }

    public final boolean hasMergeOverlap(CellRange4 range) {
        RectSet rects = this.cellStore.getFormulaOps();
        List<CellRange4> list = new ArrayList<>();
        rects.query(range, list);
        return list.size() != 0;
    }

    /**
     * Writes sheetProps border width, the base getColumnWidth multiplies by 256 and
     * getBaseColWidth returns.
     */
    public final void selectRow(int row) {
        this.sheetProps.setBorderWidth(row, true);
    }

    /**
     * Writes sheetProps font size, the default column width read by getColumnWidth and
     * getDefaultColWidth.
     */
    public final void selectColumn(int col) {
        this.sheetProps.setFontSize(col, true);
    }

    public final void deselectRow(int row) {
        this.sheetProps.setBorderWidth(row, false);
        this.eventBus.requestCommit();
    }

    /**
     * Writes sheetProps color, the value getRowHeight uses as the default row height, with flag
     * false, and sends requestCommit.
     */
    public final void deselectColumn(int col) {
        this.sheetProps.setColor(col, false);
        this.eventBus.requestCommit();
    }

    /**
     * Like the other freeze setters, needs an existing pane.
     */
    public final void setFreezeX(int x) {
        this.sheetProps.position.x = x;
    }

    public final void setFreezeY(int y) {
        this.sheetProps.position.y = y;
    }

    public final void setFreezeBottom(int width) {
        this.sheetProps.position.width = width;
        this.eventBus.requestCommit();
    }

    public final void setFreezeRight(int height) {
        this.sheetProps.position.height = height;
        this.eventBus.requestCommit();
    }

    public final void setTabSpacing(int defaultWidth) {
        this.sheetProps.defaultWidth = defaultWidth;
        this.workbook.setDirty(true);
        this.eventBus.requestCommit();
    }

    public final void setSplitOffset(int offset) {
        this.sheetProps.margins.setLineSpacing(offset);
        this.workbook.setDirty(true);
        this.eventBus.requestCommit();
    }

    public final boolean isColumnUnset(int col) {
        return this.columnInfos[col] == null;
    }

    /**
     * 15 counts as no style, so a handle holding 15 behaves like a missing one in the style
     * fallback.
     */
    public final boolean hasColumnStyle(int col) {
        ColumnHandle column = this.columnInfos[col];
        return column != null && column.getStyleIndex() != 15;
    }

    public final int getColumnStyleIndex(int col) {
        ColumnHandle column = this.columnInfos[col];
        return column == null ? 15 : column.getStyleIndex();
    }

    public final int getRowFlags(int row) {
        RowHandle handle = this.rowTable.getRow(row);
        return handle == null ? -1 : handle.getFormatIndex();
    }

    /**
     * Handle heights outside 2..8192 fall back to the default as well. Example: a stored 0 returns
     * getColor().
     */
    public final int getRowHeight(int row) {
        RowHandle handle = this.rowTable.getRow(row);
        int height;
        if (handle == null) {
            height = this.sheetProps.getColor();
        } else {
            height = handle.getStyleIndex();
            if (height < 2 || height > 8192) {
                height = this.sheetProps.getColor();
            }
        }

        return height;
    }

    /**
     * Reads the field written by setCollapsed in setRowHeightAndCustom; rows without a handle take
     * isBold().
     */
    public final boolean isRowCustomHeight(int row) {
        RowHandle handle = this.rowTable.getRow(row);
        return handle == null ? this.sheetProps.isBold() : handle.isCollapsed();
    }

    /**
     * A column counts as custom width only when it has a handle that is not marked shown in
     * outline.
     */
    public final boolean isColumnCustomWidth(int col) {
        ColumnHandle column = this.columnInfos[col];
        return column != null && !column.isShownInOutline();
    }

    public final boolean isRowUnset(int row) {
        return this.rowTable.getRow(row) == null;
    }

    /**
     * A row with a handle has a style only after setRowLevel marks it through setThickBottom.
     */
    public final boolean hasRowStyle(int row) {
        RowHandle handle = this.rowTable.getRow(row);
        return handle == null ? false : handle.isThickBottom();
    }

    /**
     * Without a handle the XF at 15 is returned; with one, the XF at its outline level, whether or
     * not the row carries the style mark.
     */
    public final Cell3 getRowFormat(int row) {
        RowHandle handle = this.rowTable.getRow(row);
        return handle == null ? this.workbook.getFormatStore().getXf(15) : this.workbook.getFormatStore().getXf(handle.getOutlineLevel());
    }

    public final int getRowStyleIndex(int row) {
        RowHandle handle = this.rowTable.getRow(row);
        return handle == null ? 15 : handle.getOutlineLevel();
    }

    /**
     * Only ids for which isBytesId holds are unwrapped to their tag; others come back as given.
     */
    public final int resolveSharedIndex(int id) {
        if (IdRegistry.isBytesId(id)) {
            CellValue2 store = ObjectPools.cellValuePool.obtain();
            this.workbook.getEventQueue().readValue(id, store);
            id = store.getTag();
        }

        return id;
    }

    /**
     * Reads the builtin name with code 6 keyed by getSheetIndex() + 1, the key setMergeRanges
     * writes, and adds one range per token of type 59, read as an Area3dToken. A null list, a
     * missing name or null tokens add nothing.
     */
    public final void collectMergeRanges(List<CellRange4> ranges) {
        Table3d table = this.workbook.getLinkTable().getBuiltinName((byte) 6, this.getSheetIndex() + 1);
        if (ranges != null && table != null) {
            FormulaToken[] tokens = table.getTokens();
            if (tokens != null) {
                for (FormulaToken token : tokens) {
                    if (token.getType() == 59) {
                        Area3dToken area = (Area3dToken) token;
                        ranges.add(new CellRange4(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(), area.getLastColumn()));
                    }
                }
            }
        }

    }

    public final boolean hasNotes(CellRange4 range) {
        ArrayList<Hyperlink> list = new ArrayList<>();
        this.comments.collect(range, list);
        return list.size() > 0;
    }

    public final void setSplitRow(int row) {
        this.sheetProps.margins.setOffsetX(row);
        this.eventBus.requestCommit();
    }

    public final void setSplitColumn(int col) {
        this.sheetProps.margins.setOffsetY(col);
        this.eventBus.requestCommit();
    }

    protected final void resetColumn(int col) {
        if (this.columnInfos[col] != null) {
            this.columnInfos[col].reset();
        }

    }

    protected final void resetRow(int row) {
        RowHandle handle = this.rowTable.getRow(row);
        if (handle != null) {
            handle.setStyleIndex((short) this.sheetProps.getColor());
            handle.setOutlineLevel((short) 15);
            handle.setFlags((short) 256);
            handle.setHidden(this.sheetProps.isItalic());
        }

    }

    public final void setSelected(boolean selected) {
        this.sheetProps.margins.setSelected(selected);
        this.eventBus.requestCommit();
    }

    /**
     * Replaces the tokens of that builtin name with one Area3dToken per range, all four boolean
     * arguments false and the sheet's extern index; the name is created when missing. A null or
     * empty list removes the name instead, and only the setting branch marks the workbook dirty.
     */
    public final void setMergeRanges(List<CellRange4> ranges) {
        ExternalBookData links = this.workbook.getLinkTable();
        int sheetIndex = this.getSheetIndex();
        if (ranges != null && !ranges.isEmpty()) {
            Table3d found = links.getBuiltinName((byte) 6, sheetIndex + 1);
            Table3d table = found == null ? links.addBuiltinName((byte) 6, sheetIndex + 1) : found;
            int refIndex = links.getExternSheetIndex(sheetIndex);
            int size = ranges.size();
            FormulaToken[] tokens = new FormulaToken[size];

            for (int i = 0; i < size; ++i) {
                CellRange4 range = ranges.get(i);
                tokens[i] = new Area3dToken(range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column, false, false, false, false, refIndex);
            }

            table.setTokens(tokens);
            this.workbook.setDirty(true);
        } else {
            links.removeBuiltinName((byte) 6, sheetIndex + 1);
        }

    }

    /**
     * Stored as given; getBitmap and getPicture still prefer picture when one is set.
     */
    public final void setImageBytes(byte[] imageBytes, int imageType) {
        this.imageBytes = imageBytes;
        this.imageType = imageType;
    }

    public final boolean isMerged(CellRange4 range) {
        return this.mergedCells.intersects(range);
    }

    /**
     * Stats over the part of range inside the used bounds; no overlap gives all zeros. Only stored
     * cells in visible rows count, and hidden columns are not checked. Every type except 3 adds to
     * count; numbers, formula results included since resolveCellType unwraps, add to sum, min and
     * max.
     */
    public final SelectionStats getSelectionStats(CellRange4 range) {
        int count = 0;
        CellRange4 area = this.selection.intersection(range);
        SelectionStats stats;
        if (area == null) {
            stats = new SelectionStats(0.0D, 0.0D, 0.0D, 0.0D, 0);
        } else {
            double max = -1.7976931348623157E308D;
            double min = Double.MAX_VALUE;
            CellCursor cursor = this.cellStore.getStorage().cursor(area.topLeft.row, area.bottomRight.row, area.topLeft.column, area.bottomRight.column);
            int numericCount = 0;
            double sum = 0.0D;

            while (cursor.hasNext()) {
                cursor.advance();
                if (this.hasCellValue(cursor.getCurrentRow(), cursor.getCurrentCol()) && !this.isRowHidden(cursor.getCurrentRow())) {
                    int type = this.resolveCellType(cursor.getCurrentRow(), cursor.getCurrentCol(), null);
                    if (type != 3) {
                        ++count;
                    }

                    if (type == 0) {
                        double value = this.getCellNumber(cursor.getCurrentRow(), cursor.getCurrentCol());
                        sum += value;
                        max = Math.max(max, value);
                        min = Math.min(min, value);
                        ++numericCount;
                    }
                }
            }

            double average;
            // Without numbers, average, min and max are reported as 0 instead of their starting
            // extremes.
            if (numericCount == 0) {
                average = 0.0D;
                min = 0.0D;
                max = 0.0D;
            } else {
                average = sum / numericCount;
            }

            // All four results are rounded with the pattern #.#########, up to nine decimals.
            // Example: cells 1, 2 and a text give count 3, sum 3, average 1.5, min 1 and max 2.
            double roundedSum = NumberFormat2.roundToFormat(sum, "#.#########");
            double roundedAverage = NumberFormat2.roundToFormat(average, "#.#########");
            double roundedMax = NumberFormat2.roundToFormat(max, "#.#########");
            double roundedMin = NumberFormat2.roundToFormat(min, "#.#########");
            stats = new SelectionStats(roundedSum, roundedAverage, roundedMax, roundedMin, count);
        }

        return stats;
    }

    /**
     * The matrix holds style indexes, not values: entry [r - first row][c - first column] comes
     * from CellRecord.readRow for each stored cell.
     */
    public final int[][] getValueMatrix(CellRange4 range) {
        int[] dims = new int[2];
        int height = dims[0] = range.height();
        int width = dims[1] = range.width();
        // Array.newInstance with dims {height, width} is the same as new int[height][width], so
        // every entry starts at 0.
        int[][] matrix = (int[][]) Array.newInstance(int.class, dims);
        CellIterator cells = this.iterateCells(range);

        while (cells.cursor.hasNext()) {
            cells.advance();
            matrix[cells.cursor.getCurrentRow() - range.topLeft.row][cells.cursor.getCurrentCol() - range.topLeft.column] = CellRecord.readRow(cells.cursor.getCell());
        }

        // Entries still 0 are filled from the row's style first and then from the column's, the
        // order getCellStyleIndex uses; an entry left at 0 stays 0 rather than becoming 15.
        for (int r = range.topLeft.row; r <= range.bottomRight.row; ++r) {
            if (this.hasRowStyle(r)) {
                int rowOffset = r - range.topLeft.row;
                int styleIndex = this.getRowStyleIndex(r);

                for (int c = 0; c < width; ++c) {
                    if (matrix[rowOffset][c] == 0) {
                        matrix[rowOffset][c] = styleIndex;
                    }
                }
            }
        }

        for (int c = range.topLeft.column; c <= range.bottomRight.column; ++c) {
            if (this.hasColumnStyle(c)) {
                int colOffset = c - range.topLeft.column;
                int styleIndex = this.getColumnStyleIndex(c);

                for (int r = 0; r < height; ++r) {
                    if (matrix[r][colOffset] == 0) {
                        matrix[r][colOffset] = styleIndex;
                    }
                }
            }
        }

        return matrix;
    }

    public final void setSelectionModeByte(byte mode) {
        this.sheetProps.outlineLevel = mode;
    }

    /**
     * Sets a frozen pane from corners (firstRow, firstCol) and (splitRow, splitCol); equal corners
     * remove the pane without sending an event. Otherwise y and x get splitRow - firstRow and
     * splitCol - firstCol, width and height get splitRow and splitCol, and flags is 1 when the
     * rows match, 2 when the columns match, 0 otherwise. Example: (0, 0, 3, 0) gives y 3, x 0,
     * width 3, height 0, flags 2.
     */
    public final void setSplitPane(int firstRow, int firstCol, int splitRow, int splitCol) {
        assert splitRow >= firstRow && splitCol >= firstCol : String.format("Invalid frozen pane args:%d,%d,%d,%d", firstRow, firstCol, splitRow, splitCol);

        if (splitRow == firstRow && splitCol == firstCol) {
            this.sheetProps.position = null;
            this.sheetProps.margins.setBold(false);
            this.sheetProps.margins.setWrapped(false);
        } else {
            this.sheetProps.margins.setBold(true);
            // Wrapped is set true only when no pane existed before; an existing pane is reused
            // with wrapped false.
            if (this.sheetProps.position == null) {
                this.sheetProps.margins.setWrapped(true);
                this.sheetProps.position = new FreezeInfo();
            } else {
                this.sheetProps.margins.setWrapped(false);
            }

            this.sheetProps.margins.setOffsetX(firstRow);
            this.sheetProps.margins.setOffsetY(firstCol);
            this.sheetProps.position.y = splitRow - firstRow;
            this.sheetProps.position.x = splitCol - firstCol;
            this.sheetProps.position.width = splitRow;
            this.sheetProps.position.height = splitCol;
            if (splitRow == firstRow) {
                this.sheetProps.position.width = 0;
                this.sheetProps.position.flags = 1;
            } else if (splitCol == firstCol) {
                this.sheetProps.position.height = 0;
                this.sheetProps.position.flags = 2;
            } else {
                this.sheetProps.position.flags = 0;
            }

            // The selection mode follows flags, then requestEnd is sent.
            this.sheetProps.getFontData().setMode((byte) this.sheetProps.position.flags);
            this.eventBus.requestEnd();
        }

    }

    /**
     * Filled by resolveCellType when a non-null instance is passed.
     */
    public static final class CellTypeInfo {
        public int cellType;
        public boolean hasQuotePrefix;
    }

    /**
     * One reusable CellRecord is decoded on each advance, so its contents change with every step
     * and advance must be called before the first read.
     */
    public final class CellIterator {
        CellRecord cell = new CellRecord();
        CellCursor cursor;

        public CellIterator(CellCursor cursor) {
            this.cursor = cursor;
        }

        public final void advance() {
            this.cursor.advance();
            this.cell.decode(this.cursor.getCell());
        }

        public final int getRow() {
            return this.cursor.getCurrentRow();
        }

        public final int getColumn() {
            return this.cursor.getCurrentCol();
        }

        public final CellRecord getCell() {
            return this.cell;
        }

        public final boolean hasNext() {
            return this.cursor.hasNext();
        }
    }
}
