/*
 * Wraps `CsvSheetLoader` with options chosen from the file's start. A UTF-16 byte order mark
 * selects tab separation; otherwise comma separation is used. The sheet is always new and named
 * after the file. Preview mode is on, so quoted fields may span lines. All calls are delegated to
 * the loader.
 */
package unnamed;

import java.io.IOException;

public final class CsvSheetSource implements SpreadsheetReader {
    private CsvSheetLoader loader;

    public CsvSheetSource(Workbook2 book, String path, EditableSource watcher)
            throws IOException {
        TextParseOptions params = new TextParseOptions(path);
        params.lenientParsing = true;
        // A byte order mark sets only `ignoreEmptyLines`, which adds a tab; its absence sets only
        // `keepQuotes`, which adds a comma.
        boolean tab = TextFiles.hasUtf16Bom(path);
        if (tab) {
            params.ignoreEmptyLines = true;
            params.keepQuotes = false;
        }
        else {
            params.ignoreEmptyLines = false;
            params.keepQuotes = true;
        }
        loader = new CsvSheetLoader(book, path, params, true, watcher);
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final void readSheet(Sheet sheet, int refreshRate, int rowIndex) {
        loader.readSheet(sheet, refreshRate, rowIndex);
    }

    @Override
    public final void open() throws IOException {
        loader.open();
    }
}
