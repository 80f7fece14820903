package cn.norvavio.moffice.spreadsheet;

import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.dialogWith;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.folder;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.id;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.ink;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.inside;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.open;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.press;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.shown;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.tap;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.type;
import static cn.norvavio.moffice.spreadsheet.SpreadsheetUser.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartSpreadsheetActivity;
import cn.norvavio.moffice.documentmanager.history.HistoryGalleryAdapter;
import cn.norvavio.moffice.documentmanager.history.MyGallery;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.ColorPalette3;
import unnamed.DefaultOfficeApp;
import unnamed.OfficeEncryptionInfo;
import unnamed.ShadowDrawnAnimation;
import unnamed.ShadowShownSurfaceView;
import unnamed.Workbook2;

/**
 * Workbook files as the user meets them: opened from the document manager's Folders tab (made by
 * LibreOffice, openpyxl and as text; chart.xls and chart.xlsx: a bar chart of B2:B5 at D2; a.xls: b, c, a and 2, 3, 1 with their SUM in A1:B4, =A1&"x" in
 * C1), saved through the toolbar's Save as panel or on leaving and read back by the app and by an XML parser,
 * protected with a password, printed to a PostScript file, its edits restored through the document
 * manager's offer after the app ended, and new from the template dialog; an opened workbook leaves
 * a thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpreadsheetXlsTest {

    @Rule
    public final SpreadsheetUser user = new SpreadsheetUser();

    /** The longest run of dark pixels along one line of the grid in the box (an underline spans its text). */
    private static int longestLine(int[] box) {
        Bitmap grid = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView);
        int longest = 0;
        for (int y = box[1]; y < box[3]; y++) {
            for (int x = box[0], run = 0; x < box[2]; x++) {
                int c = grid.getPixel(x, y);
                run = Color.red(c) + Color.green(c) + Color.blue(c) < 300 ? run + 1 : 0;
                longest = Math.max(longest, run);
            }
        }
        return longest;
    }

    /** Pixels of the grid that are clearly blue (a chart's bars). */
    private static int blue() {
        Bitmap grid = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView);
        int blue = 0;
        for (int y = 0; y < grid.getHeight(); y++) {
            for (int x = 0; x < grid.getWidth(); x++) {
                int c = grid.getPixel(x, y);
                blue += Color.blue(c) > Color.red(c) + 60 ? 1 : 0;
            }
        }
        return blue;
    }

    @Test
    public void opensWorkbooksThatOtherProgramsMade() throws Exception {
        folder("a.xls", "b.xlsx", "c.csv", "chart.xls", "chart.xlsx");
        Workbook2 book = open("b.xlsx").getWorkbook(); // openpyxl: self-closing cell formats, bold A1
        assertEquals("name", shown(book, 0, 0));
        assertEquals("1.5", shown(book, 1, 2));
        assertTrue(ink(inside(1, 0)) > 10);
        assertTrue("underlined", longestLine(inside(1, 0)) < 12);
        assertEquals("10.5", shown(book, 1, 3)); // =B2*C2 without a cached value
        tap(3, 1);
        assertTrue("bold A1", ink(inside(0, 0)) > 10);
        book = open("c.csv").getWorkbook();
        assertEquals("Bergen", shown(book, 2, 0));
        assertEquals("291.0", shown(book, 2, 1));
        book = open("chart.xls").getWorkbook(); // LibreOffice: a bar chart from D2 on
        assertEquals("40.0", shown(book, 4, 1));
        int[] chart = {inside(1, 3)[0], inside(1, 3)[1], 360, inside(12, 3)[3]};
        assertTrue("the chart", ink(chart) > 200);
        // openpyxl: the chart in the default namespace, anchored at D2 by its size, no plot layout
        book = open("chart.xlsx").getWorkbook();
        assertEquals("40.0", shown(book, 4, 1));
        SpreadsheetUser.drag(8, 2, -250, 0); // the user scrolls to the chart
        assertTrue("the chart's bars", blue() > 2000);
        int left = inside(1, 3)[0] - 3; // the chart's left edge; its value axis' labels beside the plot
        assertTrue("the axis labels", ink(left + 40, inside(1, 3)[1], left + 75, inside(13, 3)[3]) > 100);
    }

    /**
     * chartfirst.xlsx (openpyxl): sheets First, Chart (a chart sheet, the active one), Second and
     * Third, each worksheet with its name in lower case in A1; the grid opens on the first sheet
     * it can show.
     */
    @Test
    public void anActiveChartSheetOpensOnTheFirstWorksheet() throws Exception {
        folder("chartfirst.xlsx");
        Workbook2 book = open("chartfirst.xlsx").getWorkbook();
        assertEquals("First", book.getActiveSheet().name());
        assertEquals("first", shown(book, 0, 0));
    }

    /** ofpie.xlsx (openpyxl): a pie of pie of 50, 30, 2 and 1 in B1:B4 at D2, whose second pie takes the values under 5. */
    @Test
    public void aPieOfPieDrawsItsLargeValuesInItsMainPie() throws Exception {
        folder("ofpie.xlsx");
        open("ofpie.xlsx");
        SpreadsheetUser.drag(8, 2, -250, 0); // the user scrolls to the chart
        assertTrue("the main pie's slice of 50", blue() > 2000);
    }

    /** scheme.xlsx (openpyxl): chart.xlsx's bar chart, its bars filled with the theme's accent1 (4F81BD). */
    @Test
    public void barsFilledWithAThemeColourShowIt() throws Exception {
        folder("scheme.xlsx");
        open("scheme.xlsx");
        SpreadsheetUser.drag(8, 2, -250, 0); // the user scrolls to the chart
        assertTrue("the blue bars", blue() > 2000);
    }

    /** farcell.xlsx (openpyxl): "first" in A1, "far" in A65537, its selection at A65537, past the rows the app has: it opens at A1. */
    @Test
    public void aSelectionPastTheLastRowOpensAtA1() throws Exception {
        folder("farcell.xlsx");
        Workbook2 book = open("farcell.xlsx").getWorkbook();
        assertEquals(0, book.getActiveSheet().getSelectionState().getRow());
        assertEquals("first", shown(book, 0, 0));
    }

    /** sharedfar.xlsx (openpyxl's, its formula made shared by hand): 1 and =A1*2 in A1:B1, the formula shared down to B65537; C1 empty. */
    @Test
    public void aFormulaSharedPastTheLastRowLeavesTheFirstRowAsItIs() throws Exception {
        folder("sharedfar.xlsx");
        Workbook2 book = open("sharedfar.xlsx").getWorkbook();
        assertEquals("2.0", shown(book, 0, 1));
        assertEquals("", shown(book, 0, 2));
    }

    /** array.xls (LibreOffice): 2, 3 in A1:B1, 4, 5 in A2:B2 and {=SUM(A1:A2*B1:B2)} in C1; A1 typed over, C1 follows. */
    @Test
    public void anArrayFormulaOfAnXlsFollowsItsCells() throws Exception {
        folder("array.xls");
        Spreadsheet activity = open("array.xls");
        assertEquals("26.0", shown(activity.getWorkbook(), 0, 2));
        type(activity, 0, 0, "10");
        waitFor(() -> "50.0".equals(shown(activity.getWorkbook(), 0, 2)));
    }

    /** gap.xlsx (LibreOffice): "top" in A1, "below" in A3; row 2 and those after row 3 are not in the file, whose zeroHeight is "false". */
    @Test
    public void rowsThatTheFileLeavesOutShow() throws Exception {
        folder("gap.xlsx");
        open("gap.xlsx");
        int header = inside(0, 0)[0] - 3;
        assertTrue("row 2's number", ink(0, inside(1, 0)[1], header, inside(1, 0)[3]) > 10);
        assertTrue("row 4's number", ink(0, inside(3, 0)[1], header, inside(3, 0)[3]) > 10);
    }

    /**
     * inline.xlsx (openpyxl's, row 2 rewritten as a streaming writer writes it): its cells have no r
     * attribute, A2 is an inline string of two runs, "Hello " and a bold "world", B2 is 7.
     */
    @Test
    public void cellsWithoutTheirReferenceAndInlineRunsShow() throws Exception {
        folder("inline.xlsx");
        Workbook2 book = open("inline.xlsx").getWorkbook();
        assertEquals("name", shown(book, 0, 0));
        assertEquals("Hello world", shown(book, 1, 0));
        assertEquals("7.0", shown(book, 1, 1));
    }

    /** Opens the workbook; its A1 shows red on the grid. */
    private static void showsA1Red(String name) throws Exception {
        folder(name);
        open(name);
        tap(4, 2);
        int[] a1 = inside(0, 0);
        int c = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView).getPixel(a1[0] + 2, a1[1] + 2);
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
    }

    /** cf.xls (LibreOffice from openpyxl's): 50 in A1 and 20 in A2, whose conditional format fills a cell over 40 red. */
    @Test
    public void conditionalFormatFillsTheCellInItsColour() throws Exception {
        showsA1Red("cf.xls");
    }

    /** cf.xlsx (LibreOffice from openpyxl's): the same; its dxf fill an RGB bgColor, no patternType, no palette. */
    @Test
    public void conditionalFormatOfAnXlsxFillsTheCellInItsColour() throws Exception {
        showsA1Red("cf.xlsx");
    }

    /** palette.xlsx: its palette's entry 10, red by default, is blue; A1's fill is rgb FF0000, drawn in the entry of that palette nearest it (as the toolbar's colours). */
    @Test
    public void anRgbFillIsDrawnInTheWorkbooksOwnPalette() throws Exception {
        folder("palette.xlsx");
        Spreadsheet activity = open("palette.xlsx");
        tap(4, 2);
        ColorPalette3 palette = activity.getWorkbook().getViewSettings();
        int nearest = palette.getColor((short) palette.findNearestColor(0xFF0000)) & 0xFFFFFF;
        int[] a1 = inside(0, 0);
        int c = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView).getPixel(a1[0] + 2, a1[1] + 2);
        assertEquals(Integer.toHexString(nearest), Integer.toHexString(c & 0xFFFFFF));
        assertTrue(Integer.toHexString(c), Color.blue(c) < 128);
    }

    /** border.xlsx (openpyxl): B2's thick border is rgb FF0000 on each side; its left side is drawn red, not black. */
    @Test
    public void anRgbBorderIsDrawnInItsColour() throws Exception {
        folder("border.xlsx");
        open("border.xlsx");
        tap(4, 2);
        int[] b2 = inside(1, 1);
        Bitmap grid = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView);
        int red = 0;
        for (int x = b2[0] - 6; x < b2[0] + 3; x++) {
            int c = grid.getPixel(x, (b2[1] + b2[3]) / 2);
            red += Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60 ? 1 : 0;
        }
        assertTrue("red pixels at B2's left border", red > 0);
    }

    /** cfnone.xls (LibreOffice): A1 (50) filled yellow, its conditional format (over 40) without a fill; saved as .xlsx, A1's grid line still shows. */
    @Test
    public void aConditionalFormatWithoutAFillKeepsTheGridLinesOnceSaved() throws Exception {
        folder("cfnone.xls");
        saveAs(open("cfnone.xls"), "cfnone", "xlsx");
        open("cfnone.xlsx");
        tap(4, 2);
        int[] a1 = inside(0, 0);
        Bitmap grid = ShadowShownSurfaceView.shown(SpreadsheetToolbarManager.gridSurfaceView);
        int line = 0;
        for (int x = a1[2] + 1; x < a1[2] + 6; x++) {
            line += grid.getPixel(x, (a1[1] + a1[3]) / 2) != Color.WHITE ? 1 : 0;
        }
        assertTrue("A1's right grid line", line > 0);
    }

    /** dashdot.xlsx (openpyxl): B2's left border is mediumDashDotDot, its right hair; edited and saved as .xlsx, each keeps its style. */
    @Test
    public void borderStylesKeepTheirNamesOnceSaved() throws Exception {
        folder("dashdot.xlsx");
        Spreadsheet activity = open("dashdot.xlsx");
        type(activity, 3, 0, "x");
        File xlsx = saveAs(activity, "dashdot2", "xlsx");
        try (ZipFile zip = new ZipFile(xlsx)) {
            Document styles = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/styles.xml")));
            XPath xpath = XPathFactory.newInstance().newXPath();
            assertEquals("1", xpath.evaluate("count(//*[local-name()='left'][@style='mediumDashDotDot'])", styles));
            assertEquals("1", xpath.evaluate("count(//*[local-name()='right'][@style='hair'])", styles));
        }
    }

    /** dv.xlsx (openpyxl): A1:A3 take whole numbers 1 to 10, its errorStyle "stop"; after an edit saved as .xlsx, its errorStyle is still "stop". */
    @Test
    public void aStoppingValidationStillStopsOnceSaved() throws Exception {
        folder("dv.xlsx");
        Spreadsheet activity = open("dv.xlsx");
        type(activity, 5, 0, "kiwi");
        File xlsx = saveAs(activity, "dvsaved", "xlsx");
        try (ZipFile zip = new ZipFile(xlsx)) {
            Document sheet = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")));
            assertEquals("stop", ((Element) sheet.getElementsByTagName("dataValidation").item(0)).getAttribute("errorStyle"));
        }
    }

    /** dim.xlsx (openpyxl): values in B3, C4 and B5, its dimension B3:C5; after an edit in C5 saved as .xlsx, the dimension is still B3:C5. */
    @Test
    public void theUsedRangeOfASavedSheetStartsAtItsFirstRow() throws Exception {
        folder("dim.xlsx");
        Spreadsheet activity = open("dim.xlsx");
        type(activity, 4, 2, "y");
        File xlsx = saveAs(activity, "dimsaved", "xlsx");
        try (ZipFile zip = new ZipFile(xlsx)) {
            Document sheet = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")));
            assertEquals("B3:C5", ((Element) sheet.getElementsByTagName("dimension").item(0)).getAttribute("ref"));
        }
    }

    /** The dark pixels of each inked line of a cell's inside on the grid: the same text gives the same lines wherever it stands. */
    private static String inkLines(int row, int column) {
        int[] box = inside(row, column);
        StringBuilder lines = new StringBuilder();
        for (int y = box[1]; y < box[3]; y++) {
            int ink = ink(box[0], y, box[2], y + 1);
            lines.append(ink > 0 ? ink + " " : "");
        }
        return lines.toString();
    }

    /** refs.xlsx: "café" written with a character reference, caf&amp;#233;, by openpyxl as A1's inline string and in A2's shared string. */
    @Test
    public void showsCharacterReferencesAsTheirCharacters() throws Exception {
        folder("refs.xlsx");
        Spreadsheet activity = open("refs.xlsx");
        type(activity, 0, 1, "caf\u00e9");
        tap(4, 2);
        assertEquals(inkLines(0, 1), inkLines(0, 0));
        assertEquals(inkLines(0, 1), inkLines(1, 0));
    }

    /** tabbed.csv: A1 a quoted field with a tab and a line break; a number typed into it stays text. */
    @Test
    public void aNumberTypedIntoAMultiLineCsvFieldStaysAsTyped() throws Exception {
        folder("tabbed.csv");
        Spreadsheet activity = open("tabbed.csv");
        type(activity, 0, 0, "7");
        assertEquals("7", shown(activity.getWorkbook(), 0, 0));
    }

    /** Saves the workbook through the Save as panel in its folder, in the format of that extension. */
    private static File saveAs(Spreadsheet activity, String name, String extension) throws Exception {
        press(activity, "et_main_toolbar_saveas");
        Dialog save = dialogWith("save_new_name");
        StartProgram.tap(save.findViewById(id("format_choose_btn")));
        StartProgram.pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "." + extension);
        ((TextView) save.findViewById(id("save_new_name"))).setText(name);
        StartProgram.tap(save.findViewById(id("btn_save")));
        File file = new File(OfficeApp.getInstance().baseDir + "sheets", name + "." + extension);
        waitFor(() -> file.length() > 0 && Spreadsheet.isPanelHidden());
        return file;
    }

    /** The device's Back key pressed in the activity's window. */
    private static void back(Activity activity) throws InterruptedException {
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartProgram.settle();
    }

    @Test
    public void anXlsSavedAsXlsxReopensWithItsFormulaTextAndSavesOnLeaving() throws Exception {
        folder("a.xls");
        Spreadsheet activity = open("a.xls");
        type(activity, 4, 1, "=B4*2");
        File xlsx = saveAs(activity, "again", "xlsx");
        // read by an XML parser: the formula and its quotes are escaped once
        try (ZipFile zip = new ZipFile(xlsx)) {
            Document sheet = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")));
            assertEquals("A1&\"x\"", sheet.getElementsByTagName("f").item(0).getTextContent());
        }
        Spreadsheet again = open("again.xlsx");
        Workbook2 book = again.getWorkbook();
        assertEquals("bx", shown(book, 0, 2));
        assertEquals("12.0", shown(book, 4, 1));
        assertEquals("c", shown(book, 1, 0));
        // an edit, and Back (which first ends the cell input) asks to save the changes on leaving: its Save
        type(again, 5, 0, "kiwi");
        back(again);
        back(again);
        StartProgram.tap(((CustomDialog) dialogWith("dialog_button_positive")).getPositiveButton());
        assertTrue(again.isFinishing());
        assertEquals("kiwi", shown(open("again.xlsx").getWorkbook(), 5, 0));
    }

    @Test
    public void chartsKeepTheirBarsWhenSavedInTheOtherFormat() throws Exception {
        folder("chart.xlsx", "chart.xls");
        saveAs(open("chart.xlsx"), "charted", "xls"); // its SIINDEX records were written empty
        Workbook2 book = open("charted.xls").getWorkbook();
        assertEquals("40.0", shown(book, 4, 1));
        SpreadsheetUser.drag(8, 2, -250, 0);
        assertTrue("the chart's bars", blue() > 2000);
        // LibreOffice's bars have a gap of 150% and no overlap (its BAR record): so has the saved chart
        File xlsx = saveAs(open("chart.xls"), "charted", "xlsx");
        try (ZipFile zip = new ZipFile(xlsx)) {
            Document chart = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/charts/chart1.xml")));
            assertEquals("150", ((Element) chart.getElementsByTagName("c:gapWidth").item(0)).getAttribute("val"));
            assertEquals(0, chart.getElementsByTagName("c:overlap").getLength());
            // the legend's text properties follow its shape properties, last, as the schema orders them
            assertEquals("c:txPr", chart.getElementsByTagName("c:legend").item(0).getLastChild().getNodeName());
            // an outline left out is a line (a:ln) with no fill; a:lin is only a gradient's angle
            NodeList lins = chart.getElementsByTagName("a:lin");
            for (int i = 0; i < lins.getLength(); i++) {
                assertEquals("a:gradFill", lins.item(i).getParentNode().getNodeName());
            }
        }
    }

    /** The dialog that the loading thread asks for with this view, once it shows (late on a slow machine). */
    private static Dialog awaited(String name) throws Exception {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(id(name)) != null));
        return dialogWith(name);
    }

    /** Gives the open password prompt that the spreadsheet shows this password. */
    private static void enter(String password) throws Exception {
        Dialog prompt = awaited("passwd_input");
        ((EditText) prompt.findViewById(id("passwd_input"))).setText(password);
        StartProgram.tap(((CustomDialog) prompt).getPositiveButton());
        StartProgram.settle();
    }

    @Test
    public void aProtectedWorkbookOpensWithItsPasswordOnly() throws Exception {
        folder("prot.xls"); // LibreOffice, password "open7"
        Spreadsheet activity = SpreadsheetUser.start("prot.xls");
        enter("wrong1");
        // the wrong password is told; OK asks for it again
        StartProgram.tap(awaited("ok_btn").findViewById(id("ok_btn")));
        StartProgram.settle();
        enter("open7");
        waitFor(() -> !activity.loading);
        assertEquals("2.0", shown(activity.getWorkbook(), 0, 1));
    }

    @Test
    public void encryptButtonSetsThePasswordThatTheSavedFileOpensWith() throws Exception {
        folder("a.xls");
        Spreadsheet activity = open("a.xls");
        press(activity, "et_main_toolbar_encrypt");
        Dialog dialog = dialogWith("passwd_input_edittext");
        EditText password = (EditText) dialog.findViewById(id("passwd_input_edittext"));
        EditText confirm = (EditText) dialog.findViewById(id("passwd_input_confirm_edittext"));
        // the first field on screen is the password, its confirmation below it
        int[] at = new int[2], below = new int[2];
        password.getLocationInWindow(at);
        confirm.getLocationInWindow(below);
        assertTrue(at[1] + password.getHeight() <= below[1]);
        password.setText("secret1");
        confirm.setText("secret1");
        StartProgram.tap(((CustomDialog) dialog).getPositiveButton());
        byte[] saved = Files.readAllBytes(saveAs(activity, "locked", "xls").toPath());
        // the password record's verifier, decrypted as other readers do, matches its hash and is random in all 16 bytes
        int record = new String(saved, "ISO-8859-1").indexOf("/\0" + "6\0\1\0\1\0\1\0") + 10;
        OfficeEncryptionInfo info = new OfficeEncryptionInfo();
        info.initStandard(OfficeEncryptionInfo.ALG_RC4, "secret1", Arrays.copyOfRange(saved, record, record + 16));
        byte[] verifier = new byte[32];
        info.keyHasher.initBlock(0);
        info.keyHasher.encrypt(saved, record + 16, 32, verifier);
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(Arrays.copyOf(verifier, 16)), Arrays.copyOfRange(verifier, 16, 32));
        int zeros = 0;
        for (int i = 0; i < 16; i++) {
            zeros += verifier[i] == 0 ? 1 : 0;
        }
        assertTrue(zeros < 12);
        Spreadsheet locked = SpreadsheetUser.start("locked.xls");
        enter("secret1");
        waitFor(() -> !locked.loading);
        assertEquals("3.0", shown(locked.getWorkbook(), 1, 1));
    }

    @Test
    public void sheetProtectedWithAPasswordAndSavedAsXlsUnprotectsWithIt() throws Exception {
        folder("a.xls");
        Spreadsheet activity = open("a.xls");
        press(activity, "et_main_toolbar_prot_sheet");
        Dialog protect = dialogWith("et_sheet_prot");
        StartProgram.tap(protect.findViewById(id("et_sheet_prot")));
        StartProgram.tap(protect.findViewById(id("et_prot_pw_btn")));
        // the Password tab shows each label above its box
        assertTrue(StartProgram.above(protect.findViewById(id("et_prot_sheet_tv1")), protect.findViewById(id("et_prot_sheet_input")))
                && StartProgram.above(protect.findViewById(id("et_prot_sheet_input")), protect.findViewById(id("et_prot_sheet_tv2")))
                && StartProgram.above(protect.findViewById(id("et_prot_sheet_tv2")), protect.findViewById(id("et_prot_sheet_confirm"))));
        ((EditText) protect.findViewById(id("et_prot_sheet_input"))).setText("pw1");
        ((EditText) protect.findViewById(id("et_prot_sheet_confirm"))).setText("pw1");
        StartProgram.tap(protect.findViewById(id("et_title_bar_ok")));
        saveAs(activity, "guarded", "xls");
        // reopened, the toolbar's button asks for the password, which unprotects the sheet
        Spreadsheet again = open("guarded.xls");
        press(again, "et_main_toolbar_prot_sheet");
        Dialog ask = dialogWith("et_prot_sheet_cancel_password");
        ((EditText) ask.findViewById(id("et_prot_sheet_cancel_password"))).setText("pw1");
        StartProgram.tap(((CustomDialog) ask).getPositiveButton());
        SpreadsheetUser.doubleTap(1, 0);
        StartProgram.settle();
        assertTrue(again.findViewById(id("ss_editor_text")).isShown());
    }

    @Test
    public void printPanelSavesTheSheetAsPostScriptInThePageSetupsOrientation() throws Exception {
        folder("a.xls");
        Spreadsheet activity = open("a.xls");
        press(activity, "et_main_toolbar_print");
        View panel = SpreadsheetToolbarManager.etPrintView;
        // the print tab's Page setup: landscape, and OK goes back to the print tab
        StartProgram.tap(panel.findViewById(id("et_print_page_setting_btn")));
        StartProgram.tap(StartProgram.shown("Landscape"));
        StartProgram.tap(panel.findViewById(id("phone_page_print_panel_btn_confirm")));
        // no .ps there yet: the save panel opens in the workbook's folder, its Save at hand
        String text = printToFile(panel, "printed");
        assertTrue(text.startsWith("%!PS") && text.contains("/PageSize [842 595]"));
        // printed again from the print tab, which still shows, the whole workbook: a PostScript file of its own, one page a sheet
        StartProgram.tap(panel.findViewById(id("et_workbook_radio")));
        text = printToFile(panel, "all");
        assertTrue(text.startsWith("%!PS") && text.contains("%%Page: 1 1") && text.contains("%%Pages: 2\n"));
    }

    @Test
    public void printTabsSheetListNamesTheSheetThatShows() throws Exception {
        folder("a.xls");
        Spreadsheet activity = open("a.xls");
        Workbook2 book = activity.getWorkbook();
        StartProgram.tap(StartProgram.button(SpreadsheetToolbarManager.evolutionTabs.tabsHost, "Other"));
        waitFor(() -> book.getActiveIndex() == 1);
        press(activity, "et_main_toolbar_print");
        // the print tab's sheet list shows the sheet it prints, Other, not the first one
        TextView sheet = (TextView) SpreadsheetToolbarManager.etPrintView.findViewById(id("et_select_sheet_spinner"));
        assertEquals("Other", sheet.getText().toString());
    }

    /** Taps the print tab's Save as PostScript and saves under this name; the written file's text. */
    private static String printToFile(View panel, String name) throws Exception {
        StartProgram.tap(panel.findViewById(id("et_print_ps_btn")));
        Dialog save = dialogWith("save_new_name");
        ((TextView) save.findViewById(id("save_new_name"))).setText(name);
        StartProgram.tap(save.findViewById(id("btn_save")));
        File ps = new File(OfficeApp.getInstance().baseDir + "sheets", name + ".ps");
        waitFor(() -> ps.length() > 0 && Spreadsheet.isPanelHidden());
        return new String(Files.readAllBytes(ps.toPath()), "ISO-8859-1");
    }

    /**
     * a.xls read once, then opened from its card in the recent tab: the card's picture grows over the display's
     * frames (StartAnimator), and at its end (GalleryTopView's onEnd) the grid shows in its place with A1's text.
     */
    @Test
    @Config(shadows = {ShadowShownSurfaceView.class, ShadowDrawnAnimation.class}, instrumentedPackages = ShadowDrawnAnimation.SANDBOX)
    public void aWorkbookOpenedFromItsRecentCardShowsItsGrid() throws Exception {
        File file = new File(folder("a.xls"), "a.xls");
        open("a.xls");
        waitFor(() -> OfficeApp.getInstance().isThumbnailReady(file.getPath()));
        DocumentManager manager = StartProgram.launch();
        StartProgram.tab(manager, R.string.documentmanager_open_recent);
        MyGallery recent = StartProgram.find(manager.getWindow().getDecorView(), MyGallery.class);
        StartProgram.settleUntil(() -> ((HistoryGalleryAdapter) recent.getAdapter()).positionOf(file.getPath()) == recent.getSelectedItemPosition());
        StartProgram.tap(HistoryGalleryAdapter.findGalleryImageView(recent.getSelectedView()));
        Spreadsheet again = (Spreadsheet) StartProgram.follow(manager);
        for (int i = 0; i < 20; i++) {
            StartProgram.frames(16);
            StartProgram.drawn(again);
        }
        waitFor(() -> !again.loading);
        StartProgram.settle();
        assertTrue(SpreadsheetToolbarManager.gridSurfaceView.isShown());
        assertTrue(ink(inside(0, 0)) > 10);
    }

    @Test
    public void openedWorkbookLeavesAThumbnailOfItsGrid() throws Exception {
        File file = new File(folder("a.xls"), "a.xls");
        open("a.xls");
        waitFor(() -> OfficeApp.getInstance().isThumbnailReady(file.getPath()));
        Bitmap thumbnail = BitmapFactory.decodeFile(OfficeApp.getInstance().getThumbPath(file.getPath()));
        int ink = 0;
        for (int x = 38; x < 105; x++) {
            for (int y = 24; y < 86; y++) {
                int c = thumbnail.getPixel(x, y);
                ink += Color.red(c) + Color.green(c) + Color.blue(c) < 300 ? 1 : 0;
            }
        }
        assertTrue(ink > 20);
    }

    /** The blank workbook that New's template dialog opens, from the start. */
    private static Spreadsheet newWorkbook() throws Exception {
        DocumentManager manager = StartProgram.launch();
        StartProgram.tap(manager.findViewById(R.id.historyfiles_documentbtn)); // shows the toolbar with New
        StartProgram.tap(manager.findViewById(R.id.documents_toolbar_btn_newfile));
        StartProgram.settle();
        GridView templates = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.documentTemplates);
        StartProgram.tap(templates.getChildAt(2 - templates.getFirstVisiblePosition()));
        Activity starter = Robolectric.buildActivity(StartSpreadsheetActivity.class,
                shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
        Spreadsheet activity = (Spreadsheet) StartProgram.follow(starter);
        waitFor(() -> !activity.loading);
        StartProgram.settle();
        return activity;
    }

    /** Save as of a new workbook, which asks where to save it: in My Documents, as an .xlsx. */
    private static void saveAsXlsx(Spreadsheet activity) throws Exception {
        press(activity, "et_main_toolbar_saveas");
        Dialog save = dialogWith("save_new_name");
        StartProgram.click(StartProgram.find(save.getWindow().getDecorView(), CustomFileListView.class),
                activity.getString(R.string.documentmanager_myDocumentsRootName));
        StartProgram.tap(save.findViewById(id("format_choose_btn")));
        StartProgram.pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ".xlsx");
        StartProgram.tap(save.findViewById(id("btn_save")));
        waitFor(() -> activity.getWorkbook().getFilePath().endsWith(".xlsx") && Spreadsheet.isPanelHidden());
    }

    @Test
    public void newWorkbookFromTheTemplateDialogTakesATypedValueAndSavesAPercentageAsOne() throws Exception {
        Spreadsheet activity = newWorkbook();
        assertTrue(activity.getWorkbook().getFilePath().endsWith("New workbook.xls"));
        type(activity, 0, 0, "7");
        assertEquals("7.0", shown(activity.getWorkbook(), 0, 0));
        type(activity, 0, 1, "50%");
        saveAsXlsx(activity);
        assertEquals("0%", savedFormat(new File(activity.getWorkbook().getFilePath()), "B1"));
    }

    /** A cell's number format in a saved .xlsx: its style's numFmt. */
    private static String savedFormat(File xlsx, String cell) throws Exception {
        try (ZipFile zip = new ZipFile(xlsx)) {
            XPath xpath = XPathFactory.newInstance().newXPath();
            Document sheet = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")));
            Document styles = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/styles.xml")));
            String style = xpath.evaluate("//cellXfs/xf[" + xpath.evaluate("sum(//c[@r='" + cell + "']/@s)", sheet) + " + 1]/@numFmtId", styles);
            return xpath.evaluate("//numFmt[@numFmtId='" + style + "']/@formatCode", styles);
        }
    }

    @Test
    public void databaseFunctionPickedFromTheFunctionListSumsTheRowsItsCriteriaPick() throws Exception {
        Spreadsheet activity = newWorkbook();
        String[][] data = {{"Name", "Qty", "Other", "Qty"}, {"a", "1", "2", ">1"}, {"b", "2", "4", "Qty"}, {"c", "3", "7", "3"},
            {"d", "4", "9"}};
        for (int row = 0; row < data.length; row++) {
            for (int column = 0; column < data[row].length; column++) {
                type(activity, row, column, data[row][column]);
            }
        }
        // DSUM from the Database category, its arguments typed between its parentheses: Qty over 1
        tap(6, 0);
        press(activity, "et_main_toolbar_autosum");
        StartProgram.tap(StartProgram.shown("More functions"));
        StartProgram.tap(StartProgram.shown("Database"));
        ListView functions = (ListView) StartProgram.shown(id("et_function_listview"));
        int[] at = new int[2];
        functions.getLocationInWindow(at);
        for (int i = 0; i < 10 && StartProgram.shown("DSUM") == null; i++) { // a finger drags the list up to it
            long down = SystemClock.uptimeMillis();
            float x = at[0] + functions.getWidth() / 2f;
            float y = at[1] + functions.getHeight() * 3 / 4f;
            functions.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int move = 1; move <= 10; move++) {
                functions.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * move, MotionEvent.ACTION_MOVE,
                        x, y - functions.getHeight() * move / 20f, 0));
            }
            functions.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP,
                    x, y - functions.getHeight() / 2f, 0));
            StartProgram.settle();
        }
        StartProgram.tap(StartProgram.shown("DSUM"));
        EditText input = (EditText) activity.findViewById(id("ss_editor_text"));
        input.getText().insert(input.getSelectionStart(), "A1:B5,\"Qty\",D1:D2");
        assertEquals("=DSUM(A1:B5,\"Qty\",D1:D2)", input.getText().toString());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "9.0".equals(shown(activity.getWorkbook(), 6, 0)));
        // saved as .xlsx: its value is kept
        saveAsXlsx(activity);
        try (ZipFile zip = new ZipFile(activity.getWorkbook().getFilePath())) {
            Document sheet = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")));
            assertEquals("9.0", sheet.getElementsByTagName("f").item(0).getNextSibling().getTextContent());
        }
    }

    @Test
    public void typedCellFormulasShowTheContentsAndTypeOfTheirCells() throws Exception {
        Spreadsheet activity = newWorkbook();
        type(activity, 0, 0, "x");
        type(activity, 1, 0, "12");
        type(activity, 0, 2, "=CELL(\"contents\",A2)");
        type(activity, 1, 2, "=CELL(\"type\",A1)");
        type(activity, 2, 2, "=CELL(\"type\",A3)");
        waitFor(() -> "12.0".equals(shown(activity.getWorkbook(), 0, 2)) && "l".equals(shown(activity.getWorkbook(), 1, 2))
                && "b".equals(shown(activity.getWorkbook(), 2, 2)));
        saveAsXlsx(activity);
        try (ZipFile zip = new ZipFile(activity.getWorkbook().getFilePath())) {
            Document sheet = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")));
            XPath xpath = XPathFactory.newInstance().newXPath();
            assertEquals("12.0 l b", xpath.evaluate("//c[@r='C1']/v", sheet) + " " + xpath.evaluate("//c[@r='C2']/v", sheet) + " "
                    + xpath.evaluate("//c[@r='C3']/v", sheet));
        }
    }

    /** fmt.xlsx (openpyxl): -5 in A1 in the built-in format 39 (an id with no code), -5 in A2 in a format with escaped parentheses. */
    @Test
    public void savedBuiltinFormatKeepsItsMinusAndCellReadsEscapedParentheses() throws Exception {
        folder("fmt.xlsx");
        Spreadsheet activity = open("fmt.xlsx");
        type(activity, 1, 1, "=CELL(\"format\",A2)");
        type(activity, 1, 2, "=CELL(\"parentheses\",A2)");
        waitFor(() -> ",2()".equals(shown(activity.getWorkbook(), 1, 1)) && "1.0".equals(shown(activity.getWorkbook(), 1, 2)));
        File xlsx = saveAs(activity, "again", "xlsx");
        assertEquals("#,##0.00;-#,##0.00", savedFormat(xlsx, "A1"));
        try (ZipFile zip = new ZipFile(xlsx)) {
            XPath xpath = XPathFactory.newInstance().newXPath();
            Document sheet = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")));
            assertEquals(",2() 1.0", xpath.evaluate("//c[@r='B2']/v", sheet) + " " + xpath.evaluate("//c[@r='C2']/v", sheet));
        }
    }

    /**
     * Draws the activity's window frame by frame, as a device's display does, until the condition
     * holds: each 16 ms of the main looper's clock moves the window's frame time on and draws its
     * views. Robolectric draws no frame by itself, so a view animation never moves on without it.
     */
    private static void drawFrames(Activity activity, BooleanSupplier done) throws Exception {
        View window = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Method frameTime = ShadowView.class.getDeclaredMethod("setDrawingTime", long.class);
        frameTime.setAccessible(true);
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            frameTime.invoke(Shadow.extract(window), SystemClock.uptimeMillis());
            window.draw(frame);
            Thread.sleep(10);
        }
    }

    @Test
    public void pausedEditsComeBackOnRestore() throws Exception {
        folder("a.xls");
        ActivityController<Spreadsheet> first = SpreadsheetUser.starting("a.xls");
        waitFor(() -> !first.get().loading);
        StartProgram.settle();
        type(first.get(), 0, 0, "9");
        first.pause(); // keeps the edit in the workbook's state copy
        // the app ends there; started again from the launcher, the document manager offers the
        // restore, and its Restore opens the workbook with the opening animation, which ends with
        // the grid shown
        DefaultOfficeApp.getInstance().getEngine().closeBook(first.get().getWorkbook());
        ShadowView.setUseRealViewAnimations(true);
        try {
            DocumentManager manager = StartProgram.launch();
            StartProgram.tap(manager.getString(R.string.writer_resume_document_yes));
            StartProgram.settle();
            Spreadsheet second = (Spreadsheet) StartProgram.follow(manager);
            drawFrames(second, () -> !second.loading && SpreadsheetToolbarManager.gridSurfaceView.isShown());
            assertTrue(SpreadsheetToolbarManager.gridSurfaceView.isShown());
            assertEquals("9.0", shown(second.getWorkbook(), 0, 0));
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }
}
