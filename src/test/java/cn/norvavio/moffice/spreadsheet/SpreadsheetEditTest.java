package cn.norvavio.moffice.spreadsheet;

import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.dialogWith;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.select;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.selectDown;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.id;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.ink;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.inside;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.press;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.shown;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.tap;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.type;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.CellRange4;
import unnamed.ShadowShownSurfaceView;
import unnamed.Sheet;
import unnamed.Workbook2;

/**
 * Editing jobs on a workbook that LibreOffice made (a.xls: b, c, a in A1:A3, 2, 3, 1 and their
 * SUM in B1:B4, =A1&"x" in C1; a second sheet "Other"; c.csv's cities for the AutoFilter and find and replace), driven
 * as the user does: taps on the grid, the cell input, the cell menu, the toolbar's buttons and their
 * popups, the search panel, the sheet tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadsheetEditTest {

    @Rule
    public final SpreadsheetUser user = new SpreadsheetUser();

    private static Spreadsheet openA() throws Exception {
        SpreadsheetUser.folder("a.xls");
        return SpreadsheetUser.open("a.xls");
    }

    /** The content of the popup window shown last (a menu of the grid or the toolbar). */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void cellMenuOfTheSelectedCellCopiesAndPastes() throws Exception {
        Workbook2 book = openA().getWorkbook();
        tap(0, 0); // A1 is selected: its menu, a row of items in the bubble
        StartProgram.tap(StartProgram.button(popup(), "Copy"));
        tap(4, 0); // after a copy the tapped cell's menu offers Paste
        StartProgram.tap(StartProgram.button(popup(), "Paste"));
        // the cell holds it and the grid draws it there
        waitFor(() -> "b".equals(shown(book, 4, 0)) && ink(inside(4, 0)) > 0);
    }

    @Test
    public void copiedOrCutMergedCellsMergeWherePasted() throws Exception {
        Spreadsheet activity = openA();
        Sheet sheet = activity.getWorkbook().getActiveSheet();
        selectDown(0, 1, 2);
        press(activity, "et_main_toolbar_combine_split");
        StartProgram.tap(((CustomDialog) dialogWith("dialog_button_positive")).getPositiveButton());
        tap(0, 1);
        StartProgram.tap(StartProgram.button(popup(), "Copy"));
        tap(0, 3);
        StartProgram.tap(StartProgram.button(popup(), "Paste"));
        // a tap on the middle cell of either column selects its whole merged area
        tap(1, 1);
        assertEquals(new CellRange4(0, 1, 2, 1), sheet.getSelectedRange());
        tap(1, 3);
        assertEquals(new CellRange4(0, 3, 2, 3), sheet.getSelectedRange());
        // cut and pasted at F1, the merged area goes there
        tap(1, 3);
        StartProgram.tap(StartProgram.button(popup(), "Cut"));
        tap(0, 5);
        StartProgram.tap(StartProgram.button(popup(), "Paste"));
        tap(1, 3);
        assertEquals(new CellRange4(1, 3, 1, 3), sheet.getSelectedRange());
        tap(1, 5);
        assertEquals(new CellRange4(0, 5, 2, 5), sheet.getSelectedRange());
    }

    @Test
    public void pastingOnAnotherSheetKeepsTheMergedCellsOfThisOne() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        selectDown(0, 1, 2);
        press(activity, "et_main_toolbar_combine_split");
        StartProgram.tap(((CustomDialog) dialogWith("dialog_button_positive")).getPositiveButton());
        tap(0, 0);
        tap(0, 0);
        StartProgram.tap(StartProgram.button(popup(), "Copy"));
        View strip = SpreadsheetToolbarManager.evolutionTabs.tabsHost;
        StartProgram.tap(StartProgram.button(strip, "Other"));
        waitFor(() -> book.getActiveIndex() == 1);
        tap(0, 1); // B1 of Other, where Sheet1's merged area starts
        StartProgram.tap(StartProgram.button(popup(), "Paste"));
        StartProgram.tap(StartProgram.button(strip, "Sheet1"));
        waitFor(() -> book.getActiveIndex() == 0);
        tap(1, 1);
        assertEquals(new CellRange4(0, 1, 2, 1), book.getActiveSheet().getSelectedRange());
    }

    @Test
    public void pastedTextIsSelectedToItsWidestRow() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        // text another program copied: three cells in its first row, one in its last
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("x\ty\tz\nw");
        tap(0, 4);
        tap(0, 4);
        StartProgram.tap(StartProgram.button(popup(), "Paste"));
        waitFor(() -> "z".equals(shown(book, 0, 6)) && "w".equals(shown(book, 1, 4)));
        CellRange4 selected = book.getActiveSheet().getSelectedRange();
        assertEquals(1, selected.bottomRight.row);
        assertEquals(6, selected.bottomRight.column);
    }

    @Test
    public void autoSumAndAFunctionTheProgramLacks() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        // AutoSum over numbers puts their sum below them; on an empty cell it offers the formula
        selectDown(0, 1, 2);
        press(activity, "et_main_toolbar_autosum");
        StartProgram.tap(popup().findViewById(id("ss_popupmenu_autosum_sum")));
        waitFor(() -> "6.0".equals(shown(book, 4, 1)));
        tap(5, 1);
        press(activity, "et_main_toolbar_autosum");
        StartProgram.tap(popup().findViewById(id("ss_popupmenu_autosum_sum")));
        StartProgram.settle();
        EditText input = (EditText) activity.findViewById(id("ss_editor_text"));
        assertEquals("=SUM(B1:B5)", input.getText().toString());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "18.0".equals(shown(book, 5, 1)));
        // a function it does not know: it says so and keeps the text in the input
        type(activity, 6, 0, "=NOSUCH(1)");
        Dialog warning = dialogWith("dialog_title");
        assertEquals(activity.getString(R.string.ss_str_function_not_support_title),
                ((TextView) warning.findViewById(id("dialog_title"))).getText().toString());
        assertEquals("=NOSUCH(1)", input.getText().toString());
        assertEquals("", shown(book, 6, 0));
    }

    @Test
    public void autoSumsMinAndCountGoBelowTheNumbers() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        // over B1:B3's 2, 3, 1 (their SUM in B4): each item's formula in the next free cell below
        for (String item : new String[] {"ss_popupmenu_autosum_min", "ss_popupmenu_autosum_count"}) {
            selectDown(0, 1, 2);
            press(activity, "et_main_toolbar_autosum");
            StartProgram.tap(popup().findViewById(id(item)));
        }
        waitFor(() -> "1.0".equals(shown(book, 4, 1)) && "3.0".equals(shown(book, 5, 1)));
    }

    @Test
    public void functionListPutsThePickedFunctionInTheInput() throws Exception {
        Spreadsheet activity = openA();
        tap(6, 1);
        press(activity, "et_main_toolbar_autosum");
        StartProgram.tap(StartProgram.shown("More functions"));
        // the list of the functions' kinds; the common ones, each with its arguments below it
        StartProgram.tap(StartProgram.shown("Common"));
        StartProgram.tap(StartProgram.shown("AVERAGE"));
        assertEquals("=AVERAGE()", ((EditText) activity.findViewById(id("ss_editor_text"))).getText().toString());
    }

    /** Fills the selection from the toolbar's fill menu: a tap where the menu draws this word. */
    private static void fill(Spreadsheet activity, String word) throws InterruptedException {
        press(activity, "et_main_toolbar_fill_cells");
        StartProgram.tap(StartProgram.shown(word));
    }

    @Test
    public void fillCopiesTheFirstCellIntoTheSelectionAndKeepsIt() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        // the fill menu's first item puts handles on C1; its lower one dragged to C3 copies =A1&"x"
        tap(0, 2);
        fill(activity, "Fill");
        SpreadsheetUser.drag(0, 2, 0, inside(2, 2)[1] - inside(0, 2)[1]);
        assertEquals("bx", shown(book, 0, 2));
        assertEquals("cx", shown(book, 1, 2));
        assertEquals("ax", shown(book, 2, 2));
        // A1:A3 down: the formulas on them follow
        selectDown(0, 0, 2);
        fill(activity, "Down");
        for (int row = 0; row <= 2; row++) {
            assertEquals("b", shown(book, row, 0));
            assertEquals("bx", shown(book, row, 2));
        }
        // B1:B3 up from B3's 1: their SUM in B4 follows
        selectDown(0, 1, 2);
        fill(activity, "Up");
        for (int row = 0; row <= 2; row++) {
            assertEquals("1.0", shown(book, row, 1));
        }
        assertEquals("3.0", shown(book, 3, 1));
        // A3's b right over A3:D3, over a formula
        select(2, 0, 0, 3);
        fill(activity, "Right");
        for (int column = 0; column <= 3; column++) {
            assertEquals("b", shown(book, 2, column));
        }
    }

    @Test
    public void fillContinuesAGrowthSeries() throws Exception {
        // growth.csv: 10000000, 100000000, 1000000000 in A1:A3
        SpreadsheetUser.folder("growth.csv");
        Spreadsheet activity = SpreadsheetUser.open("growth.csv");
        Workbook2 book = activity.getWorkbook();
        // A1:A3 picked, the fill menu's handles put on them, the lower one dragged to A5
        selectDown(0, 0, 2);
        fill(activity, "Fill");
        SpreadsheetUser.drag(2, 0, 0, inside(4, 0)[1] - inside(2, 0)[1]);
        // each number ten times the one above: the fill goes on so
        assertEquals("1.0E10", shown(book, 3, 0));
        assertEquals("1.0E11", shown(book, 4, 0));
    }

    /** Yellow pixels that the grid shows in a box of its view (a note). */
    private static int yellow(int[] box) {
        Bitmap grid = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView);
        int yellow = 0;
        for (int y = box[1]; y < box[3]; y++) {
            for (int x = box[0]; x < box[2]; x++) {
                int c = grid.getPixel(x, y);
                yellow += Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 160 ? 1 : 0;
            }
        }
        return yellow;
    }

    @Test
    public void commentAndHyperlinkGoOnTheSelectedCell() throws Exception {
        Spreadsheet activity = openA();
        tap(0, 0);
        press(activity, "et_main_toolbar_postil");
        StartProgram.tap(((CustomDialog) dialogWith("dialog_button_positive")).getPositiveButton());
        StartProgram.settle();
        EditText note = (EditText) activity.findViewById(id("note_edit_view"));
        assertTrue(note.isShown());
        note.setText("check the sum");
        note.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // a tap on A1 shows the note beside it, a yellow box with its text
        int[] beside = {inside(0, 1)[0], inside(0, 1)[1], inside(2, 2)[2], inside(2, 2)[3]};
        tap(3, 3);
        assertEquals(0, yellow(beside));
        tap(0, 0);
        waitFor(() -> yellow(beside) > 1000 && ink(beside) > 20);
        // the toolbar's Show all comments shows it with no tap
        tap(3, 3);
        assertEquals(0, yellow(beside));
        press(activity, "et_main_toolbar_postil_show_all");
        waitFor(() -> yellow(beside) > 1000);

        tap(6, 0);
        press(activity, "et_main_toolbar_insert");
        StartProgram.tap(popup().findViewById(id("ss_insert_header_item_check")));
        Dialog link = dialogWith("et_hyperlink_web_address");
        ((EditText) link.findViewById(id("et_hyperlink_show_word"))).setText("site");
        ((EditText) link.findViewById(id("et_hyperlink_web_address"))).setText("http://example.org/");
        StartProgram.tap(link.findViewById(id("et_title_bar_ok")));
        assertEquals("site", shown(activity.getWorkbook(), 6, 0));
        // a tap on the link opens its address in the browser
        tap(3, 3);
        tap(6, 0);
        assertEquals("http://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void findLooksInTheTextOfACommentThatLibreOfficeWrote() throws Exception {
        SpreadsheetUser.folder("note.xls");
        Spreadsheet activity = SpreadsheetUser.open("note.xls");
        Workbook2 book = activity.getWorkbook();
        tap(5, 3);
        press(activity, "et_main_toolbar_search");
        StartProgram.tap(activity.findViewById(id("et_search_detailBtn")));
        StartProgram.tap(activity.findViewById(id("et_search_contents")));
        StartProgram.tap(StartProgram.shown("Comments"));
        ((EditText) activity.findViewById(id("et_search_input"))).setText("comment");
        StartProgram.tap(activity.findViewById(id("et_findtool_next")));
        // A1's comment "a comment" is found (its note's author, a space, was searched before)
        waitFor(() -> book.getActiveSheet().getSelectionState().getRow() == 0
                && book.getActiveSheet().getSelectionState().getColumn() == 0);
    }

    @Test
    public void findTakesATildeBeforeAStarAsThatCharacter() throws Exception {
        Spreadsheet activity = openA();
        Sheet sheet = activity.getWorkbook().getActiveSheet();
        type(activity, 5, 2, "5*2");
        tap(0, 0);
        press(activity, "et_main_toolbar_search");
        ((EditText) activity.findViewById(id("et_search_input"))).setText("~*");
        StartProgram.tap(activity.findViewById(id("et_findtool_next")));
        waitFor(() -> sheet.getSelectionState().getRow() == 5 && sheet.getSelectionState().getColumn() == 2);
    }

    @Test
    public void typedTwelveOClockTimesAreNoonAndMidnight() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        type(activity, 5, 2, "12:30 PM");
        type(activity, 6, 2, "12:15 AM");
        type(activity, 7, 2, "=C6*24");
        type(activity, 8, 2, "=C7*24");
        assertEquals("12.5", SpreadsheetUser.shown(book, 7, 2));
        assertEquals("0.25", SpreadsheetUser.shown(book, 8, 2));
    }

    @Test
    public void hyperlinkToAPlaceInThisWorkbookGoesThere() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        tap(6, 0);
        press(activity, "et_main_toolbar_insert");
        StartProgram.tap(popup().findViewById(id("ss_insert_header_item_check")));
        Dialog link = dialogWith("et_hyperlink_web_address");
        // the kind of link: a place in this workbook shows its sheet and cell in place of the address
        StartProgram.tap(link.findViewById(id("et_hyperlink_tab_spinner")));
        StartProgram.tap(StartProgram.shown("Place in this workbook"));
        assertFalse(link.findViewById(id("et_hyperlink_web_address")).isShown());
        StartProgram.tap(link.findViewById(id("et_hyperlink_local_spinner")));
        StartProgram.tap(StartProgram.shown("Other"));
        ((EditText) link.findViewById(id("et_hyperlink_local_src_cell"))).setText("B2");
        ((EditText) link.findViewById(id("et_hyperlink_show_word"))).setText("go");
        StartProgram.tap(link.findViewById(id("et_title_bar_ok")));
        assertEquals("go", shown(book, 6, 0));
        // a tap on the link shows the other sheet with B2 selected
        tap(3, 3);
        tap(6, 0);
        waitFor(() -> book.getActiveIndex() == 1 && book.getActiveSheet().getSelectionState().getRow() == 1
                && book.getActiveSheet().getSelectionState().getColumn() == 1);
    }

    @Test
    public void anHttpsLinkThatOpenpyxlWroteOpensInTheBrowser() throws Exception {
        SpreadsheetUser.folder("link.xlsx");
        Spreadsheet activity = SpreadsheetUser.open("link.xlsx");
        tap(2, 1);
        tap(0, 0);
        assertEquals("https://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Taps the view with this text once a window shows it (a bar that the app posts). */
    private static void tapShown(String text) throws InterruptedException {
        waitFor(() -> StartProgram.shown(text) != null);
        StartProgram.tap(StartProgram.shown(text));
    }

    @Test
    public void sheetTabsSwitchRenameDeleteAndAdd() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        View strip = SpreadsheetToolbarManager.evolutionTabs.tabsHost;
        TabButton first = (TabButton) StartProgram.button(strip, "Sheet1");
        TabButton other = (TabButton) StartProgram.button(strip, "Other");
        assertTrue(first.isShown() && other.isShown());
        StartProgram.tap(other);
        waitFor(() -> book.getActiveIndex() == 1);
        // a tap on the active tab (the strip shows new tabs after the switch): its bar renames and deletes the sheet
        StartProgram.tap(StartProgram.button(strip, "Other"));
        tapShown(activity.getString(R.string.sheet_operation_delete));
        EditText name = StartProgram.find(popup(), EditText.class);
        name.setText("Totals");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StartProgram.settle();
        assertEquals("Totals", book.getSheet(1).name());
        StartProgram.tap(StartProgram.button(strip, "Totals"));
        tapShown(activity.getString(R.string.sheet_operation_insert));
        StartProgram.tap(((CustomDialog) dialogWith("dialog_button_positive")).getPositiveButton());
        waitFor(() -> book.getSheetCount() == 1);
        StartProgram.tap(strip.findViewById(id("addbtn")));
        waitFor(() -> book.getSheetCount() == 2 && book.getActiveIndex() == 1);
    }

    /**
     * three.xlsx (openpyxl: One, Two, Three in A1 of Sheet1, Sheet2, Sheet3) on a phone: its strip is too narrow for
     * the tabs, so it shows the title bar, "<", Sheet1 and ">" side by side inside it; ">" shows the tabs, and OK leaves them.
     */
    @Test
    public void aPhonesTitleBarLeadsToTheOtherSheetsTabs() throws Exception {
        SpreadsheetUser.folder("three.xlsx");
        Spreadsheet activity = SpreadsheetUser.open("three.xlsx");
        View strip = SpreadsheetToolbarManager.evolutionTabs;
        TextView[] bar = {strip.findViewById(id("write_expand_tabhost_first_action")),
                strip.findViewById(id("write_expand_tabhost_title")), strip.findViewById(id("write_expand_tabhost_second_action"))};
        assertEquals("< Sheet1 >", bar[0].getText() + " " + bar[1].getText() + " " + bar[2].getText());
        Rect box = new Rect();
        strip.getGlobalVisibleRect(box);
        Rect[] at = {new Rect(), new Rect(), new Rect()};
        for (int i = 0; i < 3; i++) {
            assertTrue(bar[i].getGlobalVisibleRect(at[i]) && box.contains(at[i]) && at[i].height() == strip.getHeight());
        }
        assertTrue(at[0].right <= at[1].left && at[1].right <= at[2].left);
        StartProgram.tap(bar[2]);
        switchesAndAddsSheets(activity.getWorkbook(), strip);
        okLeavesTheTabs(activity, strip);
    }

    /** A workbook of eight sheets (openpyxl: One to Eight in A1) on a phone: its tabs, after ">", run past the strip. */
    @Test
    public void aPhonesTabsOfEightSheetsLeaveThroughOk() throws Exception {
        SpreadsheetUser.folder("eight.xlsx");
        Spreadsheet activity = SpreadsheetUser.open("eight.xlsx");
        Workbook2 book = activity.getWorkbook();
        View strip = SpreadsheetToolbarManager.evolutionTabs;
        StartProgram.tap(strip.findViewById(id("write_expand_tabhost_second_action")));
        tapTab(strip, "Sheet8");
        waitFor(() -> "Eight".equals(shown(book, 0, 0)));
        StartProgram.tap(strip.findViewById(id("addbtn")));
        waitFor(() -> book.getSheetCount() == 9 && book.getActiveIndex() == 8 && ink(inside(0, 0)) == 0);
        okLeavesTheTabs(activity, strip);
    }

    /**
     * The tabs that ">" showed, without the back and toolbar buttons: OK is drawn with its word inside the strip, and a tap
     * on it brings back the title bar and those buttons.
     */
    private static void okLeavesTheTabs(Spreadsheet activity, View strip) throws Exception {
        View[] buttons = {activity.findViewById(id("et_main_topbar_backBtn")), activity.findViewById(id("et_main_topbar_calltoolbarBtn"))};
        assertFalse(buttons[0].isShown() || buttons[1].isShown());
        View ok = strip.findViewById(id("write_expand_tabhost_OK"));
        Rect box = new Rect();
        Rect at = new Rect();
        strip.getGlobalVisibleRect(box);
        assertTrue(box + " " + at, ok.getGlobalVisibleRect(at) && box.contains(at) && at.width() == ok.getWidth()
                && StartProgram.lettered(ok));
        StartProgram.tap(ok);
        assertTrue(buttons[0].isShown() && buttons[1].isShown() && !ok.isShown()
                && strip.findViewById(id("write_expand_tabhost_titlebar")).isShown());
    }

    /** The same workbook on a tablet: its strip shows the three tabs. */
    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-mdpi")
    public void aTabletsStripShowsTheSheetsTabs() throws Exception {
        SpreadsheetUser.folder("three.xlsx");
        Spreadsheet activity = SpreadsheetUser.open("three.xlsx");
        assertFalse(activity.findViewById(id("write_expand_tabhost_titlebar")).isShown());
        switchesAndAddsSheets(activity.getWorkbook(), SpreadsheetToolbarManager.evolutionTabs);
    }

    /**
     * Taps the tab where the strip shows it, after swipes that bring most of it into sight, each followed by a second of
     * drawn frames, in which the row's fling ends (a tab's own scroll, that of a centred single line, spoils the scroll
     * that StartProgram.tap asks for).
     */
    private static void tapTab(View strip, String name) throws InterruptedException {
        View tab = StartProgram.button(strip, name);
        View row = strip.findViewById(id("scrollview"));
        Rect seen = new Rect();
        for (int i = 0; i < 10 && !(tab.getGlobalVisibleRect(seen) && seen.width() * 2 > tab.getWidth()); i++) {
            StartProgram.swipe(row, row.getWidth() * 3 / 4f, row.getWidth() / 4f, row.getHeight() / 2f);
            for (int frame = 0; frame < 60; frame++) {
                StartProgram.drawn((Spreadsheet) strip.getContext());
                StartProgram.frames(16);
            }
        }
        StartProgram.tap(tab.getRootView(), seen.exactCenterX(), seen.exactCenterY());
    }

    /** Taps the tabs Sheet2 and Sheet3, whose A1 the grid draws (Two, Three), then + for a fourth, empty sheet. */
    private static void switchesAndAddsSheets(Workbook2 book, View strip) throws Exception {
        int one = ink(inside(0, 0));
        tapTab(strip, "Sheet2");
        waitFor(() -> "Two".equals(shown(book, 0, 0)));
        int two = ink(inside(0, 0));
        tapTab(strip, "Sheet3");
        waitFor(() -> "Three".equals(shown(book, 0, 0)));
        int three = ink(inside(0, 0));
        assertTrue(one + " " + two + " " + three, one > 10 && two > 10 && three > two && three > one);
        StartProgram.tap(strip.findViewById(id("addbtn")));
        waitFor(() -> book.getSheetCount() == 4 && book.getActiveIndex() == 3 && ink(inside(0, 0)) == 0);
    }

    @Test
    public void undoRedoSortAndSearchFromTheToolbar() throws Exception {
        Spreadsheet activity = openA();
        Workbook2 book = activity.getWorkbook();
        type(activity, 0, 0, "d");
        press(activity, "et_main_toolbar_undo");
        waitFor(() -> "b".equals(shown(book, 0, 0)));
        press(activity, "et_main_toolbar_redo");
        waitFor(() -> "d".equals(shown(book, 0, 0)));
        press(activity, "et_main_toolbar_undo");
        waitFor(() -> "b".equals(shown(book, 0, 0)));
        selectDown(0, 0, 2);
        press(activity, "et_main_toolbar_sort_ascend");
        waitFor(() -> "a".equals(shown(book, 0, 0)) && "c".equals(shown(book, 2, 0)));
        // the sort, made with nothing left to undo, comes back on Undo as well
        press(activity, "et_main_toolbar_undo");
        waitFor(() -> "b".equals(shown(book, 0, 0)) && "a".equals(shown(book, 2, 0)));
        press(activity, "et_main_toolbar_search");
        ((EditText) activity.findViewById(id("et_search_input"))).setText("c");
        StartProgram.tap(activity.findViewById(id("et_findtool_next")));
        waitFor(() -> book.getActiveSheet().getSelectionState().getRow() == 1);
    }

    /** A finger's tap on the AutoFilter button at the lower right corner of a header cell, then on the list's button with this text. */
    private static void filterTo(int row, int column, String value) throws InterruptedException {
        int[] cell = inside(row, column);
        StartProgram.tap(SpreadsheetToolbarManager.gridSurfaceView, cell[2], cell[3]);
        StartProgram.tap(StartProgram.button(popup(), value));
    }

    @Test
    public void autoFilterListShowsTheRowsOfTheValuesPicked() throws Exception {
        SpreadsheetUser.folder("c.csv");
        Spreadsheet activity = SpreadsheetUser.open("c.csv");
        SheetLayout rows = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.sheetView;
        int[] bergen = inside(2, 0);
        tap(0, 0);
        press(activity, "et_main_toolbar_filter");
        // opened first the list picks one value: its switch shows One, its bar One's buttons (Custom,
        // Show all); a tap on Oslo closes it, and Bergen's place shows nothing
        int[] header = inside(0, 0);
        StartProgram.tap(SpreadsheetToolbarManager.gridSurfaceView, header[2], header[3]);
        View list = popup();
        Rect seen = new Rect();
        assertTrue(list.findViewById(id("et_autofilter_toggle_rightTextView")).getGlobalVisibleRect(seen));
        assertFalse(list.findViewById(id("et_autofilter_toggle_leftTextView")).getGlobalVisibleRect(seen));
        assertTrue(StartProgram.button(list, "Show all").isShown() && !list.findViewById(id("btn_invert_select")).isShown());
        StartProgram.tap(StartProgram.button(list, "Oslo"));
        waitFor(() -> rows.rowHeight(2) == 0 && ink(bergen) == 0);
        assertTrue(rows.rowHeight(1) > 0 && rows.rowHeight(3) == 0 && !list.isShown());
        // opened again it picks one value too: a tap on Bergen shows Bergen's row alone
        filterTo(0, 0, "Bergen");
        waitFor(() -> rows.rowHeight(1) == 0 && rows.rowHeight(2) > 0);
        assertFalse(popup().isShown());
    }

    /** mixed.csv: B, _ and a under its header; the AutoFilter list shows them as _, a, B from the top. */
    @Test
    public void autoFilterListOrdersMarksAndLettersOfBothCases() throws Exception {
        SpreadsheetUser.folder("mixed.csv");
        Spreadsheet activity = SpreadsheetUser.open("mixed.csv");
        tap(0, 0);
        press(activity, "et_main_toolbar_filter");
        int[] header = inside(0, 0);
        StartProgram.tap(SpreadsheetToolbarManager.gridSurfaceView, header[2], header[3]);
        assertTrue(StartProgram.above(StartProgram.button(popup(), "_"), StartProgram.button(popup(), "a"))
                && StartProgram.above(StartProgram.button(popup(), "a"), StartProgram.button(popup(), "B")));
    }

    @Test
    public void autoFilterListsUntickAllButtonUnticksTheTickedRows() throws Exception {
        SpreadsheetUser.folder("c.csv");
        Spreadsheet activity = SpreadsheetUser.open("c.csv");
        SheetLayout rows = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.sheetView;
        tap(0, 0);
        press(activity, "et_main_toolbar_filter");
        // the switch's arrow turns the list to several values: a tap ticks a value, its mark left of its text
        int[] header = inside(0, 0);
        StartProgram.tap(SpreadsheetToolbarManager.gridSurfaceView, header[2], header[3]);
        StartProgram.tap(popup().findViewById(id("et_autofilter_toggle_btn")));
        // the switch slides there as its window draws a frame (Robolectric draws none)
        View window = popup().getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        Button oslo = StartProgram.button(popup(), "Oslo");
        StartProgram.tap(oslo);
        StartProgram.tap(StartProgram.button(popup(), "Bergen"));
        View mark = ((ViewGroup) oslo.getParent()).getChildAt(1);
        assertTrue(mark.isShown() && mark.getRight() <= oslo.getLeft() + oslo.getTotalPaddingLeft());
        popup().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> rows.rowHeight(3) == 0);
        // opened again on the two values it picks several (its switch shows Several); the bar's count
        // of the ticked rows unticks them, and its label says so
        StartProgram.tap(SpreadsheetToolbarManager.gridSurfaceView, header[2], header[3]);
        View list = popup();
        assertTrue(list.findViewById(id("et_autofilter_toggle_leftTextView")).getGlobalVisibleRect(new Rect()));
        tapShown("Untick all (2)");
        StartProgram.tap(StartProgram.button(list, "Trondheim"));
        list.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> rows.rowHeight(1) == 0 && rows.rowHeight(2) == 0 && rows.rowHeight(3) > 0);
    }

    @Test
    public void autoFilterCustomDialogKeepsTheRowsOfAFillColourOrACondition() throws Exception {
        SpreadsheetUser.folder("c.csv");
        Spreadsheet activity = SpreadsheetUser.open("c.csv");
        SheetLayout rows = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.sheetView;
        // Trondheim's cell takes the fill colour grid's green
        tap(3, 0);
        press(activity, "et_main_toolbar_font_attr");
        press(activity, "et_main_toolbar_font_highlight_color");
        GridView fills = (GridView) popup().findViewById(id("et_font_highlight_color_dialog_gridview"));
        StartProgram.tap(fills.getChildAt(4));
        StartProgram.settle();
        tap(0, 0);
        press(activity, "et_main_toolbar_filter");
        // the list's Custom: the fill colour row's button opens the column's fill colours
        filterTo(0, 0, "Custom");
        Dialog custom = dialogWith("filter_mode_radio2");
        StartProgram.tap(custom.findViewById(id("action_first_color_btn")));
        GridView colours = (GridView) popup().findViewById(id("grid_view"));
        for (int i = 0; i < colours.getCount(); i++) {
            if ((Integer) colours.getItemAtPosition(i) == Color.GREEN) {
                StartProgram.tap(colours.getChildAt(i));
            }
        }
        StartProgram.tap(custom.findViewById(id("et_title_bar_return")));
        waitFor(() -> rows.rowHeight(3) > 0 && rows.rowHeight(1) == 0 && rows.rowHeight(2) == 0);
        // again, a condition typed in its value box: equals Oslo
        filterTo(0, 0, "Custom");
        custom = dialogWith("first_value");
        EditText value = StartProgram.find(custom.findViewById(id("first_value")), EditText.class);
        StartProgram.tap(value);
        assertTrue(value.isFocused());
        value.setText("Oslo");
        StartProgram.tap(custom.findViewById(id("et_title_bar_return")));
        waitFor(() -> rows.rowHeight(1) > 0 && rows.rowHeight(3) == 0);
        // equals Oslo?: ? stands for one character, and no city has one after Oslo, so every row goes
        filterTo(0, 0, "Custom");
        custom = dialogWith("first_value");
        value = StartProgram.find(custom.findViewById(id("first_value")), EditText.class);
        StartProgram.tap(value);
        value.setText("Oslo?");
        StartProgram.tap(custom.findViewById(id("et_title_bar_return")));
        waitFor(() -> rows.rowHeight(1) == 0 && rows.rowHeight(2) == 0 && rows.rowHeight(3) == 0);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-mdpi")
    public void autoFilterCustomDialogOnATabletKeepsTheRowsOfItsCondition() throws Exception {
        SpreadsheetUser.folder("c.csv");
        Spreadsheet activity = SpreadsheetUser.open("c.csv");
        SheetLayout rows = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.sheetView;
        tap(0, 0);
        press(activity, "et_main_toolbar_filter");
        filterTo(0, 0, "Custom");
        // the tablet's dialog shows both conditions; the first: does not equal Oslo
        Dialog custom = dialogWith("first_operator");
        for (String condition : new String[] {"first_operator", "first_value", "second_operator", "second_value"}) {
            View view = custom.findViewById(id(condition));
            assertTrue(condition, view.isShown() && view.getWidth() > 0);
        }
        StartProgram.tap(custom.findViewById(id("first_operator")));
        StartProgram.pick((ListView) popup(), "Does not equal");
        EditText value = StartProgram.find(custom.findViewById(id("first_value")), EditText.class);
        StartProgram.tap(value);
        value.setText("Oslo");
        StartProgram.tap(custom.findViewById(id("et_title_bar_return")));
        waitFor(() -> rows.rowHeight(1) == 0 && rows.rowHeight(2) > 0 && rows.rowHeight(3) > 0);
    }

    @Test
    public void autoFilterCustomDialogsLastConditionKeepsItsRows() throws Exception {
        SpreadsheetUser.folder("c.csv");
        Spreadsheet activity = SpreadsheetUser.open("c.csv");
        SheetLayout rows = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.sheetView;
        tap(0, 1);
        press(activity, "et_main_toolbar_filter");
        filterTo(0, 1, "Custom");
        // the condition list's last entry, is less than or equal to 291: Oslo's 709 goes, Bergen's 291 stays
        Dialog custom = dialogWith("first_operator");
        StartProgram.tap(custom.findViewById(id("first_operator")));
        ListView list = (ListView) popup();
        StartProgram.pick(list, String.valueOf(list.getAdapter().getItem(list.getCount() - 1)));
        EditText value = StartProgram.find(custom.findViewById(id("first_value")), EditText.class);
        StartProgram.tap(value);
        value.setText("291");
        StartProgram.tap(custom.findViewById(id("et_title_bar_return")));
        waitFor(() -> rows.rowHeight(1) == 0 && rows.rowHeight(2) > 0 && rows.rowHeight(3) > 0);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-mdpi")
    public void autoFilterCustomDialogAsksForAConditionPickedAsNone() throws Exception {
        SpreadsheetUser.folder("c.csv");
        Spreadsheet activity = SpreadsheetUser.open("c.csv");
        SheetLayout rows = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.sheetView;
        tap(0, 0);
        press(activity, "et_main_toolbar_filter");
        filterTo(0, 0, "Custom");
        // None picked from the list: OK says to choose a condition and the dialog stays
        Dialog custom = dialogWith("first_operator");
        StartProgram.tap(custom.findViewById(id("first_operator")));
        StartProgram.tap("None");
        StartProgram.tap(custom.findViewById(id("et_title_bar_return")));
        assertEquals(activity.getString(R.string.et_filter_applay_error), ShadowToast.getTextOfLatestToast());
        assertTrue(custom.isShowing());
        // a condition picked next filters: does not equal Oslo
        StartProgram.tap(custom.findViewById(id("first_operator")));
        StartProgram.tap("Does not equal");
        EditText value = StartProgram.find(custom.findViewById(id("first_value")), EditText.class);
        StartProgram.tap(value);
        value.setText("Oslo");
        StartProgram.tap(custom.findViewById(id("et_title_bar_return")));
        waitFor(() -> rows.rowHeight(1) == 0 && rows.rowHeight(2) > 0 && rows.rowHeight(3) > 0);
    }

    @Test
    public void replaceTabReplacesTheHitAndGoesToTheNext() throws Exception {
        SpreadsheetUser.folder("c.csv");
        Spreadsheet activity = SpreadsheetUser.open("c.csv");
        Workbook2 book = activity.getWorkbook();
        Sheet sheet = book.getActiveSheet();
        press(activity, "et_main_toolbar_search");
        StartProgram.tap(StartProgram.button(activity.findViewById(id("et_search_tablist")), activity.getString(R.string.replace)));
        ((EditText) activity.findViewById(id("et_search_input"))).setText("o");
        ((EditText) activity.findViewById(id("et_search_replaceinput"))).setText("0");
        // the panel's replace button: A1's city holds no o, so it goes to the first hit, B1's pop;
        // pressed again it replaces that and goes on to A2
        View replace = activity.findViewById(id("et_search_next"));
        StartProgram.tap(replace);
        waitFor(() -> sheet.getSelectionState().getColumn() == 1);
        assertEquals("pop", shown(book, 0, 1));
        StartProgram.tap(replace);
        waitFor(() -> sheet.getSelectionState().getRow() == 1);
        assertEquals("p0p", shown(book, 0, 1));
        // the grid shows its first rows under the panel; the bubble at A2 shows its replace item
        // whole, which replaces Oslo
        Rect shown = new Rect();
        assertTrue(SpreadsheetToolbarManager.gridSurfaceView.getGlobalVisibleRect(shown) && shown.height() > inside(3, 0)[3]);
        String text = activity.getString(R.string.et_searchbar_replace_text);
        Button item = StartProgram.button(popup(), text);
        assertTrue(item.getGlobalVisibleRect(shown) && shown.width() > item.getPaint().measureText(text));
        StartProgram.tap(item);
        waitFor(() -> sheet.getSelectionState().getRow() == 3);
        assertEquals("0sl0", shown(book, 1, 0));
    }

    @Test
    public void autoFitColumnWidthAndProtectSheetFromTheToolbar() throws Exception {
        Spreadsheet activity = openA();
        // a long text in A5 runs over B5 until AutoFit column width makes column A as wide as it
        type(activity, 4, 0, "a rather long line of text");
        assertTrue(ink(inside(4, 1)) > 0);
        StartProgram.tap(activity.findViewById(id("et_main_toolbar_autoadjust")));
        StartProgram.tap(activity.findViewById(id("et_main_toolbar_autoadjustcolheight")));
        waitFor(() -> ink(inside(4, 1)) == 0 && ink(inside(4, 0)) > 0);
        // a tap where the toolbar shows Protect sheet (the Filter button shows only its word)
        StartProgram.tap(StartProgram.shown("Protect sheet"));
        Dialog dialog = dialogWith("et_sheet_prot");
        StartProgram.tap(dialog.findViewById(id("et_sheet_prot")));
        StartProgram.tap(dialog.findViewById(id("et_title_bar_ok")));
        // a double tap on a cell of the protected sheet opens no input; the app says why
        SpreadsheetUser.doubleTap(1, 0);
        StartProgram.settle();
        assertFalse(activity.findViewById(id("ss_editor_text")).isShown());
        assertEquals(activity.getString(R.string.ss_editCellFailed), ShadowToast.getTextOfLatestToast());
    }

    /** hiddenrow.xlsx (openpyxl, no AutoFilter): "Big" in 28 pt in A1 whose row is 12 pt high, row 2 hidden; AutoFit row height over column A makes row 1 taller. */
    @Test
    public void autoFitRowHeightOverAHiddenRowFitsTheRows() throws Exception {
        SpreadsheetUser.folder("hiddenrow.xlsx");
        Spreadsheet activity = SpreadsheetUser.open("hiddenrow.xlsx");
        SheetLayout rows = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.sheetView;
        int before = rows.rowHeight(0);
        SpreadsheetUser.tapHeader(0);
        StartProgram.tap(activity.findViewById(id("et_main_toolbar_autoadjust")));
        StartProgram.tap(activity.findViewById(id("et_main_toolbar_autoadjustrowheight")));
        waitFor(() -> rows.rowHeight(0) > before);
    }

    /**
     * merged.xlsx (openpyxl: five merged areas right of A1:J9, L12:N12 one row high, C45:C47 one column wide, 200
     * formulas in column R that count the values of A1:J40): 400 values typed into A1:J40, Tab between them and Enter
     * at each row's end, each the moment the next cell opens, before the UI thread has run what the opening posted, as
     * a device's keys come. Nothing throws on the UI thread (the toolbar's merge look-up while the commit thread fits
     * the cell) and every value is kept.
     */
    @Test
    public void quickTypingInAWorkbookWithMergedCellsKeepsEveryValue() throws Exception {
        SpreadsheetUser.folder("merged.xlsx");
        Spreadsheet activity = SpreadsheetUser.open("merged.xlsx");
        Workbook2 book = activity.getWorkbook();
        EditText input = (EditText) activity.findViewById(id("ss_editor_text"));
        ShadowLooper ui = shadowOf(Looper.getMainLooper());
        SpreadsheetUser.doubleTap(0, 0);
        for (int cell = 0; cell < 400; cell++) {
            int row = cell / 10;
            int column = cell % 10;
            for (int wait = 0; wait < 50000 && !(input.isShown() && input.getText().length() == 0
                    && book.getActiveSheet().getSelectionState().getRow() == row
                    && book.getActiveSheet().getSelectionState().getColumn() == column); wait++) {
                if (ui.isIdle()) {
                    Thread.sleep(0, 100000);
                } else {
                    ui.runOneTask();
                }
            }
            input.setText("v" + cell);
            int key = column < 9 ? KeyEvent.KEYCODE_TAB : KeyEvent.KEYCODE_ENTER;
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        StartProgram.settle();
        for (int cell = 0; cell < 400; cell++) {
            assertEquals("v" + cell, shown(book, cell / 10, cell % 10));
        }
    }
}
