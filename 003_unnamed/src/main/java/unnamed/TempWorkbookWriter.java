/*
 * Loads a workbook from a file through XlsxReader and PresentationLoader3, and serves later
 * row-range requests for sheets while loading stays incremental. open must run before isLoaded or
 * readSheet, because it creates the loader. Two static helpers delete per-sheet temporary files
 * under the primary directory and test whether a file starts with the BIFF signature.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class TempWorkbookWriter implements SpreadsheetReader {
    public static final String tempDir = Environment2.getPrimaryDir();
    private PresentationLoader3 writer;
    private boolean disabled = false;
    private Workbook2 book;
    private String path;
    private EditableSource options;
    private boolean flag;

    public TempWorkbookWriter(Workbook2 book, String path, EditableSource options) {
        this(book, path, options, false);
    }

    public TempWorkbookWriter(Workbook2 book, String path, EditableSource options, boolean flag) {
        this.book = book;
        this.path = path;
        this.options = options;
        this.flag = flag;
    }

    public static void deleteTempFiles(Workbook2 book) {
        String filename = tempDir;
        // Files are named by sheet index, such as 0.st.tmp to 2.st.tmp for three sheets; missing
        // paths and directories are left alone.
        if (!filename.endsWith("/")) {
            filename += "/";
        }

        int sheetCount = book.getSheetCount();
        for (int i = 0; i < sheetCount; ++i) {
            String path = filename + i + ".st.tmp";
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    public static boolean isBiffFile(String filename) throws IOException {
        File file = new File(filename);
        if (!file.exists()) {
            return false;
        }
        else {
            long size = file.length();
            // A file shorter than the four signature bytes cannot match.
            if (size < 4L) {
                return false;
            }
            else {
                try (FileInputStream fis = new FileInputStream(filename)) {
                    byte[] bytes = new byte[4];
                    fis.read(bytes);

                    byte[] biffSignature = BiffSignatures.BIFF_SIGNATURE;
                    return bytes[0] == biffSignature[0]
                            && bytes[1] == biffSignature[1]
                            && bytes[2] == biffSignature[2]
                            && bytes[3] == biffSignature[3];
                }
            }
        }
    }

    @Override
    public final boolean isLoaded() {
        return writer.isStreaming();
    }

    @Override
    public final void readSheet(Sheet sheet, int rowStart, int rowEnd) {
        if (!disabled) {
            writer.handleRange(sheet, rowStart, rowEnd);
        }
    }

    @Override
    public final void open() throws IOException {
        XlsxReader reader = new XlsxReader();
        reader.open(path, flag, options, book.getViewState());

        writer = new PresentationLoader3(book, reader, options);
        writer.loadAll();

        if (reader.isMacroEnabled()) {
            book.setTemplate(true);
        }

        // This reader is registered with the workbook before the pending work is processed.
        book.setProtection(this);
        writer.processPending();

        // A file that is not large is finished now and its loader released, and disabled then
        // turns readSheet into a no-op. A large file keeps the loader for later readSheet calls.
        if (!reader.isLargeFile()) {
            writer.finishPending();
            writer.release();
            disabled = true;
        } else {
            writer.flushAll();
        }
    }
}
