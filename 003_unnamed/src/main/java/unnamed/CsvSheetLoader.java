/*
 * Imports a delimited or fixed-width text file into a workbook sheet. `open` picks or creates the
 * target sheet and reads logical lines through `CsvLineReader`. It skips the configured leading
 * lines and feeds each remaining line to a `SheetRowWriter` through a separator-based or
 * width-based chunker. With a listener present, once 256 rows are written it widens the sheet
 * bounds and hands the workbook to the listener while reading goes on; `readSheet` then keeps
 * extending the bounds as the view nears the last shown row. At the end `open` sets the final
 * bounds, recalculates formulas if any were written, and sets `finished`.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class CsvSheetLoader implements SpreadsheetReader {
    private TextParseOptions options;
    private Workbook2 workbook;
    private SheetRowWriter rowWriter;
    private String filePath;
    private boolean multiline;
    private EditableSource listener;
    private boolean finished = false;

    /**
     * Delegates with null options, then replaces them with defaults for this path: a new named
     * sheet, a tab as the only separator (see `buildSeparators`), and no comma.
     */
    public CsvSheetLoader(Workbook2 book, String path, EditableSource watcher)
            throws IOException {
        this(book, path, null, false, watcher);
        options = new TextParseOptions(path);
        options.lenientParsing = true;
        options.ignoreEmptyLines = true;
        options.keepQuotes = false;
    }

    public CsvSheetLoader(Workbook2 book, String path, TextParseOptions cfg) {
        this(book, path, cfg, false, null);
    }

    /**
     * `preview` becomes `multiline`, which makes `CsvLineReader` join physical lines while quotes
     * stay unbalanced.
     */
    public CsvSheetLoader(Workbook2 book, String path, TextParseOptions cfg, boolean preview,
            EditableSource watcher) {
        workbook = book;
        filePath = path;
        options = cfg;
        multiline = preview;
        listener = watcher;
    }

    /**
     * Each flag adds one character, as the code maps them: `ignoreEmptyLines` a tab,
     * `detectHeader` a semicolon, `keepQuotes` a comma, `allowMultiline` a space, and
     * `skipBlankCells` the custom delimiter. The same list drives both line joining and field
     * splitting. With no flag set the list is empty, and no line splits into fields.
     */
    private static List<Character> buildSeparators(TextParseOptions opts) {
        List<Character> seps = new ArrayList<Character>();
        if (opts.ignoreEmptyLines) seps.add('\t');
        if (opts.detectHeader) seps.add(';');
        if (opts.keepQuotes) seps.add(',');
        if (opts.allowMultiline) seps.add(' ');
        if (opts.skipBlankCells) seps.add(opts.delimiter);
        return seps;
    }

    /**
     * Sets sheet 0's bounds to the union of its selection and the written area: the smaller
     * top-left and the larger bottom-right. The writer's row index is the next row to write.
     * Example: selection bottom row 10 and 300 rows written from row 0 give bottom row 300.
     */
    private void updateSheetRange() {
        Sheet sheet = workbook.getSheet(0);
        CellRange4 range = sheet.getSelectionCopy();
        sheet.setBounds(range.topLeft.row > options.rowLimit ? options.rowLimit
                : range.topLeft.row,
                range.topLeft.column > options.startOffset ? options.startOffset
                        : range.topLeft.column,
                range.bottomRight.row > rowWriter.getRowIndex() ? range.bottomRight.row
                        : rowWriter.getRowIndex(),
                range.bottomRight.column > rowWriter.getMaxColumn() ? range.bottomRight.column
                        : rowWriter.getMaxColumn());
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final void readSheet(Sheet sheet, int refreshRate, int rowIndex) {
        int rowCount = rowWriter.getRowIndex();
        if (!finished && rowCount >= 256) {
            CellRange4 range = sheet.getSelectionCopy();
            if (rowWriter.getRowIndex() > range.bottomRight.row
                    && rowIndex + 32 >= range.bottomRight.row) {
                updateSheetRange();
                Sheet main = workbook.getSheet(0);
                main.getEventBus().requestStart();
            }
        }
    }

    @Override
    public final void open() throws IOException {
        boolean watchingStarted = false;
        finished = false;
        Sheet target;
        // Builds the new sheet's name from the file name. Each of `[ ] / ? \ * :` becomes `_`, the
        // last extension is dropped, the result is cut to 31 characters, and an empty result
        // becomes `Sheet1`. Example: `q1:sales.csv` becomes `q1_sales`.
        if (options.lenientParsing) {
            String shortName = new File(filePath).getName();
            Pattern invalid = Pattern.compile("[\\[\\]/?\\\\*:]");
            shortName = invalid.matcher(shortName).replaceAll("_");
            shortName = shortName.trim();
            int dotIndex = shortName.lastIndexOf(".");
            if (dotIndex != -1)
                shortName = shortName.substring(0, dotIndex);
            if (shortName.length() > 31)
                shortName = shortName.substring(0, 31);
            if (shortName.length() == 0)
                shortName = "Sheet1";
            target = workbook.addNamedSheet(shortName);
        }
        else {
            target = workbook.getSheet(workbook.getActiveIndex());
        }
        if (listener != null)
            listener.setValue(workbook);
        rowWriter = new SheetRowWriter(target, options);
        // This static field is shared by every user of CsvQuotes.
        CsvQuotes.QUOTE = options.quoteChar;
        // Created after `QUOTE` is set, so quote balancing while joining lines uses this file's
        // quote character.
        CsvLineReader reader = new CsvLineReader(filePath, multiline,
                buildSeparators(options));
        TextChunker chunker;
        // `strictMode` becomes the chunker's flag for merging runs of consecutive separators; the
        // fixed-width path takes its widths from `skipColumns`.
        if (options.trimWhitespace) {
            chunker = new DelimitedTextChunker(buildSeparators(options),
                    options.strictMode, options.quoteChar);
        }
        else {
            chunker = new SizedTextChunker(options.skipColumns);
        }
        int skip = options.skipLines;
        for (;;) {
            String line = reader.nextLine();
            if (line == null)
                break;
            // `skip` counts logical lines, so a quoted field spanning several physical lines
            // counts once.
            if (skip == 0) {
                rowWriter.writeLine(chunker, line);
            }
            else {
                skip--;
            }
            // The handoff to the listener happens once, on the first line after which at least 256
            // rows exist.
            if (!watchingStarted) {
                if (listener != null) {
                    if (rowWriter.getRowIndex() >= 256) {
                        updateSheetRange();
                        listener.begin();
                        target.getEventBus().requestEnd();
                        workbook.setProtection(this);
                        watchingStarted = true;
                    }
                }
            }
        }
        updateSheetRange();
        // A circular reference is printed and loading continues.
        if (rowWriter.hasFormulas()) {
            workbook.getTableCache().init();
            workbook.getTableCache().markAll();
            try {
                workbook.getTableCache().clearMarks();
            }
            catch (FormulaCalculator.CircularReferenceException e) {
                e.printStackTrace();
            }
        }
        // Files that never reached 256 rows get the listener handoff here, after all rows are
        // written.
        if (!watchingStarted) {
            if (listener != null) {
                listener.begin();
                target.getEventBus().requestEnd();
                workbook.setProtection(this);
            }
        }
        if (listener != null) {
            EditableSource w = listener;
            w.end();
        }
        // Once set, `readSheet` stops changing the bounds.
        finished = true;
    }
}
