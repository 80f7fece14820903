/*
 * Writes text lines into a sheet, one row per line, beginning at row `rowLimit` and column
 * `startOffset`. Each field's handling comes from `columnTypes`, keyed by field index. Type 8
 * skips the field, type 1 stores it as text, and any other type runs number, boolean, error, date
 * and formula detection. Cells are written through `CellRecordWriter` with styles from
 * `StyleCache`, and rows holding multi-line text grow taller. The constructor also sets
 * `LocaleNumberParser`'s static separators, which every later parse uses.
 */
package unnamed;

import java.util.HashMap;

public final class SheetRowWriter {
    private Sheet sheet;
    private CellRecordWriter cellWriter;
    private int firstColumn;
    private int columnIndex;
    /**
     * One past the highest column written, since it is taken from `columnIndex` after its
     * increment.
     */
    private int maxColumn;
    /**
     * The next row to write; it starts at `rowLimit` and advances in `finishRow`.
     */
    private int rowIndex;
    /**
     * Advances for every field, including type-8 ones, while `columnIndex` advances only for
     * fields taken from the splitter.
     */
    private int fieldIndex;
    /**
     * Largest line count among the current row's fields; 1 means the default height.
     */
    private int rowHeightFactor;
    private HashMap<Integer, Integer> columnTypes;
    private StyleCache styleCache;
    private boolean hasFormulas = false;

    public SheetRowWriter(Sheet target, TextParseOptions cfg) {
        sheet = target;
        cellWriter = new CellRecordWriter(target);
        firstColumn = cfg.startOffset;
        rowIndex = cfg.rowLimit;
        columnIndex = firstColumn;
        maxColumn = firstColumn;
        columnTypes = cfg.columnTypes;
        fieldIndex = columnIndex;
        Workbook2 book = target.getWorkbook();
        styleCache = new StyleCache(book.getFormatStore());
        LocaleNumberParser.decimalSeparator = cfg.decimalSeparator;
        LocaleNumberParser.groupSeparator = cfg.groupSeparator;
    }

    /**
     * Height is the standard width times the line count, capped at 29 lines. Example: 3 lines at
     * standard width 20 give 60. The column counters then reset to `firstColumn`.
     */
    private void finishRow() {
        if (rowHeightFactor > 1) {
            int pixels = rowHeightFactor < 29
                    ? sheet.getStandardWidth() * rowHeightFactor
                    : sheet.getStandardWidth() * 29;
            sheet.setRowHeightAndRefresh(rowIndex, (short) pixels);
            rowHeightFactor = 1;
        }
        rowIndex++;
        if (columnIndex > maxColumn)
            maxColumn = columnIndex;
        columnIndex = firstColumn;
        fieldIndex = columnIndex;
    }

    /**
     * Fields missing from the map get type 0, general detection.
     */
    private int getColumnType() {
        return columnTypes.containsKey(fieldIndex)
                ? columnTypes.get(Integer.valueOf(fieldIndex)).intValue()
                : 0;
    }

    /**
     * Reached for fields with a tab that are not type 1. Text with a line break gets the wrapped
     * text style and may raise the row height.
     */
    private void writeTypedField(String raw) {
        if (TextFiles.containsLineBreak(raw)) {
            writeValue(raw, styleCache.getFormulaStyle());
            int h = TextLengthUtil.lineCount(raw);
            if (rowHeightFactor < h) {
                rowHeightFactor = h;
            }
        }
        else
            writeValue(raw, styleCache.getTextStyle());
    }

    /**
     * A leading `=`, `-`, `+`, or a full-width form of one, marks a formula. Only `=` is stripped;
     * `-5+2` stays `-5+2`. If registering or setting the formula throws a `RuntimeException`, the
     * raw text minus tabs is stored as a string.
     */
    private void writeValue(String raw, int style) {
        char ch = raw.charAt(0);
        boolean isFormula = (ch == '=' || ch == '\uff1d' || ch == '-' || ch == '\uff0d'
                || ch == '+' || ch == '\uff0b');
        if (isFormula) {
            String formula;
            if (ch == '=' || ch == '\uff1d') {
                formula = raw.substring(1);
                formula = NameUtil.toHalfWidth(formula);
            }
            else {
                formula = NameUtil.toHalfWidth(raw);
            }
            try {
                int token = sheet.getSharedStrings().addTextValue(formula);
                sheet.setCellFormula(rowIndex, columnIndex, formula, token, style);
                hasFormulas = true;
            }
            catch (RuntimeException e) {
                String clean = raw.replaceAll("\t", "");
                cellWriter.writeString(rowIndex, columnIndex, style, clean, false);
            }
        }
        else
        {
            String clean = raw.replaceAll("\t", "");
            cellWriter.writeString(rowIndex, columnIndex, style, clean, false);
        }
    }

