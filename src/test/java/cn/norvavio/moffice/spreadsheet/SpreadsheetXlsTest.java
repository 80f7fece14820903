package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartSpreadsheetActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.DefaultOfficeApp;
import unnamed.EditableSource;
import unnamed.Environment2;
import unnamed.OfficeApp2;
import unnamed.Sheet;
import unnamed.Transactional;
import unnamed.Workbook2;
import unnamed.WorkbookManager;

/**
 * A1, A4 and A6 from the document manager: a workbook opens through StartSpreadsheetActivity into
 * Spreadsheet and its grid shows the sheet (.xls, .xlsx, .csv); =SUM(A1:A3) typed into the formula
 * input shows its value and keeps it through save as .xls and .xlsx.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadsheetXlsTest {

    private static final EditableSource NO_PROGRESS = new EditableSource() {
        public void begin() {
        }

        public void end() {
        }

        public String getText() {
            return "";
        }

        public void setValue(Workbook2 workbook) {
        }
    };

    private WorkbookManager engine() {
        Environment2.setPrimaryResolver(null); // an earlier test's app leaves its folders here
        Environment2.setFallbackResolver(null);
        OfficeApp2 app = DefaultOfficeApp.getInstance();
        app.attachContext(RuntimeEnvironment.getApplication());
        return app.getEngine();
    }

    /** A book with 1, 2, 3 in A1:A3, saved in the given format (0 .xls, 1 .xlsx). */
    private File makeBook(String name, int format) throws Exception {
        WorkbookManager engine = engine();
        Workbook2 book = engine.createBook();
        Transactional tracker = book.getChangeTracker();
        tracker.start();
        for (int row = 0; row < 3; row++) {
            book.getSheet(0).setCellText(row, 0, String.valueOf(row + 1));
        }
        tracker.commit();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        book.saveAs(file.getPath(), format);
        engine.closeBook(book);
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the file as the document manager does and waits until the grid shows its sheet. */
    private Spreadsheet open(File file) throws Exception {
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        manager.openDocument(file.getPath(), false);
        Intent start = shadowOf(manager).getNextStartedActivity();
        Activity starter = Robolectric.buildActivity(StartSpreadsheetActivity.class, start).setup().get();
        Intent open = shadowOf(starter).getNextStartedActivity();
        assertEquals(Spreadsheet.class.getName(), open.getComponent().getClassName());
        final Spreadsheet activity = Robolectric.buildActivity(Spreadsheet.class, open).setup().visible().get();
        waitFor(() -> !activity.loading);
        Workbook2 book = activity.getWorkbook();
        assertEquals(file.getPath(), book.getFilePath());
        assertSame(book.getSheet(book.getActiveIndex()),
                SpreadsheetToolbarManager.gridSurfaceView.getSheetModel().sheetModel.getWrappedSheet());
        return activity;
    }

    private static String shown(Workbook2 book, int row, int column) {
        Sheet sheet = book.getSheet(book.getActiveIndex());
        return sheet.formatCellForDisplay(row, column, Integer.MAX_VALUE).text;
    }

    @Test
    public void opensXlsXlsxAndCsv() throws Exception {
        File csv = new File(RuntimeEnvironment.getApplication().getFilesDir(), "list.csv");
        try (FileOutputStream out = new FileOutputStream(csv)) {
            out.write("name,count\npears,7\n".getBytes("UTF-8"));
        }
        for (File file : new File[] {makeBook("sum.xls", 0), makeBook("sum.xlsx", 1), csv}) {
            Workbook2 book = open(file).getWorkbook();
            if (file == csv) {
                assertEquals("pears", shown(book, 1, 0));
                assertEquals("7", shown(book, 1, 1));
            } else {
                assertEquals("2", shown(book, 1, 0));
            }
            engine().closeBook(book);
        }
    }

    @Test
    public void typedSumShowsItsValueAndKeepsItThroughSaveAsXlsAndXlsx() throws Exception {
        Spreadsheet activity = open(makeBook("typed.xls", 0));
        final Workbook2 book = activity.getWorkbook();
        SpreadsheetToolbarManager.cellPopup.editCellAt(3, 0, true);
        SpreadsheetToolbarManager.cellPopup.editText.setText("=SUM(A1:A3)");
        assertTrue(SpreadsheetToolbarManager.cellPopup.commitEdit(null));
        waitFor(() -> "6".equals(shown(book, 3, 0)));

        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File xls = new File(dir, "saved.xls");
        File xlsx = new File(dir, "saved.xlsx");
        assertTrue(activity.saveToPath(xls.getPath(), 0));
        assertTrue(activity.saveToPath(xlsx.getPath(), 1));
        engine().closeBook(book);
        for (File file : new File[] {xls, xlsx}) {
            Workbook2 reopened = engine().openFile(file.getPath(), NO_PROGRESS);
            assertEquals("6", shown(reopened, 3, 0));
            assertFalse(reopened.getSheet(0).getCellRenderedText(3, 0).isEmpty());
            engine().closeBook(reopened);
        }
    }
}
