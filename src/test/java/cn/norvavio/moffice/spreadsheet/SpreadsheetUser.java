package cn.norvavio.moffice.spreadsheet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartSpreadsheetActivity;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.FilterPopup;
import unnamed.ShadowShownSurfaceView;
import unnamed.SheetViewLayers;
import unnamed.Workbook2;

/**
 * A spreadsheet user's hands for the tests (a JUnit rule): opens workbooks from the document
 * manager's Folders tab, taps the grid, types into the cell input and presses the toolbar's
 * views, and reads what the grid shows. The grid's drawing needs ShadowShownSurfaceView in the
 * test's @Config. Around each test it keeps the runner's crash handler (the spreadsheet installs
 * one that exits) and drops the spreadsheet's static UI handler, its list of open toolbar groups and
 * its AutoFilter list (which keeps the first workbook it was made for), as the activity's end does.
 */
public class SpreadsheetUser extends ExternalResource {

    private Thread.UncaughtExceptionHandler crashHandler;

    @Override
    protected void before() {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    protected void after() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        UiDispatcher.onDestroy();
        CellActions.selectedViews.clear();
        FilterPopup.onDestroy();
    }

    /** The folder that the Folders tab shows, with these test resources of sheet/ copied in. */
    public static File folder(String... names) throws Exception {
        File dir = new File(OfficeApp.getInstance().baseDir + "sheets");
        dir.mkdirs();
        for (String name : names) {
            try (InputStream in = SpreadsheetUser.class.getResourceAsStream("/sheet/" + name)) {
                Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        OfficeApp.getInstance().setSdcardLastPath(dir.getPath());
        return dir;
    }

    /** Taps the file's row in the Folders tab and starts the activities it starts, to the spreadsheet. */
    public static ActivityController<Spreadsheet> starting(String name) throws Exception {
        DocumentManager manager = StartProgram.launch();
        StartProgram.tab(manager, R.string.documentmanager_open_folders);
        StartProgram.click(StartProgram.find(StartProgram.find(manager.getWindow().getDecorView(), SDCardFiles.class),
                CustomFileListView.class), name);
        Activity starter = Robolectric.buildActivity(StartSpreadsheetActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(Spreadsheet.class, shadowOf(starter).getNextStartedActivity()).setup();
    }

    public static Spreadsheet start(String name) throws Exception {
        return starting(name).get();
    }

    /** As start, and waits until the workbook is loaded and its grid drawn. */
    public static Spreadsheet open(String name) throws Exception {
        Spreadsheet activity = start(name);
        waitFor(() -> !activity.loading);
        StartProgram.settle();
        return activity;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        StartProgram.settleUntil(done);
        assertTrue(done.getAsBoolean());
    }

    /** The text that a cell of the active sheet shows. */
    public static String shown(Workbook2 book, int row, int column) {
        return book.getActiveSheet().formatCellForDisplay(row, column, Integer.MAX_VALUE).text;
    }

    /** The id of a view of the app's layouts, by its name there. */
    public static int id(String name) {
        return OfficeApp.getInstance().getResources().getIdentifier(name, "id", OfficeApp.getInstance().getPackageName());
    }

    /**
     * Taps a view of the activity (a toolbar button), by its id's name, where it is drawn, and lets its
     * work run; first, while it does not show, the top bar's toolbar button that calls the toolbar (a
     * tablet's starts without it) and the button whose group holds it (AutoFit for Wrap text).
     */
    public static void press(Spreadsheet activity, String id) throws InterruptedException {
        View view = activity.findViewById(id(id));
        View call = activity.findViewById(id("et_main_topbar_calltoolbarBtn"));
        if (!view.isShown() && !activity.findViewById(id("et_main_toolbar")).isShown() && call.isShown()) {
            StartProgram.tap(call);
        }
        for (View up = view; !view.isShown() && up.getParent() instanceof View; up = (View) up.getParent()) {
            String name = up.getId() >>> 24 == 0x7f ? activity.getResources().getResourceEntryName(up.getId()) : "";
            if (name.endsWith("_details") && up.getVisibility() != View.VISIBLE) {
                StartProgram.tap(activity.findViewById(id(name.substring(0, name.length() - "_details".length()))));
            }
        }
        assertTrue(id + " shown", view.isShown());
        StartProgram.tap(view);
    }

    /**
     * The point of the grid view where a cell of the active sheet shows. A cell out of the grid's view
     * (the grid centres the cell whose input opens) is first dragged in by a finger, as the user
     * brings it to sight: the point the mapping gives it then is the view's edge, which shows another cell.
     */
    private static int[] at(int row, int column) throws InterruptedException {
        SheetViewLayers layers = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager;
        SheetLayout sheet = layers.sheetView;
        int x = sheet.getColumnLeft(column) + sheet.columnWidth(column) / 2;
        int y = sheet.getRowTop(row) + sheet.rowHeight(row) / 2;
        View grid = SpreadsheetToolbarManager.gridSurfaceView;
        for (int i = 0; i < 10; i++) {
            int[] p = {layers.hitMapper.mapXCoordinate(x), layers.hitMapper.mapYCoordinate(y)};
            Point shows = layers.hitMapper.toCellPoint(p[0], p[1]);
            int dx = shows.x - x;
            int dy = shows.y - y;
            if (dx == 0 && dy == 0) {
                return p;
            }
            swipe(grid.getWidth() / 2, grid.getHeight() / 2,
                    Integer.signum(dx) * Math.min(Math.abs(dx) + sheet.columnWidth(column), grid.getWidth() / 3),
                    Integer.signum(dy) * Math.min(Math.abs(dy) + sheet.rowHeight(row), grid.getHeight() / 3));
        }
        throw new AssertionError("cell " + row + "," + column + " not brought into the grid's view");
    }

    /** A finger's down and up at (x, y) of the grid view, through its window. */
    private static void touch(int x, int y, long delay) {
        View grid = SpreadsheetToolbarManager.gridSurfaceView;
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis() + delay;
        grid.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        grid.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /** A finger's tap on a cell. */
    public static void tap(int row, int column) throws InterruptedException {
        int[] p = at(row, column);
        touch(p[0], p[1], 0);
        StartProgram.settle();
    }

    /** A tap on the column's header, which selects the whole column. */
    public static void tapHeader(int column) throws InterruptedException {
        touch(at(0, column)[0], 5, 0);
        StartProgram.settle();
    }

    /** Taps a cell and drags the handle at its lower right corner down to the cell rows below. */
    public static void selectDown(int row, int column, int rows) throws InterruptedException {
        select(row, column, rows, 0);
    }

    /** Taps a cell and drags the handle at its lower right corner to the cell rows below and columns right of it. */
    public static void select(int row, int column, int rows, int columns) throws InterruptedException {
        tap(row, column);
        SheetViewLayers layers = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager;
        SheetLayout sheet = layers.sheetView;
        int x = layers.hitMapper.mapXCoordinate(sheet.getColumnLeft(column + 1)) - 2;
        int y = layers.hitMapper.mapYCoordinate(sheet.getRowTop(row + 1)) - 2;
        int toX = columns == 0 ? x : at(row + rows, column + columns)[0];
        int toY = rows == 0 ? y : at(row + rows, column + columns)[1];
        View grid = SpreadsheetToolbarManager.gridSurfaceView;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
        }
        // the finger rests before it lifts, so the grid takes no fling
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, toX, toY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 610, MotionEvent.ACTION_UP, toX, toY, 0));
        StartProgram.settle();
    }

    /** A finger's slow drag from a cell across the grid, which scrolls the sheet by about that far. */
    public static void drag(int row, int column, int dx, int dy) throws InterruptedException {
        int[] p = at(row, column);
        swipe(p[0], p[1], dx, dy);
    }

    /** A finger's slow drag from (x, y) of the grid view by (dx, dy). */
    private static void swipe(int x, int y, int dx, int dy) throws InterruptedException {
        View grid = SpreadsheetToolbarManager.gridSurfaceView;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        // the finger rests before it lifts, so the grid takes no fling
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 610, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        StartProgram.settle();
    }

    /** A finger's double tap on a cell. */
    public static void doubleTap(int row, int column) throws InterruptedException {
        int[] p = at(row, column);
        touch(p[0], p[1], 0);
        touch(p[0], p[1], 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Double-taps a cell, which opens its input, and gives that input the text and an Enter. */
    public static void type(Spreadsheet activity, int row, int column, String text) throws InterruptedException {
        doubleTap(row, column);
        EditText input = (EditText) activity.findViewById(id("ss_editor_text"));
        assertTrue(input.isShown());
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StartProgram.settle();
    }

    /** The latest dialog that shows a view with this id's name; fails when none does. */
    public static Dialog dialogWith(String id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id(id)) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The inside of a cell (its borders left out) where the grid view shows it: left, top, right, bottom. */
    public static int[] inside(int row, int column) {
        SheetViewLayers layers = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager;
        SheetLayout sheet = layers.sheetView;
        return new int[] {layers.hitMapper.mapXCoordinate(sheet.getColumnLeft(column)) + 3,
                layers.hitMapper.mapYCoordinate(sheet.getRowTop(row)) + 3,
                layers.hitMapper.mapXCoordinate(sheet.getColumnLeft(column + 1)) - 3,
                layers.hitMapper.mapYCoordinate(sheet.getRowTop(row + 1)) - 3};
    }

    /** Dark pixels that the grid shows in a box of its view. */
    public static int ink(int[] box) {
        return ink(box[0], box[1], box[2], box[3]);
    }

    /** Dark pixels that the grid shows in a box of its view. */
    public static int ink(int left, int top, int right, int bottom) {
        Bitmap grid = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView);
        int ink = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = grid.getPixel(x, y);
                ink += Color.red(c) + Color.green(c) + Color.blue(c) < 300 ? 1 : 0;
            }
        }
        return ink;
    }
}
