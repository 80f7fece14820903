package unnamed;

import java.io.IOException;

/**
 * Reader that opens a spreadsheet file and reads its sheets.
 */
public interface SpreadsheetReader {
    /**
     * @return {@code true} if loaded, {@code false} otherwise
     */
    public boolean isLoaded();

    /**
     * Reads content into the given sheet.
     *
     * @param sheet the sheet to read into
     * @param sheetIndex the index of the sheet to read
     * @param startRow the starting row index
     */
    public void readSheet(Sheet sheet, int sheetIndex, int startRow);

    /**
     * Opens the reader for data access.
     *
     * @throws IOException if the file cannot be opened
     */
    public void open() throws IOException;
}