    public final void writeLine(TextChunker splitter, String line) {
        splitter.setText(line);
        rowHeightFactor = 1;
        while (splitter.hasMore()) {
            // A line with more fields than fit before column 256 continues on following rows from
            // `firstColumn`.
            if (columnIndex == 256) {
                finishRow();
            }
            // For type 8 no field is taken from the splitter and no column is used; only
            // `fieldIndex` advances, so the same text is checked against the next field's type.
            boolean accept = getColumnType() != 8;
            if (accept) {
                String raw = splitter.next();
                // An empty field leaves its cell unwritten but still uses a column.
                if (raw == null || raw.length() == 0) {
                    accept = false;
                }
                if (accept) {
                    int token = getColumnType();
                    if (token == 1) {
                        int style = styleCache.getTextStyle();
                        if (TextFiles.containsLineBreak(raw)) {
                            style = styleCache.getFormulaStyle();
                            int h = TextLengthUtil.lineCount(raw);
                            if (rowHeightFactor < h) {
                                rowHeightFactor = h;
                            }
                        }
                        cellWriter.writeString(rowIndex, columnIndex, style,
                                raw.replaceAll("\t", ""), false);
                    }
                    else if (raw.indexOf('\t') == -1) {
                        Workbook2 book = sheet.getWorkbook();
                        boolean warn = book.isTracking();
                        String category = "General";
                        NumberFormatSpec.FormatCategory fc = NumberFormatSpec.categoryOf((short) 0,
                                category);
                        NumberFormatSpec spec = new NumberFormatSpec(false, warn, fc,
                                OfficeApp2.defaultFormat);
                        CellValue3 results = CellParser.parseInput(raw, spec);
                        if (results == null) {
                            String half = NameUtil.toHalfWidth(raw);
                            char dec = spec.rules.separators.decimalSeparator;
                            char grp = spec.rules.separators.groupingSeparator;
                            results = FractionParser.parseMixedFraction(half, 0, half.length(),
                                    dec, grp);
                        }
                        if (results == null) {
                            spec.setQuoted(true);
                            results = CellParser.parseInput(raw, spec);
                        }
                        results = LocaleNumberParser.parseLocalized(raw, results);
                        Object val = results.getValue();
                        short fid = (short) results.getKind();
                        // A negative kind means a custom format; its text is registered to get a
                        // format id.
                        if (fid < 0) {
                            fid = (short) book.getFormatStore().getOrAddFormatId(results.getText());
                        }
                        // Needs a nonzero column type; `getDateFormat` returns 0 for codes other
                        // than 2–7. Example: type 3 and `45000` take the `d/m/yyyy` format id.
                        if (fid <= 0 && val instanceof Double && raw.indexOf('.') == -1) {
                            int day = ((Double) val).intValue();
                            // whole numbers within the date serial range take the column's date format
                            if (day >= 0 && day <= 2958465) {
                                if (token != 0) {
                                    int xf2 = this.styleCache.getDateFormat(token);
                                    fid = (short) xf2;
                                }
                            }
                        }
                        // Style 15 is the default. A format id gets its cached style, and text
                        // with a line break gets the wrapping plain style and a taller row.
                        int xf2 = 15;
                        if (fid > 0) {
                            xf2 = this.styleCache.getStyleForFormat(fid);
                        }
                        else if (val instanceof String && TextFiles.containsLineBreak(raw)) {
                            xf2 = this.styleCache.getPlainStyle();
                            int h = TextLengthUtil.lineCount(raw);
                            if (rowHeightFactor < h) {
                                rowHeightFactor = h;
                            }
                        }
                        // Strings go through `writeValue`, so text starting with `=`, `-` or `+`
                        // is tried as a formula.
                        if (val instanceof String) {
                            String id = (String) val;
                            writeValue(id, xf2);
                        }
                        else if (val instanceof Boolean) {
                            boolean flag = (Boolean) val;
                            cellWriter.writeBoolean(rowIndex, columnIndex, xf2, flag);
                        }
                        else if (val instanceof Double) {
                            double num = (Double) val;
                            // Results flagged this way are written as an error code from the
                            // value's low byte.
                            if (results.isFlag16()) {
                                byte ebyte = (byte) num;
                                cellWriter.writeByte(rowIndex, columnIndex, xf2, ebyte);
                            }
                            else {
                                cellWriter.writeDouble(rowIndex, columnIndex, xf2, num);
                            }
                        }
                        else {
                            throw new IllegalStateException("wrong type of const");
                        }
                    }
                    else {
                        writeTypedField(raw);
                    }
                }
                columnIndex++;
            }
            fieldIndex++;
        }
        // Always ends a row, so an empty line still uses one row.
        finishRow();
    }

    public final int getRowIndex() {
        return rowIndex;
    }

    public final int getMaxColumn() {
        return maxColumn;
    }

    public final boolean hasFormulas() {
        return hasFormulas;
    }
}
