package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartSpreadsheetActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CellRange4;
import unnamed.DefaultOfficeApp;
import unnamed.EditableSource;
import unnamed.Environment2;
import unnamed.OfficeApp2;
import unnamed.Sheet;
import unnamed.Transactional;
import unnamed.Workbook2;
import unnamed.WorkbookManager;

/**
 * Spreadsheet jobs from the document manager: a workbook opens through StartSpreadsheetActivity into
 * Spreadsheet and its grid shows the sheet (A1: .xls, .xlsx, .csv); =SUM(A1:A3) typed into the formula
 * input shows its value (A4) and keeps it through save as .xls and .xlsx (A6); the toolbar's undo and
 * redo (A5), sort (A8), filter (A9), encrypt (A7), search (A11), indent (A13), copy and paste (A14),
 * protect sheet (A18) and print buttons (A20) and the tab strip's add button (A17) act on the open
 * workbook; the opened workbook leaves a thumbnail (A21); an edit kept when the activity pauses comes
 * back when it is restored (A3); a new workbook from the template dialog takes a typed value (A2).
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

    private Thread.UncaughtExceptionHandler crashHandler;

    /**
     * The spreadsheet's activities install a handler that exits the JVM, and keep a static UI handler
     * for their background work: the next tests keep the runner's handler and get no late posts.
     */
    @Before
    public void keepCrashHandler() {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        UiDispatcher.onDestroy();
    }

    private WorkbookManager engine() {
        Environment2.setPrimaryResolver(null); // an earlier test's app leaves its folders here
        Environment2.setFallbackResolver(null);
        OfficeApp2 app = DefaultOfficeApp.getInstance();
        app.attachContext(RuntimeEnvironment.getApplication());
        return app.getEngine();
    }

    private File makeBook(String name, int format) throws Exception {
        return makeBook(name, format, "1", "2", "3");
    }

    /** A book with the values in A1 down, saved in the given format (0 .xls, 1 .xlsx). */
    private File makeBook(String name, int format, String... values) throws Exception {
        WorkbookManager engine = engine();
        Workbook2 book = engine.createBook();
        Transactional tracker = book.getChangeTracker();
        tracker.start();
        for (int row = 0; row < values.length; row++) {
            book.getSheet(0).setCellText(row, 0, values[row]);
        }
        tracker.commit();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        book.saveAs(file.getPath(), format);
        engine.closeBook(book);
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        StartProgram.settleUntil(done);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the grid's layout and zoom
        Workbook2 book = activity.getWorkbook();
        assertEquals(file.getPath(), book.getFilePath());
        assertSame(book.getSheet(book.getActiveIndex()),
                SpreadsheetToolbarManager.gridSurfaceView.getSheetModel().sheetModel.getWrappedSheet());
        return activity;
    }

    /** Dark pixels of the grid's picture in a box (at mdpi, column A spans x 36..105, rows 20 px from y 22). */
    private static int ink(Bitmap grid, int left, int top, int right, int bottom) {
        int ink = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = grid.getPixel(x, y);
                ink += Color.red(c) + Color.green(c) + Color.blue(c) < 300 ? 1 : 0;
            }
        }
        return ink;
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
            Bitmap grid = SpreadsheetToolbarManager.gridSurfaceView.captureBitmap(360, 400);
            assertTrue("A1:A3 drawn", ink(grid, 38, 24, 105, 86) > 20);
            assertEquals("A5:A8 empty", 0, ink(grid, 38, 110, 105, 190));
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
        type(book, 3, "=SUM(A1:A3)", "6");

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

    /** Types text into a cell through the formula input, as the keypad's enter does. */
    public static void type(Workbook2 book, int row, String text, String shows) throws InterruptedException {
        SpreadsheetToolbarManager.cellPopup.editCellAt(row, 0, true);
        SpreadsheetToolbarManager.cellPopup.editText.setText(text);
        assertTrue(SpreadsheetToolbarManager.cellPopup.commitEdit(null));
        // the edit runs in the background behind the loading cover, which goes once it has committed
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> shows.equals(shown(book, row, 0)) && Spreadsheet.isPanelHidden());
    }

    @Test
    public void undoAndRedoButtonsTakeBackAndRedoATypedValue() throws Exception {
        Spreadsheet activity = open(makeBook("undo.xls", 0));
        final Workbook2 book = activity.getWorkbook();
        type(book, 0, "9", "9");
        activity.onClick(SpreadsheetToolbarManager.colorGroupB); // undo
        waitFor(() -> "1".equals(shown(book, 0, 0)));
        activity.onClick(SpreadsheetToolbarManager.editGroupA); // redo
        waitFor(() -> "9".equals(shown(book, 0, 0)));
        engine().closeBook(book);
    }

    @Test
    public void sortButtonsOrderTheSelectedColumn() throws Exception {
        Spreadsheet activity = open(makeBook("sort.xls", 0, "b", "c", "a"));
        final Workbook2 book = activity.getWorkbook();
        book.getActiveSheet().getSelectionState().setRange(new CellRange4(0, 0, 2, 0), 0, 0);
        activity.onClick(SpreadsheetToolbarManager.insertGroupC); // ascending
        waitFor(() -> "a".equals(shown(book, 0, 0)) && "c".equals(shown(book, 2, 0)));
        activity.onClick(SpreadsheetToolbarManager.formatGroupA); // descending
        waitFor(() -> "c".equals(shown(book, 0, 0)) && "b".equals(shown(book, 1, 0)));
        engine().closeBook(book);
    }

    @Test
    public void addButtonOfTheTabsAddsAndShowsASheet() throws Exception {
        Spreadsheet activity = open(makeBook("tabs.xls", 0));
        final Workbook2 book = activity.getWorkbook();
        SpreadsheetToolbarManager.evolutionTabs.tabsHost.findViewById(R.id.addbtn).performClick();
        waitFor(() -> SpreadsheetToolbarManager.evolutionTabs.getTabCount() == 2);
        assertEquals(2, book.getSheetCount());
        assertEquals(1, book.getActiveIndex());
        engine().closeBook(book);
    }

    @Test
    public void encryptButtonSetsThePasswordTheSavedFileOpensWith() throws Exception {
        Spreadsheet activity = open(makeBook("plain.xls", 0));
        final Workbook2 book = activity.getWorkbook();
        activity.onClick(SpreadsheetToolbarManager.colorGroupC); // encrypt
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwd_input_edittext)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.passwd_input_confirm_edittext)).setText("secret1");
        dialog.getPositiveButton().performClick();
        waitFor(() -> book.getViewState().hasPassword());
        File locked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "locked.xls");
        assertTrue(activity.saveToPath(locked.getPath(), 0));
        engine().closeBook(book);

        Workbook2 reopened = engine().openFile(locked.getPath(), new EditableSource() {
            public void begin() {
            }

            public void end() {
            }

            public String getText() {
                return "secret1";
            }

            public void setValue(Workbook2 workbook) {
            }
        });
        assertEquals("2", shown(reopened, 1, 0));
        engine().closeBook(reopened);
        try {
            engine().openFile(locked.getPath(), NO_PROGRESS);
            fail("opened without its password");
        } catch (Exception expected) {
        }
    }

    @Test
    public void searchBarFindsTheNextCellWithTheText() throws Exception {
        Spreadsheet activity = open(makeBook("find.xls", 0, "pear", "plum", "fig", "plum"));
        final Workbook2 book = activity.getWorkbook();
        activity.onClick(SpreadsheetToolbarManager.editGroupB); // search
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, SpreadsheetToolbarManager.searchView2.getVisibility());
        SpreadsheetToolbarManager.searchView2.searchInput.setText("plum");
        SpreadsheetToolbarManager.findToolView.findViewById(R.id.et_findtool_next).performClick();
        waitFor(() -> book.getActiveSheet().getSelectionState().getRow() == 1 && Spreadsheet.isPanelHidden());
        SpreadsheetToolbarManager.findToolView.findViewById(R.id.et_findtool_next).performClick();
        waitFor(() -> book.getActiveSheet().getSelectionState().getRow() == 3 && Spreadsheet.isPanelHidden());
        engine().closeBook(book);
    }

    @Test
    public void printPanelSavesTheSheetAsPostScript() throws Exception {
        // a sheet printed before: the save panel opens in the folder of its last print
        File book = makeBook("print.xls", 0);
        new File(book.getParentFile(), "print.ps").createNewFile();
        Spreadsheet activity = open(book);
        Workbook2 workbook = activity.getWorkbook();
        activity.onClick(SpreadsheetToolbarManager.extraGroupA); // print
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, SpreadsheetToolbarManager.etPrintView.getVisibility());
        SpreadsheetToolbarManager.etPrintView.findViewById(R.id.et_print_ps_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog save = ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.save_new_name)).setText("printed");
        save.findViewById(R.id.btn_save).performClick();
        final File ps = new File(book.getParentFile(), "printed.ps");
        waitFor(() -> ps.length() > 0);
        String head = new String(java.nio.file.Files.readAllBytes(ps.toPath()), "ISO-8859-1");
        assertTrue(head, head.startsWith("%!PS"));
        engine().closeBook(workbook);
    }

    @Test
    public void filterButtonPutsAndTakesAnAutoFilterOnTheSelection() throws Exception {
        Spreadsheet activity = open(makeBook("filter.xls", 0, "fruit", "pear", "fig"));
        Workbook2 book = activity.getWorkbook();
        Sheet sheet = book.getActiveSheet();
        sheet.getSelectionState().setRange(new CellRange4(0, 0, 2, 0), 0, 0);
        activity.onClick(SpreadsheetToolbarManager.editGroupC); // filter
        assertTrue(sheet.getEditor().hasFilter());
        assertEquals(0, sheet.getEditor().getFilter().getRange().getFirstRow());
        assertEquals(2, sheet.getEditor().getFilter().getRange().getLastRow());
        activity.onClick(SpreadsheetToolbarManager.editGroupC);
        assertFalse(sheet.getEditor().hasFilter());
        engine().closeBook(book);
    }

    @Test
    public void openedWorkbookLeavesAThumbnailOfItsGrid() throws Exception {
        File file = makeBook("thumb.xls", 0);
        Workbook2 book = open(file).getWorkbook();
        waitFor(() -> OfficeApp.getInstance().isThumbnailReady(file.getPath()));
        Bitmap thumbnail = BitmapFactory.decodeFile(OfficeApp.getInstance().getThumbPath(file.getPath()));
        assertTrue(ink(thumbnail, 38, 24, 105, 86) > 20);
        engine().closeBook(book);
    }

    @Test
    public void protectSheetDialogLocksTheSheet() throws Exception {
        Spreadsheet activity = open(makeBook("protect.xls", 0));
        Workbook2 book = activity.getWorkbook();
        activity.onClick(SpreadsheetToolbarManager.insertGroupA); // protect sheet
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.et_sheet_prot).performClick();
        dialog.findViewById(R.id.et_title_bar_ok).performClick();
        assertTrue(book.getActiveSheet().getSheetProtection().locked);
        engine().closeBook(book);
    }

    @Test
    public void copyAndPasteButtonsCopyACell() throws Exception {
        Spreadsheet activity = open(makeBook("copy.xls", 0));
        final Workbook2 book = activity.getWorkbook();
        book.getActiveSheet().getSelectionState().setRange(new CellRange4(0, 0, 0, 0), 0, 0);
        activity.onClick(SpreadsheetToolbarManager.wrapGroupA); // copy
        book.getActiveSheet().getSelectionState().setRange(new CellRange4(0, 1, 0, 1), 0, 1);
        activity.onClick(SpreadsheetToolbarManager.dataGroupA); // paste
        waitFor(() -> "1".equals(shown(book, 0, 1)) && Spreadsheet.isPanelHidden());
        assertEquals("1", shown(book, 0, 0));
        engine().closeBook(book);
    }

    @Test
    public void indentButtonsIndentTheSelectionOneLevel() throws Exception {
        Spreadsheet activity = open(makeBook("indent.xls", 0));
        Workbook2 book = activity.getWorkbook();
        Sheet sheet = book.getActiveSheet();
        sheet.getSelectionState().setRange(new CellRange4(0, 0, 1, 0), 0, 0);
        activity.onClick(SpreadsheetToolbarManager.borderGroupE); // indent
        activity.onClick(SpreadsheetToolbarManager.borderGroupE);
        assertEquals(2, sheet.getCellFormat(0, 0).getIndent());
        assertEquals(2, sheet.getCellFormat(1, 0).getIndent());
        activity.onClick(SpreadsheetToolbarManager.borderGroupF); // outdent
        assertEquals(1, sheet.getCellFormat(1, 0).getIndent());
        engine().closeBook(book);
    }

    @Test
    public void newWorkbookFromTheTemplateDialogTakesATypedValue() throws Exception {
        DocumentManager manager = StartProgram.launch();
        manager.findViewById(R.id.documents_toolbar_btn_newfile).performClick();
        StartProgram.settle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.documentTemplates);
        grid.performItemClick(null, 2, 2); // Blank workbook
        Intent start = shadowOf(manager).getNextStartedActivityForResult().intent;
        Activity starter = Robolectric.buildActivity(StartSpreadsheetActivity.class, start).setup().get();
        Spreadsheet activity = Robolectric.buildActivity(Spreadsheet.class,
                shadowOf(starter).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> !activity.loading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Workbook2 book = activity.getWorkbook();
        assertTrue(book.getFilePath(), book.getFilePath().endsWith("New workbook.xls"));
        type(book, 0, "7", "7");
        engine().closeBook(book);
    }

    @Test
    public void pausedEditsComeBackOnRestore() throws Exception {
        File file = makeBook("restore.xls", 0);
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        manager.openDocument(file.getPath(), false);
        Intent start = shadowOf(manager).getNextStartedActivity();
        Activity starter = Robolectric.buildActivity(StartSpreadsheetActivity.class, start).setup().get();
        Intent open = shadowOf(starter).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<Spreadsheet> first =
                Robolectric.buildActivity(Spreadsheet.class, open).setup().visible();
        waitFor(() -> !first.get().loading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Workbook2 book = first.get().getWorkbook();
        type(book, 0, "9", "9");
        first.pause(); // keeps the edit in the workbook's state copy

        Intent restore = new Intent(open);
        restore.putExtra("cn.norvavio.moffice.spreadsheet.ActionType", "cn.norvavio.moffice.spreadsheet.Restore");
        engine().closeBook(book);
        Spreadsheet second = Robolectric.buildActivity(Spreadsheet.class, restore).setup().visible().get();
        waitFor(() -> !second.loading);
        Workbook2 restored = second.getWorkbook();
        assertEquals("9", shown(restored, 0, 0));
        engine().closeBook(restored);
    }
}
