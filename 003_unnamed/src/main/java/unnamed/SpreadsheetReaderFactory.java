package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Factory class for creating spreadsheet reader instances based on file type.
 *
 * @see FileValidator
 * @see TempWorkbookWriter
 * @see CsvSheetSource
 * @see CsvSheetLoader
 */
public final class SpreadsheetReaderFactory {
    /**
     * Creates and opens a {@link SpreadsheetReader} that fits the file.
     * <p>
     * A file accepted by {@link FileValidator} is read with it, falling back to
     * {@link TempWorkbookWriter} if that reader rejects the format; otherwise a file
     * accepted by {@link TempWorkbookWriter} is read with it, a ".csv" file with
     * {@link CsvSheetSource}, and any other file with {@link CsvSheetLoader}.
     * The format code of the chosen reader is stored on the workbook.
     *
     * @param workbook The workbook to read into.
     * @param filePath The file path to read from
     * @param options The options passed to the reader.
     *
     * @return the opened reader
     *
     * @throws MissingFileException If the file does not exist
     * @throws IOException If opening the file fails
     */
    public static SpreadsheetReader create(Workbook2 workbook, String filePath, EditableSource options) throws IOException {
        SpreadsheetReader reader;
        // Existence is checked first, so a missing path fails with MissingFileException before any
        // canRead probes the file.
        if (!(new File(filePath).exists())) {
            throw new MissingFileException(filePath + " is not exist.");
        } else if (FileValidator.isBookFile(filePath)) {
            try {
                reader = new FileValidator(workbook, filePath, options);
                // The format code is set before open. If open throws UnsupportedFormatException,
                // the fallback below replaces 0 with 1.
                workbook.setFileFormat(0);
                reader.open();
            } catch (UnsupportedFormatException e) {
                // This catches a rejection from either the constructor or open. Other failures,
                // such as IOException, propagate with no fallback. Unlike the FileValidator
                // attempt, this path calls initBook first.
                OfficeApp2.getInstance().getEngine().initBook(workbook);
                reader = new TempWorkbookWriter(workbook, filePath, options, true);
                workbook.setFileFormat(1);
                reader.open();
            }
        } else if (TempWorkbookWriter.isBiffFile(filePath)) {
            OfficeApp2.getInstance().getEngine().initBook(workbook);
            reader = new TempWorkbookWriter(workbook, filePath, options);
            workbook.setFileFormat(1);
            reader.open();
        } else if (filePath != null && filePath.toLowerCase().endsWith(".csv")) {
            OfficeApp2.getInstance().getEngine().initBook(workbook);
            reader = new CsvSheetSource(workbook, filePath, options);
            workbook.setFileFormat(4);
            reader.open();
        } else {
            OfficeApp2.getInstance().getEngine().initBook(workbook);
            reader = new CsvSheetLoader(workbook, filePath, options);
            workbook.setFileFormat(5);
            reader.open();
        }

        return reader;
    }

}
