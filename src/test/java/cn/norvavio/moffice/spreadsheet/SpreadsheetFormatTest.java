package cn.norvavio.moffice.spreadsheet;

import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.drag;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.id;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.ink;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.inside;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.press;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.selectDown;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.shown;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.tap;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.type;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.CustomDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ShadowShownSurfaceView;
import unnamed.Workbook2;

/**
 * Cell layout and format jobs on a workbook that LibreOffice made (a.xls: b, c, a in A1:A3, 2, 3, 1
 * and their SUM in B1:B4, =A1&"x" in C1), driven from the toolbar's buttons and popups: freeze
 * panes and full screen, inserting and deleting cells, rows and columns, font with its undo and redo,
 * format painter and alignment, font and fill colours, borders, merge and wrap text,
 * and paste special from the cell menu; the sums board below the grid, upright and turned, and its
 * toolbar for one cell's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadsheetFormatTest {

    @Rule
    public final SpreadsheetUser user = new SpreadsheetUser();

    private static Spreadsheet openA() throws Exception {
        SpreadsheetUser.folder("a.xls");
        return SpreadsheetUser.open("a.xls");
    }

    /** The content of the popup window shown last. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void headersHideFrozenPanesStayAndFullScreenHidesTheToolbar() throws Exception {
        Spreadsheet activity = openA();
        int[] a1 = inside(0, 0);
        int[] b3 = inside(2, 1);
        assertTrue(ink(a1) > 0 && ink(b3) > 0);
        // the column headers above A1 go and come back
        int[] headers = {0, 0, a1[2], a1[1] - 4};
        assertTrue(ink(headers) > 0);
        press(activity, "et_main_toolbar_hide_header");
        assertEquals(0, ink(headers));
        press(activity, "et_main_toolbar_hide_header");
        assertTrue(ink(headers) > 0);

        tap(2, 1);
        press(activity, "et_main_toolbar_freeze");
        assertTrue(activity.getWorkbook().getActiveSheet().hasActiveFreeze());
        // the rows below the split scroll away under the finger, A1 above it stays
        drag(6, 3, 0, -200);
        assertEquals(0, ink(b3));
        assertTrue(ink(a1) > 0);

        press(activity, "et_main_topbar_fullscreen");
        assertFalse(SpreadsheetToolbarManager.toolbarFrame.isShown());
        // the exit button, which hides 5 s after it shows, tapped while it shows
        View back = activity.findViewById(id("et_main_screenbackBtn"));
        assertTrue(back.isShown());
        int[] at = new int[2];
        back.getLocationInWindow(at);
        StartProgram.tap(back.getRootView(), at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f);
        StartProgram.settle();
        assertTrue(SpreadsheetToolbarManager.toolbarFrame.isShown());
    }

    @Test
    public void fontNumberFormatAutoFitAndCommentButtonsShowTheirGroups() throws Exception {
        Spreadsheet activity = openA();
        // each of these toolbar buttons shows the buttons of its group beside it, hidden till then
        String[][] groups = {{"et_main_toolbar_font_attr", "et_main_toolbar_font_bold"},
                {"et_main_toolbar_numformat", "et_main_toolbar_percent"},
                {"et_main_toolbar_autoadjust", "et_main_toolbar_autoadjustcolheight"},
                {"et_main_toolbar_postil_revise", "et_main_toolbar_postil_delete"}};
        for (String[] group : groups) {
            View item = activity.findViewById(id(group[1]));
            assertFalse(item.isShown());
            StartProgram.tap(activity.findViewById(id(group[0])));
            assertTrue(item.isShown() && item.getWidth() > 0);
        }
    }

    @Test
    public void sumsBoardShowsTheSelectionsSumInLandscapeAfterTwoTurns() throws Exception {
        SpreadsheetUser.folder("a.xls");
        RuntimeEnvironment.setQualifiers("+land"); // the phone is held landscape when a.xls opens
        ActivityController<Spreadsheet> controller = SpreadsheetUser.starting("a.xls");
        waitFor(() -> !controller.get().loading);
        for (String turn : new String[] {"+port", "+land"}) {
            RuntimeEnvironment.setQualifiers(turn);
            controller.configurationChange();
            StartProgram.settle();
        }
        // B1:B3's 2, 3 and 1: the board below the grid shows their sum, whole inside the window
        selectDown(0, 1, 2);
        sumShown(controller.get());
    }

    @Test
    public void sumsBoardShowsTheSelectionsSumInPortraitAndATapCopiesIt() throws Exception {
        Spreadsheet activity = openA();
        // the phone upright: B1:B3's sum on the board, and a tap on it copies the number
        selectDown(0, 1, 2);
        StartProgram.tap(sumShown(activity));
        assertEquals("6", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void sumsBoardsToolbarShowsItsIconsAndTheMessageAndEmailButtonsTakeATap() throws Exception {
        Spreadsheet activity = openA();
        // A1, one cell: the board shows its b and, at the right, the toggle of the toolbar's icons
        View more = activity.findViewById(id("et_backboard_rm"));
        waitFor(() -> whole(more));
        StartProgram.tap(more);
        // each mails the cell's text; with no mail app the user is told so
        for (String button : new String[] {"et_backboard_MsmBttn", "et_backboard_EmailBttn"}) {
            View view = activity.findViewById(id(button));
            waitFor(() -> whole(view));
            int toasts = ShadowToast.shownToastCount();
            StartProgram.tap(view);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.documentmanager_noEmailApp), ShadowToast.getTextOfLatestToast());
        }
    }

    /** The sums board's Sum once it shows B1:B3's sum "Sum=6" whole inside the window. */
    private static TextView sumShown(Spreadsheet activity) throws InterruptedException {
        TextView sum = (TextView) activity.findViewById(id("et_backboard_sum"));
        waitFor(() -> "Sum=6".equals(sum.getText().toString()) && whole(sum));
        return sum;
    }

    /** The view shows, whole inside the window. */
    private static boolean whole(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth()
                && seen.height() == view.getHeight();
    }

    /** The pixels that the grid shows in a box of its view. */
    private static int[] pixels(int[] box) {
        Bitmap grid = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView);
        int[] pixels = new int[(box[2] - box[0]) * (box[3] - box[1])];
        grid.getPixels(pixels, 0, box[2] - box[0], box[0], box[1], box[2] - box[0], box[3] - box[1]);
        return pixels;
    }

    @Test
    public void frozenFirstRowKeepsItsNumberInTheRowHeader() throws Exception {
        Spreadsheet activity = openA();
        int[] a1 = inside(0, 0);
        int[] header = {0, a1[1], a1[0] - 4, a1[3]};
        tap(1, 0);
        int[] one = pixels(header);
        // rows only: the first row stays while the others scroll, and its header still reads 1
        press(activity, "et_main_toolbar_freeze");
        drag(6, 3, 0, -60);
        assertTrue(ink(a1) > 0);
        assertArrayEquals(one, pixels(header));
    }

    @Test
    public void insertAndDeleteCellsRowsAndColumns() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        tap(1, 0);
        press(activity, "et_main_toolbar_insert_cell");
        press(activity, "et_main_toolbar_insert_to_bottom");
        waitFor(() -> "c".equals(shown(book, 2, 0)) && "".equals(shown(book, 1, 0)) && "3.0".equals(shown(book, 1, 1)));
        press(activity, "et_main_toolbar_insert_to_right");
        waitFor(() -> "3.0".equals(shown(book, 1, 2)) && "".equals(shown(book, 1, 1)));
        press(activity, "et_main_toolbar_delete_cell");
        press(activity, "et_main_toolbar_delete_to_left");
        waitFor(() -> "3.0".equals(shown(book, 1, 1)) && "".equals(shown(book, 1, 2)));
        press(activity, "et_main_toolbar_delete_to_top");
        waitFor(() -> "c".equals(shown(book, 1, 0)) && "a".equals(shown(book, 2, 0)));

        press(activity, "et_main_toolbar_insert_cell");
        press(activity, "et_main_toolbar_insert_row");
        // the SUM below takes the new row into its range
        waitFor(() -> "".equals(shown(book, 1, 1)) && "3.0".equals(shown(book, 2, 1)) && "6.0".equals(shown(book, 4, 1)));
        press(activity, "et_main_toolbar_insert_col");
        waitFor(() -> "b".equals(shown(book, 0, 1)) && "".equals(shown(book, 0, 0)));
        press(activity, "et_main_toolbar_delete_cell");
        press(activity, "et_main_toolbar_delete_col");
        waitFor(() -> "b".equals(shown(book, 0, 0)));
        press(activity, "et_main_toolbar_delete_row");
        waitFor(() -> "c".equals(shown(book, 1, 0)) && "6.0".equals(shown(book, 3, 1)));
        press(activity, "et_main_toolbar_undo");
        waitFor(() -> "".equals(shown(book, 1, 0)) && "c".equals(shown(book, 2, 0)));
    }

    @Test
    public void boldFormatPainterAndAlignmentFromTheToolbar() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        int[] a1 = inside(0, 0);
        int plain = ink(a1);
        tap(0, 0);
        press(activity, "et_main_toolbar_font_attr");
        // a tap where the panel draws the word B
        StartProgram.tap(activity.findViewById(id("et_main_toolbar_font_bold_btn")));
        assertTrue(ink(a1) > plain * 3 / 2);
        // undo and redo show on the grid at once
        press(activity, "et_main_toolbar_undo");
        waitFor(() -> ink(a1) < plain * 3 / 2);
        press(activity, "et_main_toolbar_redo");
        waitFor(() -> ink(a1) > plain * 3 / 2);
        // the format painter takes A1's bold to a tapped A2, and leaves A2's value
        int[] a2 = inside(1, 0);
        int thin = ink(a2);
        press(activity, "et_main_toolbar_format_painter");
        tap(1, 0);
        waitFor(() -> ink(a2) > thin * 3 / 2);
        assertEquals("c", shown(book, 1, 0));
        press(activity, "et_main_toolbar_format_painter");

        // the alignment grid's middle right: b goes to the right half of A1
        tap(0, 0);
        int middle = (a1[0] + a1[2]) / 2;
        assertEquals(0, ink(middle, a1[1], a1[2], a1[3]));
        press(activity, "et_main_toolbar_font_align");
        GridView grid = (GridView) popup().findViewById(id("ss_align_item_grid"));
        StartProgram.tap(grid.getChildAt(5));
        StartProgram.settle();
        assertEquals(0, ink(a1[0], a1[1], middle, a1[3]));
        assertTrue(ink(middle, a1[1], a1[2], a1[3]) > 0);
        // a tap in the lower half of the grid's bottom row, at its left: bottom left, b goes down into the left half
        assertEquals(0, ink(a1[0], a1[3] - 3, a1[2], a1[3]));
        press(activity, "et_main_toolbar_font_align");
        grid = (GridView) popup().findViewById(id("ss_align_item_grid"));
        StartProgram.tap(grid, grid.getWidth() / 6, grid.getHeight() * 11 / 12);
        assertEquals(0, ink(middle, a1[1], a1[2], a1[3]));
        assertTrue(ink(a1[0], a1[3] - 3, middle, a1[3]) > 0);
    }

    @Test
    public void alignGridMarksTheEntryOfTheCellsAlignment() throws Exception {
        Spreadsheet activity = openA();
        // A1 has no alignment; the grid drawn then, and again once A1 is aligned middle left
        tap(0, 0);
        Bitmap none = alignGrid(activity);
        pick("ss_align_item_grid", 3);
        tap(0, 0);
        Bitmap marked = alignGrid(activity);
        // the middle left entry alone is drawn apart: every changed pixel lies in it, a good share of it
        View entry = ((GridView) popup().findViewById(id("ss_align_item_grid"))).getChildAt(3);
        Rect box = new Rect(entry.getLeft(), entry.getTop(), entry.getRight(), entry.getBottom());
        int inside = 0;
        for (int y = 0; y < none.getHeight(); y++) {
            for (int x = 0; x < none.getWidth(); x++) {
                if (none.getPixel(x, y) != marked.getPixel(x, y)) {
                    assertTrue(x + "," + y + " outside " + box, box.contains(x, y));
                    inside++;
                }
            }
        }
        assertTrue(inside + " of " + box, inside > box.width() * box.height() / 4);
        // A2, with no alignment, draws the grid as A1 did before: none apart
        tap(1, 0);
        assertTrue(alignGrid(activity).sameAs(none));
    }

    /** The align grid that the toolbar's Align shows, as drawn. */
    private static Bitmap alignGrid(Spreadsheet activity) throws InterruptedException {
        press(activity, "et_main_toolbar_font_align");
        View grid = popup().findViewById(id("ss_align_item_grid"));
        Bitmap drawn = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(drawn));
        return drawn;
    }

    /** Green pixels that the grid shows in a box of its view. */
    private static int green(int[] box) {
        Bitmap grid = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView);
        int green = 0;
        for (int y = box[1]; y < box[3]; y++) {
            for (int x = box[0]; x < box[2]; x++) {
                int c = grid.getPixel(x, y);
                green += Color.green(c) > 200 && Color.red(c) < 100 && Color.blue(c) < 100 ? 1 : 0;
            }
        }
        return green;
    }

    /** Taps an item of the grid that the popup shown last holds, where it is drawn. */
    private static void pick(String grid, int position) throws InterruptedException {
        GridView items = (GridView) popup().findViewById(id(grid));
        StartProgram.tap(items.getChildAt(position));
        StartProgram.settle();
    }

    @Test
    public void fontAndFillColoursAllBordersMergeAndWrapFromTheToolbar() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        // the fourth colour of the font colour grid (green) for b in A1, of the fill grid (after "none") for A2
        int[] a1 = inside(0, 0);
        int[] a2 = inside(1, 0);
        assertEquals(0, green(a1) + green(a2));
        tap(0, 0);
        press(activity, "et_main_toolbar_font_attr");
        press(activity, "et_main_toolbar_font_color");
        pick("et_font_color_dialog_gridview", 3);
        assertTrue(green(a1) > 0 && green(a1) < (a1[2] - a1[0]) * (a1[3] - a1[1]) / 4);
        tap(1, 0);
        press(activity, "et_main_toolbar_font_highlight_color");
        pick("et_font_highlight_color_dialog_gridview", 4);
        assertTrue(green(a2) > (a2[2] - a2[0]) * (a2[3] - a2[1]) * 3 / 4);

        // all borders of B1:B3 draw the line between B1 and B2 too (seen once the selection's shade is off)
        selectDown(0, 1, 2);
        int[] b1 = inside(0, 1);
        int[] inner = {b1[0], b1[3], b1[2], inside(1, 1)[1]};
        press(activity, "et_main_toolbar_frame");
        pick("ss_border_item_grid", 4);
        tap(0, 0);
        waitFor(() -> ink(inner) > (b1[2] - b1[0]) / 2);

        // B1:B3 merged after the warning that only B1's value stays, which the SUM below then adds up
        selectDown(0, 1, 2);
        press(activity, "et_main_toolbar_combine_split");
        StartProgram.tap(((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton());
        waitFor(() -> "".equals(shown(book, 1, 1)) && "2.0".equals(shown(book, 0, 1)) && "2.0".equals(shown(book, 3, 1)));

        // a long text in C1 runs over D1 until it wraps in a taller row
        type(activity, 0, 2, "one two three four five six seven");
        int[] d1 = inside(0, 3);
        assertTrue(ink(d1) > 0);
        tap(0, 2);
        press(activity, "et_main_toolbar_autonewline");
        assertEquals(0, ink(d1));
        assertTrue(inside(0, 2)[3] > d1[3] + 20);
    }

    @Test
    public void pasteSpecialAddsTheCopiedValues() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        selectDown(0, 1, 2);
        press(activity, "et_main_toolbar_copy");
        tap(0, 1);
        StartProgram.tap(StartProgram.button(popup(), activity.getString(R.string.public_more)));
        StartProgram.settle();
        View panel = SpreadsheetToolbarManager.pasteSpecialView;
        assertTrue(panel.isShown());
        StartProgram.tap(panel.findViewById(id("et_value_radio")));
        StartProgram.tap(panel.findViewById(id("et_ps_operation_spinner")));
        StartProgram.settle();
        ListView operations = (ListView) popup();
        assertEquals(activity.getString(activity.getResources().getIdentifier("et_add_radio", "string", activity.getPackageName())), operations.getItemAtPosition(2));
        StartProgram.tap(operations.getChildAt(2));
        StartProgram.tap(panel.findViewById(id("et_paste_btn")));
        // 2, 3, 1 added to themselves, and their SUM follows
        waitFor(() -> "4.0".equals(shown(book, 0, 1)) && "2.0".equals(shown(book, 2, 1)) && "12.0".equals(shown(book, 3, 1)));
    }
}
