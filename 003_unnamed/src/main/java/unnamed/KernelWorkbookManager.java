/*
 * Opens, creates and closes workbooks for the inherited books list. A book is built as a
 * ValidatingWorkbook and kept read-only while SpreadsheetReaderFactory.create parses the file. It
 * is then passed to loadFormulas, which, depending on the reader and file format, registers
 * pending formulas, prepares the table cache and lifts the read-only state, then starts each
 * sheet's event bus. New books are filled from a default workbook through FileValidator.parse, and
 * closing a book of file format 1 first deletes its temporary files.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;

public final class KernelWorkbookManager extends WorkbookManager {

    /**
     * There are three cases. A reader reporting isLoaded only has the sheets' pending values
     * dropped, and read-only is not changed. Formats 4 and 5 only leave read-only mode. Otherwise
     * each sheet stores its pending formulas and the table cache is built, with initFast for a
     * FileValidator reader and init for any other, then unmarked. In every case the dirty flag
     * ends false and each sheet's event bus is started.
     */
    private static void loadFormulas(Workbook2 workbook, SpreadsheetReader spreadsheetReader) {
        if (spreadsheetReader.isLoaded()) {
            int workbookSheetCount = workbook.getSheetCount();
            for (int i = 0; i < workbookSheetCount; i++) {
                workbook.getSheet(i).pendingValues = null;
            }
        } else if (workbook.getFileFormat() == 4 || workbook.getFileFormat() == 5) {
            workbook.setReadOnly(false);
        } else {
            try {
                long startTime = System.currentTimeMillis();
                long formulasLoaded = 0;
                int workbookSheetCount = workbook.getSheetCount();
                for (int i2 = 0; i2 < workbookSheetCount; i2++) {
                    Sheet sheet = workbook.getSheet(i2);
                    if (sheet.pendingValues != null) {
                        // Counted before storePendingFormulas runs; a sheet whose pendingValues is
                        // null adds nothing but still gets storePendingFormulas called.
                        formulasLoaded += (long) workbook.getSheet(i2).pendingValues.size();
                    }
                    sheet.storePendingFormulas();
                }
                long endTime = System.currentTimeMillis();
                System.out.println(String.format("register %d formulas to kernel in %d ms", formulasLoaded, endTime - startTime));
                if (spreadsheetReader instanceof FileValidator) {
                    workbook.getTableCache().initFast();
                } else {
                    workbook.getTableCache().init();
                }
                // calculates the formulas that the file holds without a value
                workbook.getTableCache().clearMarks();
                workbook.setReadOnly(false);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the pending values are dropped, the book is locked and
                // reset, and a collection is requested. The error is not rethrown, so openFile
                // still returns the book.
                int workbookSheetCount2 = workbook.getSheetCount();
                for (int i3 = 0; i3 < workbookSheetCount2; i3++) {
                    workbook.getSheet(i3).pendingValues = null;
                }
                workbook.lockAndReset();
                System.gc();
            }
        }
        // Runs after all three cases, so a book leaving this method is never marked dirty.
        workbook.setDirty(false);
        int workbookSheetCount3 = workbook.getSheetCount();
        for (int i4 = 0; i4 < workbookSheetCount3; i4++) {
            workbook.getSheet(i4).getEventBus().requestStart();
        }
    }

    @Override
    public final Workbook2 openFile(String path, EditableSource refresher) throws IOException {
        // The book is read-only while the file is parsed. It is added to books before reading and
        // removed again if reading fails.
        Workbook2 book = new ValidatingWorkbook(this, false);
        book.setReadOnly(true);
        book.setFilePath(path);
        SpreadsheetFiles.writeCrashMark(path);
        books.add(book);
        // clearCache runs even when an exception follows initCache.
        CellRangeTracker.initCache();
        try {
            SpreadsheetReader spreadsheetReader = SpreadsheetReaderFactory.create(book, path, refresher);
            book.clearCaches();
            loadFormulas(book, spreadsheetReader);
        } catch (IOException | RuntimeException | Error e) {
            books.remove(book);
            throw e;
        } finally {
            CellRangeTracker.clearCache();
        }
        return book;
    }

    /**
     * Reads the content from path1 but records path2 as the book's file path and crash mark.
     * setDirty(true) comes after loadFormulas, which cleared the flag, so the book starts out
     * dirty.
     */
    @Override
    public final Workbook2 openFileAs(String path1, String path2, EditableSource refresher) throws IOException {
        Workbook2 book1 = new ValidatingWorkbook(this, false);
        book1.setReadOnly(true);
        book1.setFilePath(path2);
        SpreadsheetFiles.writeCrashMark(path2);
        books.add(book1);
        SpreadsheetReader spreadsheetReader = SpreadsheetReaderFactory.create(book1, path1, refresher);
        book1.clearCaches();
        loadFormulas(book1, spreadsheetReader);
        book1.setDirty(true);
        return book1;
    }

    /**
     * New books get the recalc flag, are added to books, then filled from the default workbook by
     * initBook.
     */
    @Override
    public final Workbook2 createBook() throws IOException {
        Workbook2 book = new ValidatingWorkbook( this, true);
        book.setRecalcFlag(true);
        books.add(book);
        initBook(book);
        return book;
    }

    @Override
    public final void closeBook(Workbook2 book) {
        if (book.getFileFormat() == 1) {
            TempWorkbookWriter.deleteTempFiles(book);
        }
        super.closeBook(book);
    }

    @Override
    public final void initBook(Workbook2 book) throws IOException {
        // Without an Android context, the default workbook is read from a fixed file-system path
        // and a read failure is only printed. With one, it is read from the assets at
        // defaultDocumentPath, and an IOException there propagates to the caller.
        Context context = OfficeApp2.getInstance().getContext();
        if (context == null) {
            // 创建默认的Workbook包
            try {
                FileValidator.parse(book, new FileInputStream("F:\\mobile\\engine\\Coding\\moffice\\assets\\dev\\zh_CN\\default.xls"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            OfficeApp2.getInstance();
            String defaultDocumentPath = OfficeApp2.defaultDocumentPath;

            // 从asset中读取默认的Workbook包
            FileValidator.parse(book, context.getAssets().open(defaultDocumentPath));
        }

    }
};
