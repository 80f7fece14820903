package cn.norvavio.moffice.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.MemeryBar;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.HistoryGalleryAdapter;
import cn.norvavio.moffice.documentmanager.history.MyGallery;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.Inflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PdfFiles;
import unnamed.ShadowDrawnAnimation;

/**
 * The PDF reader as the document manager's Folders tab opens it (StartPDFActivity, then PDFReader loaded
 * through the app's pdf class loader): page 1 of a two-page file shows, a password, a finger's scroll,
 * zoom by the bar and by two fingers, full screen, the file and its picture in the recent tab, the saved
 * position, and a turn of the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFReaderTest {

    static final String PAGE1 = "0 0 1 rg 100 600 200 100 re f 0 g BT /F1 36 Tf 100 500 Td (Page one) Tj ET";
    static final String PAGE2 = "1 0 0 rg 50 50 100 100 re f";

    private DocumentManager manager;
    private String path;

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Pixels of the view that are blue, as page 1's rectangle is. */
    private static int bluePixels(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Color.blue(c) > 200 && Color.red(c) < 60) {
                    n++;
                }
            }
        }
        return n;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger drags the view's middle from fromY to toY (the view's coordinates), as touch events through its
     * window, and rests before it lifts, so that no fling follows.
     */
    private static void drag(View view, float fromY, float toY) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, at[1] + fromY, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x,
                    at[1] + fromY + (toY - fromY) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x, at[1] + toY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 410, MotionEvent.ACTION_UP, x, at[1] + toY, 0));
        settle(10);
    }

    /** Two fingers on the view's middle, from this far apart to that far, as touch events through its window. */
    private static void pinch(View view, float from, float to) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - from / 2, y, 0));
        for (int i = 0; i <= 10; i++) {
            float apart = from + (to - from) * i / 10;
            points[0].x = x - apart / 2;
            points[1].x = x + apart / 2;
            points[0].y = y;
            points[1].y = y;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 230, MotionEvent.ACTION_UP, points[0].x, y, 0));
        settle(10);
    }

    /** Taps the file's row in the Folders tab of the document manager and follows the activities it starts. */
    private static PDFReader open(DocumentManager manager, File pdf) throws Exception {
        StartProgram.click(StartProgram.find(StartProgram.find(manager.getWindow().getDecorView(), SDCardFiles.class),
                CustomFileListView.class), pdf.getName());
        return (PDFReader) StartProgram.follow(manager);
    }

    private static PDFReader shown(PDFReader reader) throws InterruptedException {
        for (int i = 0; i < 100 && reader.readingView.getCurrentPage() != 1; i++) {
            settle(1);
        }
        settle(10);
        return reader;
    }

    /** From the program's start, opens a PDF written into a folder from the Folders tab. */
    private PDFReader openFromFolders(String name, byte[] content) throws Exception {
        File dir = new File(OfficeApp.getInstance().baseDir + "pdf-test");
        dir.mkdirs();
        File pdf = PdfFiles.write(new File(dir, name), content);
        OfficeApp.getInstance().setSdcardLastPath(dir.getPath());
        manager = StartProgram.launch();
        StartProgram.tab(manager, R.string.documentmanager_open_folders);
        path = pdf.getPath();
        return open(manager, pdf);
    }

    /** The page's pixels that are dark, as black text is, in a band of the page: from top to bottom (0..1 of its height). */
    private static int darkPixels(PDFReader reader, float top, float bottom) {
        View view = reader.readingView;
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        int n = 0;
        for (int y = (int) (top * b.getHeight()); y < bottom * b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100) {
                    n++;
                }
            }
        }
        return n;
    }

    private PDFReader openTwoPages() throws Exception {
        return shown(openFromFolders("two.pdf", PdfFiles.make(PAGE1, PAGE2)));
    }

    /** Zooms in by the zoom bar's + button (the toolbar opened first) and closes the bar; gives the scale before. */
    private static float zoomIn(PDFReader reader) throws InterruptedException {
        float fit = reader.readingView.getScale();
        StartProgram.tap(reader.findViewById(R.id.pdf_maintoolbar_showToolbarBtn));
        StartProgram.tap(reader.findViewById(R.id.pdf_main_topbar_zoom));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.view_bar).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.topbar).getVisibility());
        StartProgram.tap(reader.findViewById(cn.norvavio.R.id.zoom_increase_btn));
        StartProgram.tap(reader.findViewById(cn.norvavio.R.id.zoom_btn_back));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.topbar).getVisibility());
        return fit;
    }

    @Test
    public void opensPageOneOfTwoFromTheDocumentManager() throws Exception {
        PDFReader reader = openTwoPages();
        assertEquals("1/2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, reader.readingView.getPageCount());
        assertTrue(bluePixels(reader.readingView) > 1000);
    }

    @Test
    public void textOfAnEmbeddedSubsetFontShowsThroughItsToUnicodeMapOrItsOwnOutlines() throws Exception {
        // LibreOffice's subset of Liberation Serif: codes from 0x01 up, named by a ToUnicode map
        byte[] lo = Files.readAllBytes(new File(getClass().getResource("/pdf/lo.pdf").toURI()).toPath());
        int title = darkPixels(shown(openFromFolders("lo.pdf", lo)), 0f, 0.06f);
        assertTrue("the title line's ink: " + title, title > 100);
        // the same font without the map: the program's cmap and glyph outlines draw it, about as much ink
        String unnamed = new String(lo, StandardCharsets.ISO_8859_1).replace("/ToUnicode 16 0 R", "                 ");
        int outlined = darkPixels(shown(openFromFolders("lo-outlines.pdf", unnamed.getBytes(StandardCharsets.ISO_8859_1))), 0f, 0.06f);
        assertEquals(title, outlined, title / 2);
    }

    @Test
    public void textShowsThroughAToUnicodeMapWithoutACodespaceRange() throws Exception {
        // lo.pdf, its ToUnicode map (object 16) written again by an update of the file, without the codespace range
        byte[] lo = Files.readAllBytes(new File(getClass().getResource("/pdf/lo.pdf").toURI()).toPath());
        String pdf = new String(lo, StandardCharsets.ISO_8859_1);
        Inflater inflater = new Inflater();
        inflater.setInput(lo, pdf.indexOf("stream\n", pdf.indexOf("16 0 obj")) + 7, 305);
        byte[] map = new byte[1000];
        String cmap = new String(map, 0, inflater.inflate(map), StandardCharsets.ISO_8859_1)
                .replace("1 begincodespacerange\n<00> <FF>\nendcodespacerange\n", "");
        String object = "16 0 obj\n<</Length " + cmap.length() + ">>\nstream\n" + cmap + "endstream\nendobj\n";
        String update = object + "xref\n16 1\n" + String.format("%010d 00000 n \n", lo.length)
                + pdf.substring(pdf.lastIndexOf("trailer"), pdf.lastIndexOf("startxref")).replace("<<", "<</Prev 9816")
                + "startxref\n" + (lo.length + object.length()) + "\n%%EOF\n";
        int title = darkPixels(shown(openFromFolders("lo-map.pdf", (pdf + update).getBytes(StandardCharsets.ISO_8859_1))), 0f, 0.06f);
        assertTrue("the title line's ink: " + title, title > 100);
    }

    @Test
    public void aHybridFilesPagesInItsObjectStreamsShow() throws Exception {
        // qpdf's object streams of lo.pdf, given a classic xref table that marks the objects in them free and names
        // the xref stream that holds them by XRefStm, as a hybrid-reference file does
        byte[] pdf = Files.readAllBytes(new File(getClass().getResource("/pdf/hybrid.pdf").toURI()).toPath());
        int title = darkPixels(shown(openFromFolders("hybrid.pdf", pdf)), 0f, 0.06f);
        assertTrue("the title line's ink: " + title, title > 100);
    }

    @Test
    public void theSymbolFontsCodesShowItsOwnCharacters() throws Exception {
        // reportlab: code 0xB7 in the standard Symbol font (no Encoding: its own, where 0xB7 is the bullet) at the
        // page's top, and the same code in Helvetica (WinAnsi: the middle dot) below it, both 96 pt
        byte[] pdf = Files.readAllBytes(new File(getClass().getResource("/pdf/symbol.pdf").toURI()).toPath());
        PDFReader reader = shown(openFromFolders("symbol.pdf", pdf));
        int bullet = darkPixels(reader, 0f, 0.4f);
        int dot = darkPixels(reader, 0.4f, 1f);
        assertTrue(bullet + " dark pixels of the bullet, " + dot + " of the dot", bullet > 2 * dot && dot > 0);
    }

    @Test
    public void textThatLibreOfficeTurnsUpwardShowsTurned() throws Exception {
        // LibreOffice writes "Up" at 96 pt, turned a quarter to the left, by its text matrix (0 1 -1 0 x y Tm)
        byte[] pdf = Files.readAllBytes(new File(getClass().getResource("/pdf/rotated.pdf").toURI()).toPath());
        View view = shown(openFromFolders("rotated.pdf", pdf)).readingView;
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        // its ink stands taller than wide
        int left = b.getWidth();
        int right = 0;
        int top = b.getHeight();
        int bottom = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.red(b.getPixel(x, y)) < 100) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        assertTrue("ink from " + left + "," + top + " to " + right + "," + bottom, right - left > 10 && bottom - top > right - left);
    }

    @Test
    public void aCurveWhoseFirstControlPointIsItsStartRisesFromIt() throws Exception {
        // Ghostscript (ps2pdf): an arch from (300, 100) over to (550, 100), its first control point its start, which it
        // writes with the v operator, in tenths of a point: "3000 1000 m 3000 7000 5500 1000 v S"
        byte[] pdf = Files.readAllBytes(new File(getClass().getResource("/pdf/arch.pdf").toURI()).toPath());
        View view = shown(openFromFolders("arch.pdf", pdf)).readingView;
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        // the arch stands right of its start, in the middle of the page: no ink on the left 40 %
        int left = 0;
        int right = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.red(b.getPixel(x, y)) < 100) {
                    left += x < b.getWidth() * 0.4f ? 1 : 0;
                    right += x < b.getWidth() * 0.4f ? 0 : 1;
                }
            }
        }
        assertTrue(left + " dark pixels on the left, " + right + " on the right", left == 0 && right > 500);
    }

    @Test
    public void aHalfTransparentShapeShowsWhatLiesUnderIt() throws Exception {
        // reportlab: a blue rectangle, and over its right half a yellow one whose graphics state (gs) sets a fill opacity of 0.5
        byte[] pdf = Files.readAllBytes(new File(getClass().getResource("/pdf/overlap.pdf").toURI()).toPath());
        View view = shown(openFromFolders("overlap.pdf", pdf)).readingView;
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        // pale yellow where the page shows through, gray where the blue does
        int pale = 0;
        int gray = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                pale += Color.red(c) > 220 && Color.green(c) > 220 && Math.abs(Color.blue(c) - 128) < 30 ? 1 : 0;
                gray += Math.abs(Color.red(c) - 128) < 30 && Math.abs(Color.blue(c) - 128) < 30 ? 1 : 0;
            }
        }
        assertTrue("pale yellow: " + pale, pale > 5000);
        assertTrue("gray: " + gray, gray > 5000);
    }

    @Test
    public void aBulletOfLibreOfficeShowsAsADot() throws Exception {
        // LibreOffice writes the bullet in a subset of OpenSymbol, whose ToUnicode map names a private-use character
        byte[] pdf = Files.readAllBytes(new File(getClass().getResource("/pdf/bullet.pdf").toURI()).toPath());
        View view = shown(openFromFolders("bullet.pdf", pdf)).readingView;
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        // left of the item's text: a solid spot (3 by 3 dark pixels), where a missing glyph's box has thin lines
        boolean solid = false;
        for (int y = 1; y < b.getHeight() - 1; y++) {
            for (int x = 1; x < b.getWidth() * 0.14f; x++) {
                int dark = 0;
                for (int i = 0; i < 9; i++) {
                    dark += Color.red(b.getPixel(x - 1 + i % 3, y - 1 + i / 3)) < 100 ? 1 : 0;
                }
                solid |= dark == 9;
            }
        }
        assertTrue(solid);
    }

    @Test
    public void aPicturesTransparentHalfShowsThePageBehindIt() throws Exception {
        // reportlab's picture of a PNG whose right half is transparent: its soft mask (SMask) gives the opacity
        byte[] pdf = Files.readAllBytes(new File(getClass().getResource("/pdf/transparent.pdf").toURI()).toPath());
        PDFReader reader = shown(openFromFolders("transparent.pdf", pdf));
        assertTrue(bluePixels(reader.readingView) > 10000);
        assertEquals(0, darkPixels(reader, 0f, 1f));
    }

    @Test
    public void aFileWithBookmarksTipsThatTheyAreNotShown() throws Exception {
        // the catalog names an outline (bookmarks), in as many bytes as before
        String marked = new String(PdfFiles.make(PAGE1), StandardCharsets.ISO_8859_1)
                .replace("/Type /Catalog /Pages 2 0 R >>", "/Outlines 1 0 R /Pages 2 0 R>>");
        shown(openFromFolders("marked.pdf", marked.getBytes(StandardCharsets.ISO_8859_1)));
        View tip = StartProgram.popup();
        assertNotNull(tip);
        assertEquals("Bookmarks are not shown.", ((TextView) tip.findViewById(R.id.pdf_lack_content_info)).getText().toString());
    }

    /** Waits for the shown dialog that holds a view of this id (the latest may still be an earlier test's). */
    private static CustomDialog dialogWith(int id) throws InterruptedException {
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().findViewById(id) != null); i++) {
            settle(1);
        }
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    /** Whether a shown text view below this view reads the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aWrongPasswordIsSaidToBeWrongAndOkClosesTheReader() throws Exception {
        PDFReader reader = openFromFolders("locked.pdf", PdfFiles.makeEncrypted("pw", PAGE1));
        CustomDialog ask = dialogWith(R.id.passwd_input);
        ((EditText) ask.findViewById(R.id.passwd_input)).setText("nope");
        StartProgram.tap(ask.getPositiveButton());
        CustomDialog wrong = dialogWith(R.id.ok_btn);
        assertTrue(shows(wrong.getWindow().getDecorView(), "The password is not correct."));
        // OK stands whole in the window, where a finger's tap closes the dialog and with it the reader
        View ok = wrong.findViewById(R.id.ok_btn);
        assertTrue("OK is " + ok.getHeight() + " px high", ok.getHeight() >= ok.getMinimumHeight());
        StartProgram.tap(ok);
        assertFalse(wrong.isShowing());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void anEncryptedFileOpensWithItsPasswordAndAFingerScrollsToItsNextPage() throws Exception {
        // a three-page reportlab file that qpdf encrypted (AES-128, user password "open sesame")
        byte[] locked = Files.readAllBytes(new File(getClass().getResource("/pdf/locked-aes128.pdf").toURI()).toPath());
        PDFReader reader = openFromFolders("locked-aes128.pdf", locked);
        CustomDialog ask = dialogWith(R.id.passwd_input);
        // after the layout pass it reads from the top: the title, the file, the password's box, Show password, OK
        View[] order = {ask.getTitleView(), ask.findViewById(R.id.file_path), ask.findViewById(R.id.passwd_input),
            ask.findViewById(cn.norvavio.R.id.display_check), ask.getPositiveButton()};
        for (int i = 1; i < order.length; i++) {
            assertTrue(i + " stands below " + (i - 1), StartProgram.above(order[i - 1], order[i]));
        }
        ((EditText) ask.findViewById(R.id.passwd_input)).setText("open sesame");
        StartProgram.tap(ask.getPositiveButton());
        shown(reader);
        assertEquals("1/3", ShadowToast.getTextOfLatestToast());
        assertTrue(bluePixels(reader.readingView) > 1000);
        // the first page (509 of the view's 592 pixels high) goes up past the top
        drag(reader.readingView, 560, 20);
        assertEquals("2/3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liftingTheFirstOfTwoFingersLeavesThePageWhereItIs() throws Exception {
        PDFReader reader = openTwoPages();
        View view = reader.readingView;
        int blue = bluePixels(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        points[0].x = x;
        points[0].y = at[1] + 400;
        points[1].x = x;
        points[1].y = at[1] + 200;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, points[0].y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
        // the lower finger, the first down, lifts; the upper one stays where it is and lifts later
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_POINTER_UP, 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
        MotionEvent.PointerProperties[] upper = {fingers[1]};
        MotionEvent.PointerCoords[] stays = {points[1]};
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, 1, upper, stays, 0, 0, 1, 1, 0, 0, 0, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, 1, upper, stays, 0, 0, 1, 1, 0, 0, 0, 0));
        settle(10);
        assertEquals(blue, bluePixels(view), blue / 50);
    }

    @Test
    public void theZoomBarIsARowUnderThePageWhoseButtonsZoomInAndOut() throws Exception {
        // a page that is blue all over: its blue pixels are the page's drawn size
        PDFReader reader = shown(openFromFolders("blue.pdf", PdfFiles.make("0 0 1 rg 0 0 612 792 re f")));
        int height = reader.readingView.getHeight();
        StartProgram.tap(reader.findViewById(R.id.pdf_maintoolbar_showToolbarBtn));
        StartProgram.tap(reader.findViewById(R.id.pdf_main_topbar_zoom));
        // the bar, one row, takes the place of the title and the toolbar: the page keeps its height
        assertEquals(height, reader.readingView.getHeight(), height / 20);
        int fit = bluePixels(reader.readingView);
        StartProgram.tap(reader.findViewById(cn.norvavio.R.id.zoom_increase_btn));
        int in = bluePixels(reader.readingView);
        assertTrue(in + " after " + fit, in > fit);
        StartProgram.tap(reader.findViewById(cn.norvavio.R.id.zoom_decrease_btn));
        assertEquals(fit, bluePixels(reader.readingView), fit / 100);
        // two fingers spreading on the page zoom it as well, and the bar's slider follows
        SeekBar slider = (SeekBar) reader.findViewById(cn.norvavio.R.id.zoom_seek);
        int progress = slider.getProgress();
        pinch(reader.readingView, 60, 180);
        assertTrue(bluePixels(reader.readingView) > fit);
        assertTrue(slider.getProgress() > progress);
    }

    @Test
    public void twoFingersZoomAboutTheirMiddleInAFileOfTwoPageSizes() throws Exception {
        // reportlab: a letter page, then a smaller A6 page, each with a black line down its middle
        byte[] pdf = Files.readAllBytes(new File(getClass().getResource("/pdf/two-sizes.pdf").toURI()).toPath());
        View view = shown(openFromFolders("two-sizes.pdf", pdf)).readingView;
        pinch(view, 60, 240);
        // the first page's line stays between the fingers, in the middle of the view
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        int dark = 0;
        for (int x = b.getWidth() / 2 - 20; x < b.getWidth() / 2 + 20; x++) {
            dark += Color.red(b.getPixel(x, b.getHeight() / 2)) < 100 ? 1 : 0;
        }
        assertTrue(dark + " dark pixels", dark > 5);
    }

    @Test
    public void fullScreenHidesTheBarsAndTheHintLeavesIt() throws Exception {
        PDFReader reader = openTwoPages();
        StartProgram.tap(reader.findViewById(R.id.pdf_maintoolbar_showToolbarBtn));
        StartProgram.tap(reader.findViewById(R.id.pdf_main_topbar_fullscreen));
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // after the layout pass the page takes the whole screen
        assertEquals(reader.getWindow().getDecorView().getHeight(), reader.readingView.getHeight());
        assertEquals(View.GONE, reader.findViewById(R.id.topbar).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.hint_view).getVisibility());
        // the hint's button, shown for 5 s, says that it leaves full screen, and a finger's tap on it does
        View exit = reader.findViewById(R.id.pdf_screenbackBtn);
        assertTrue(StartProgram.lettered(exit));
        int[] at = new int[2];
        exit.getLocationInWindow(at);
        StartProgram.tap(exit.getRootView(), at[0] + exit.getWidth() / 2f, at[1] + exit.getHeight() / 2f);
        assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.topbar).getVisibility());
    }

    @Test
    public void reopeningOffersTheSavedPositionAndTakingItShowsThePageAsLeft() throws Exception {
        PDFReader reader = openTwoPages();
        float fit = zoomIn(reader);
        float zoomed = reader.readingView.getScale();
        // a finger brings page 1's blue rectangle partly back into sight at the top
        drag(reader.readingView, 200, 400);
        int blue = bluePixels(reader.readingView);
        StartProgram.tap(reader.findViewById(R.id.pdf_maintoolbar_backBtn));
        assertTrue(reader.isFinishing());

        StartProgram.backToManager();
        // the recent tab lists the file read, with page 1 as its picture
        StartProgram.tab(manager, R.string.documentmanager_open_recent);
        MyGallery recent = StartProgram.find(manager.getWindow().getDecorView(), MyGallery.class);
        StartProgram.settleUntil(() -> ((HistoryGalleryAdapter) recent.getAdapter()).positionOf(path) > 0);
        assertEquals(((HistoryGalleryAdapter) recent.getAdapter()).positionOf(path), recent.getSelectedItemPosition());
        assertTrue(bluePixels(HistoryGalleryAdapter.findGalleryImageView(recent.getSelectedView())) > 100);
        StartProgram.tab(manager, R.string.documentmanager_open_folders);
        PDFReader again = shown(open(manager, new File(path)));
        assertEquals(fit, again.readingView.getScale(), 0.001f);
        View offer = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            offer = offer != null ? offer : find(window, MemeryBar.class);
        }
        assertNotNull(offer);
        StartProgram.tap(offer);
        settle(10);
        assertEquals(zoomed, again.readingView.getScale(), 0.001f);
        assertEquals(blue, bluePixels(again.readingView), blue / 50);
    }

    /**
     * rl3.pdf (reportlab) read once, then opened from its card in the recent tab: the card's picture grows
     * over the display's frames (GalleryTransition), and at its end page 1 shows.
     */
    @Test
    @Config(shadows = ShadowDrawnAnimation.class, instrumentedPackages = ShadowDrawnAnimation.SANDBOX)
    public void aPdfOpenedFromItsRecentCardShowsItsPage() throws Exception {
        byte[] rl3 = Files.readAllBytes(new File(getClass().getResource("/pdf/rl3.pdf").toURI()).toPath());
        PDFReader reader = shown(openFromFolders("rl3.pdf", rl3));
        StartProgram.tap(reader.findViewById(R.id.pdf_maintoolbar_backBtn));
        StartProgram.backToManager();
        StartProgram.tab(manager, R.string.documentmanager_open_recent);
        MyGallery recent = StartProgram.find(manager.getWindow().getDecorView(), MyGallery.class);
        StartProgram.settleUntil(() -> ((HistoryGalleryAdapter) recent.getAdapter()).positionOf(path) > 0);
        StartProgram.tap(HistoryGalleryAdapter.findGalleryImageView(recent.getSelectedView()));
        PDFReader again = (PDFReader) StartProgram.follow(manager);
        for (int i = 0; i < 20; i++) {
            StartProgram.frames(16);
            StartProgram.drawn(again);
        }
        shown(again);
        assertTrue(again.readingView.isShown());
        int ink = darkPixels(again, 0f, 0.3f);
        assertTrue(ink + " dark pixels", ink > 100);
    }

    @Test
    public void turningTheDeviceKeepsTheFileNameInTheTitleBar() throws Exception {
        PDFReader reader = openTwoPages();
        StartProgram.turn(reader);
        assertEquals("two.pdf", ((TextView) reader.findViewById(R.id.title_name)).getText().toString());
    }
}
