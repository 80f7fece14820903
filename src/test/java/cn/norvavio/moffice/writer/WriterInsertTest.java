package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.shown;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.part;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static cn.norvavio.moffice.writer.WriterDocxTest.saveAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.color.CheckBlockView;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BlipRecord;
import unnamed.ShadowDrawnText;
import unnamed.ShadowShownSurfaceView;
import unnamed.ShapeContainer;
import unnamed.VertexRecord;
import unnamed.WordDocumentFile;

/**
 * Tables and web links through the Insert menu: a table of 6 rows, picked by turning the dialog's rows wheel from 4, and
 * 5 columns (the first table style; the wheels show the picked numbers readable under their marks) and a web
 * link with its display text, typed before a turn of the device, are in
 * the document saved as .docx; a web link put on a word and saved as .doc is drawn with its word when the file opens
 * again;
 * a picture picked from the gallery shows on the page drawn after the insert, and on the page of the .doc and .docx it is saved
 * as, opened again. A shading colour picked in the
 * properties of report.docx's table (made by python-docx), opened from its handle's menu, shades it on the page;
 * they open also from the pop-up over a word of the table. The web link and
 * the shading also on a tablet, through its own hyperlink dialog and properties' pages. A web link of
 * links.docx (made by LibreOffice), tapped on the page, shows its address, which opens it. So do a web link put on a word
 * and saved as .docx, and field.docx's HYPERLINK field (made by python-docx), opened from the Folders tab. A web link and a date field
 * inserted, and links.doc's links, saved as .txt hold their words and none of their code. An inserted picture is
 * placed at the window's centre; a picture follows the finger that drags its body, at each zoom, or its drawn corner handle;
 * the handles of an unturned picture stand square; a picture double-tapped opens its preview, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterInsertTest {

    /** Taps the page, then Insert and the menu's row that shows this label. */
    private static Writer insert(int label) throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_insertBtn);
        StartProgram.tap(writer.getString(label));
        return writer;
    }

    @Test
    public void insertsTable() throws Exception {
        Writer writer = insert(R.string.writer_table);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the rows' wheel turned up by two of its three items shows 06 under its mark
        View rows = dialog.findViewById(R.id.table_insert_row_wheel);
        turn(rows, -rows.getHeight() * 2 / 3);
        assertEquals("06", picked(dialog, R.id.table_insert_row_wheel, false));
        tap(button(dialog, writer.getString(R.string.public_ok)));
        settle();
        String xml = part(saveAs(writer, "table", "docx"), "word/document.xml");
        Matcher table = Pattern.compile("<w:tbl><w:tblPr><w:tblStyle .*?</w:tbl>").matcher(xml);
        assertTrue(xml, table.find());
        assertEquals(5, table.group().split("<w:gridCol ").length - 1);
        assertEquals(6, table.group().split("<w:tr>").length - 1);
    }

    @Test
    public void tableDialogsWheelsShowThePickedRowsAndColumnsUnderTheirMarks() throws Exception {
        insert(R.string.writer_table);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("04", picked(dialog, R.id.table_insert_row_wheel, false));
        assertEquals("05", picked(dialog, R.id.table_insert_column_wheel, true));
    }

    /**
     * A finger's slow drag down the wheel by dy from its middle, each move drawn as a display's frame draws it (the
     * wheel steps its items as it draws); it takes the wheel's clock 3 s, so that the wheel runs on no further.
     */
    private static void turn(View wheel, int dy) throws Exception {
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        View root = wheel.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = at[1] + wheel.getHeight() / 2f + dy * Math.min(i, 10) / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + wheel.getWidth() / 2f, y, 0));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            Thread.sleep(i < 11 ? 300 : 0);
        }
        settle();
    }

    /**
     * The number that the wheel shows in its middle item, under its mark, on the drawn dialog: the one of 01 to 09
     * whose dark pixels, drawn there as the wheel draws its numbers, are those of the middle item's middle half;
     * "" where none is.
     */
    private static String picked(View dialog, int wheel, boolean across) {
        Bitmap drawn = Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888);
        dialog.draw(new Canvas(drawn));
        View view = dialog.findViewById(wheel);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // three items across or down the wheel
        int w = view.getWidth() / (across ? 3 : 1);
        int h = view.getHeight() / (across ? 1 : 3);
        Set<Point> shown = ink(Bitmap.createBitmap(drawn, at[0] + (across ? w : 0) + w / 4, at[1] + (across ? 0 : h) + h / 4, w / 2, h / 2));
        for (int n = 1; n <= 9; n++) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setTextSize(16);
            Rect box = new Rect();
            paint.getTextBounds("0" + n, 0, 2, box);
            Bitmap number = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            number.eraseColor(Color.WHITE);
            new Canvas(number).drawText("0" + n, (w - box.width()) / 2.0F, (h + box.height()) / 2.0F, paint);
            Set<Point> either = ink(Bitmap.createBitmap(number, w / 4, h / 4, w / 2, h / 2));
            Set<Point> both = new HashSet<>(either);
            both.retainAll(shown);
            either.addAll(shown);
            if (either.size() - both.size() < 10) {
                return "0" + n;
            }
        }
        return "";
    }

    /** The dark pixels of the picture: by far darker than its lightest, and nearer its darkest. */
    private static Set<Point> ink(Bitmap picture) {
        int light = 0;
        int dark = 3 * 255;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                light = Math.max(light, Color.red(c) + Color.green(c) + Color.blue(c));
                dark = Math.min(dark, Color.red(c) + Color.green(c) + Color.blue(c));
            }
        }
        Set<Point> ink = new HashSet<>();
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                int l = Color.red(c) + Color.green(c) + Color.blue(c);
                if (l < light - 120 && l < light - (light - dark) * 6 / 10) {
                    ink.add(new Point(x, y));
                }
            }
        }
        return ink;
    }

    @Test
    public void shadingPickedInTheTablesPropertiesShowsOnThePage() throws Exception {
        Writer writer = open(input("report.docx"));
        // a tap in the table's first cell shows its handles, a tap on the one at its top left its menu
        tap(writer.getTextEditor(), 60, 74);
        tap(writer.getTextEditor(), 17, 42);
        tap(shown("Table properties"));
        tap(shown(writer.getString(R.string.writer_table_shade)));
        tap(writer.findViewById(R.id.writer_table_shade_color_spinner));
        CheckBlockView swatch = (CheckBlockView) shown(R.id.writer_color_check_5);
        int colour = swatch.getColor();
        tap(swatch);
        assertEquals(0, pixels(writer, colour));
        tap(writer.findViewById(R.id.writer_table_attribute_ok_btn));
        assertTrue(pixels(writer, colour) > 1000);
    }

    @Test
    public void tablePropertiesInThePopUpOverAWordInTheTableOpenThem() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        // a double tap on the first cell's word selects it and shows the table's handles and the pop-up
        WriterEditTest.doubleTap(writer.getTextEditor(), 60, 74);
        tap(shown("Table properties"));
        assertNotNull(shown(writer.getString(R.string.writer_table_shade)));
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-mdpi")
    public void shadingPickedInTheTablesPropertiesOnATabletShowsOnThePage() throws Exception {
        Writer writer = open(input("report.docx"));
        // the tablet's wider page puts A1 and the table's handle further in; its properties open in a dialog
        tap(writer.getTextEditor(), 110, 160);
        tap(writer.getTextEditor(), 63, 125);
        tap(shown("Table properties"));
        tap(shown(writer.getString(R.string.writer_table_shade)));
        tap(shown(R.id.writer_table_shade_color_spinner));
        CheckBlockView swatch = (CheckBlockView) shown(R.id.writer_color_check_5);
        int colour = swatch.getColor();
        tap(swatch);
        // a tablet applies the pick at once; Close leaves the dialog
        tap(shown(R.id.writer_table_attribute_close));
        assertTrue(pixels(writer, colour) > 1000);
    }

    @Test
    public void insertsWebLink() throws Exception {
        Writer writer = insert(R.string.public_hyperlink);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.hyperlink_address)).setText("example.com");
        ((TextView) dialog.findViewById(R.id.hyperlink_diplay)).setText("our site");
        // the device turned with the dialog open: its landscape layout keeps what was typed, and its OK takes a tap
        StartProgram.turn(writer);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.hyperlink_ok));
        String xml = part(saveAs(writer, "link", "docx"), "word/document.xml");
        assertTrue(xml, Pattern.compile("HYPERLINK &quot;http://example.com&quot;.*?separate.*?>our site<").matcher(xml).find());
    }

    /**
     * A web link and a date field put into report.docx, and links.doc's links, saved as .txt hold the words
     * shown and none of the fields' code; paragraphs and the table's cells are a line each.
     */
    @Test
    public void linksSavedAsTxtHoldTheirWordsAndNotTheirCode() throws Exception {
        Writer writer = insert(R.string.public_hyperlink);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.hyperlink_address)).setText("example.com");
        ((TextView) dialog.findViewById(R.id.hyperlink_diplay)).setText("our site");
        tap(dialog.findViewById(R.id.hyperlink_ok));
        press(writer, R.id.writer_edittoolbar_insertBtn);
        StartProgram.tap(writer.getString(R.string.writer_domain));
        StartProgram.tap(writer.getString(R.string.writer_domain_datetime));
        StartProgram.tap(writer.getString(R.string.public_ok));
        String text = new String(Files.readAllBytes(saveAs(writer, "link", "txt").toPath()), "UTF-8");
        assertTrue(text, text.matches("(?s)our site[^A-Za-z\\s\"]+Quarterly report\r\n.*\r\nA1\r\nB1\r\n.*\r\nClosing line\\.\r\n"));
        text = new String(Files.readAllBytes(saveAs(open(input("links.doc")), "links", "txt").toPath()), "UTF-8");
        assertEquals("Visit our site today.\r\nGo to the ending now.\r\nEnding section\r\n", text);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-mdpi")
    public void insertsWebLinkOnATablet() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 120, 120);
        // the tablet's writer opens with its edit toolbar folded away
        tap(writer.findViewById(R.id.writer_maintoolbar_showToolbarBtn));
        tap(writer.findViewById(R.id.writer_maintoolbar_edit_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_insertBtn));
        StartProgram.tap(writer.getString(R.string.public_hyperlink));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.hyperlink_address)).setText("example.com");
        ((TextView) dialog.findViewById(R.id.hyperlink_diplay)).setText("our site");
        tap(dialog.findViewById(R.id.hyperlink_ok));
        String xml = part(saveAs(writer, "link", "docx"), "word/document.xml");
        assertTrue(xml, Pattern.compile("HYPERLINK &quot;http://example.com&quot;.*?separate.*?>our site<").matcher(xml).find());
    }

    @Test
    public void insertsAPicturePickedFromTheGalleryOnThePage() throws Exception {
        Writer writer = insert(R.string.writer_picture);
        pick(writer, "red.png");
        settleUntil(() -> redPixels(writer) > 100);
        assertTrue(redPixels(writer) > 100);
    }

    /**
     * The picture inserted from the gallery, red.png (60 x 40 px, its red 51 x 31 px inside a white rim), stored
     * as 27 x 18 pt, is drawn at that size (0.588 px/pt) with its aspect, not stretched over its wrap distances (9 pt
     * each side).
     */
    @Test
    public void anInsertedPictureIsDrawnAtItsSizeWithItsAspect() throws Exception {
        Writer writer = insert(R.string.writer_picture);
        pick(writer, "red.png");
        settleUntil(() -> redPixels(writer) > 100);
        Rect red = redBox(ShadowShownSurfaceView.shown(writer.getTextEditor()));
        assertEquals(red.toShortString(), 14, red.width(), 1);
        assertEquals(red.toShortString(), 8, red.height(), 1);
    }

    /**
     * Anchored.docx (python-docx) holds a 2 x 1 in picture anchored at its second paragraph's top left with square
     * wrap (9 pt each side): it is drawn 144 x 72 pt (0.588 px/pt), and that paragraph's lines run beside it and below
     * "Anchored picture below.", which the rows above the picture hold alone.
     */
    @Test
    public void aFilesAnchoredPictureIsDrawnAtItsSizeWithTheTextBesideIt() throws Exception {
        Writer writer = open(input("anchored.docx"));
        settleUntil(() -> redPixels(writer) > 100);
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        Rect red = redBox(page);
        assertEquals(red.toShortString(), 85, red.width(), 1);
        assertEquals(red.toShortString(), 42, red.height(), 1);
        int right = 0;
        for (int y = 0; y < red.top; y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                right = Color.red(c) + Color.green(c) + Color.blue(c) < 600 ? Math.max(right, x) : right;
            }
        }
        assertTrue("ink above the picture up to x " + right, right < red.right);
    }

    /**
     * The picture inserted into report.docx is placed at the centre of the window, below the text, and so
     * it is drawn in the .docx and the .doc saved and opened again.
     */
    @Test
    public void anInsertedPictureIsPlacedAtTheWindowsCentre() throws Exception {
        Writer writer = insert(R.string.writer_picture);
        pick(writer, "red.png");
        settleUntil(() -> redPixels(writer) > 100);
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        Rect red = redBox(page);
        assertEquals(red.toShortString(), page.getWidth() / 2, red.centerX(), 2);
        assertEquals(red.toShortString(), page.getHeight() / 2, red.centerY(), 2);
        for (File saved : new File[] {saveAs(writer, "placed", "docx"), saveAs(writer, "placed", "doc")}) {
            Writer again = open(saved);
            settleUntil(() -> redPixels(again) > 100);
            assertEquals(saved.getName(), red, redBox(ShadowShownSurfaceView.shown(again.getTextEditor())));
        }
    }

    /**
     * Anchored.docx's picture, tapped and then dragged by its body 40 px to the left, is drawn 40 px further
     * left; big.png (320 x 320 px), inserted, grows 40 px each way when its bottom right handle is dragged 40 px down.
     * The .docx saved and opened again draws both so.
     */
    @Test
    public void aPictureDraggedByItsBodyMovesAndByItsCornerGrowsWithTheFinger() throws Exception {
        Writer writer = open(input("anchored.docx"));
        settleUntil(() -> redPixels(writer) > 100);
        TextEditor page = writer.getTextEditor();
        Rect red = select(page);
        drag(page, red.centerX(), red.centerY(), red.centerX() - 40, red.centerY());
        Rect moved = redBox(ShadowShownSurfaceView.shown(page));
        red.offset(-40, 0);
        assertEquals(red, moved);
        tap(page, 300, 400);
        press(writer, R.id.writer_edittoolbar_insertBtn);
        StartProgram.tap(writer.getString(R.string.writer_picture));
        pick(writer, "big.png");
        settle();
        Bitmap shown = ShadowShownSurfaceView.shown(page);
        Rect below = new Rect(0, moved.bottom + 20, shown.getWidth(), shown.getHeight());
        Rect big = redBox(shown, below);
        Rect corner = corner(shown, big, 1, 1);
        drag(page, corner.centerX(), corner.centerY(), corner.centerX(), corner.centerY() + 40);
        Rect grown = redBox(ShadowShownSurfaceView.shown(page), below);
        assertEquals(grown.toShortString(), big.width() + 40, grown.width(), 3);
        assertEquals(grown.toShortString(), big.height() + 40, grown.height(), 3);
        assertEquals(new Point(big.left, big.top), new Point(grown.left, grown.top));
        Writer again = open(saveAs(writer, "moved", "docx"));
        settleUntil(() -> redPixels(again) > 100);
        assertEquals(moved, redBox(ShadowShownSurfaceView.shown(again.getTextEditor()), new Rect(0, 0, below.right, below.top)));
        assertEquals(grown, redBox(ShadowShownSurfaceView.shown(again.getTextEditor()), below));
    }

    /**
     * Floating.docx's picture, drawn right of the page's left quarter, follows a slow drag of its body 40 px
     * left, then right, then down, at fit width and after Zoom + once.
     */
    @Test
    public void aPictureRightOfThePagesLeftQuarterFollowsItsBodyAtEachZoom() throws Exception {
        Writer writer = open(input("floating.docx"));
        settleUntil(() -> redPixels(writer) > 100);
        TextEditor page = writer.getTextEditor();
        for (int zoom = 0; zoom < 2; zoom++) {
            if (zoom == 1) {
                press(writer, R.id.writer_edittoolbar_zoomBtn);
                tap(shown(cn.norvavio.R.id.zoom_increase_btn));
                tap(shown(cn.norvavio.R.id.zoom_btn_close));
                // the page scrolled back to the picture's top left
                drag(page, 100, 100, 200, 600);
            }
            Rect red = select(page);
            for (int[] step : new int[][] {{-40, 0}, {40, 0}, {0, 40}}) {
                drag(page, red.centerX(), red.centerY(), red.centerX() + step[0], red.centerY() + step[1]);
                red.offset(step[0], step[1]);
                Rect moved = redBox(ShadowShownSurfaceView.shown(page));
                // zoomed, the picture is wider than the window, which shows its left part
                assertEquals("zoomed " + zoom, red.left + " " + red.top + " " + red.bottom, moved.left + " " + moved.top + " " + moved.bottom);
            }
        }
    }

    /**
     * Anchored.docx's picture, drawn lower than the handles' least frame, grows 40 px across and 20 px down,
     * its top left kept, when its drawn bottom right handle is dragged 40 px to the right; it stays selected.
     */
    @Test
    public void aSmallPicturesDrawnCornerHandleResizesIt() throws Exception {
        Writer writer = open(input("anchored.docx"));
        settleUntil(() -> redPixels(writer) > 100);
        TextEditor page = writer.getTextEditor();
        Rect red = select(page);
        Rect corner = corner(ShadowShownSurfaceView.shown(page), red, 1, 1);
        drag(page, corner.centerX(), corner.centerY(), corner.centerX() + 40, corner.centerY());
        Bitmap shown = ShadowShownSurfaceView.shown(page);
        Rect grown = redBox(shown);
        assertEquals(new Rect(red.left, red.top, red.right + 40, red.bottom + 20).toShortString(), grown.toShortString());
        assertTrue(corner(shown, grown, 1, 1).width() > 0);
    }

    /** Anchored.docx's unturned picture, tapped, has its top left and top right handles drawn on one row. */
    @Test
    public void aSelectedPicturesHandlesStandSquare() throws Exception {
        Writer writer = open(input("anchored.docx"));
        settleUntil(() -> redPixels(writer) > 100);
        TextEditor page = writer.getTextEditor();
        Rect red = select(page);
        Bitmap shown = ShadowShownSurfaceView.shown(page);
        Rect left = corner(shown, red, -1, -1);
        Rect right = corner(shown, red, 1, -1);
        assertTrue(left.height() > 10);
        assertEquals(left.top + " " + left.bottom, right.top + " " + right.bottom);
    }

    /** Picks this picture of the test files in the gallery that the Insert menu's Picture row opened. */
    private static void pick(Writer writer, String picture) throws Exception {
        StartProgram.tap(writer.getString(R.string.documentmanager_pick_photo));
        ShadowActivity.IntentForResult asked = shadowOf(writer).getNextStartedActivityForResult();
        shadowOf(writer).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(input(picture))));
    }

    /** Taps the centre of the red picture drawn on the page, and gives the box it was drawn in. */
    private static Rect select(TextEditor page) throws Exception {
        Rect red = redBox(ShadowShownSurfaceView.shown(page));
        tap(page, red.centerX(), red.centerY());
        return red;
    }

    /**
     * The handle drawn in the selection's colour at a corner of a picture drawn in this box: right of its centre for
     * side x 1, left for -1; below it for side y 1, above for -1.
     */
    private static Rect corner(Bitmap shown, Rect picture, int sideX, int sideY) {
        Rect corner = new Rect();
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                if ((x - picture.centerX()) * sideX >= 10 && (y - picture.centerY()) * sideY >= 10 && shown.getPixel(x, y) == 0xffe3c5a0) {
                    corner.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return corner;
    }

    /** A finger's slow drag across the view from one point to another, as touch events through its window. */
    private static void drag(View view, float x, float y, float toX, float toY) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        StartProgram.frames(300);
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 300 + 50 * i, MotionEvent.ACTION_MOVE,
                    at[0] + x + (toX - x) * i / 10, at[1] + y + (toY - y) * i / 10, 0));
            StartProgram.frames(50);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, at[0] + toX, at[1] + toY, 0));
        settle();
    }

    /**
     * The picture inserted into report.docx, saved as .doc and as .docx, is drawn on the page of each file
     * opened again; the .doc's drawing records have the headers that other programs need to show it (containers of
     * version 0xF, the drawing group record first, the PNG's store entry of version 2 and instance 6), the .docx's
     * theme part a colour scheme.
     */
    @Test
    public void aPictureInsertedIsDrawnInTheDocSavedAndOpenedAgain() throws Exception {
        Writer writer = insert(R.string.writer_picture);
        pick(writer, "red.png");
        settleUntil(() -> redPixels(writer) > 100);
        File doc = saveAs(writer, "picture", "doc");
        File docx = saveAs(writer, "picture", "docx");
        // the drawing group's containers, its first record (0xF006) and the picture's store entry as the format gives
        WordDocumentFile file;
        try (FileInputStream in = new FileInputStream(doc)) {
            file = new WordDocumentFile(in, doc.getParent());
            assertTrue(file.load(1));
        }
        ShapeContainer group = (ShapeContainer) file.getDrawingObjects().getRecord(ShapeContainer.DGG_CONTAINER);
        assertEquals(0xF, group.getVersion());
        assertEquals(VertexRecord.RECORD_ID, group.getChild(0).getRecordId());
        BlipRecord entry = group.<ShapeContainer>getChild(ShapeContainer.BSTORE_CONTAINER).getChild(0);
        assertEquals(0x62, entry.getOptions());
        assertTrue(part(docx, "word/theme/theme1.xml").contains("<a:clrScheme"));
        for (File saved : new File[] {doc, docx}) {
            Writer again = open(saved);
            settleUntil(() -> redPixels(again) > 100);
            assertTrue(redPixels(again) > 100);
        }
    }

    /**
     * A web link put on report.docx's "Closing" (its last line, double tapped) and saved as .doc is drawn with
     * its word on the page of the file opened again.
     */
    @Test
    @Config(shadows = ShadowDrawnText.class)
    public void aLinkSavedAsDocIsDrawnWithItsWordsWhenOpenedAgain() throws Exception {
        Writer writer = open(input("report.docx"));
        linkClosing(writer);
        File saved = saveAs(writer, "link", "doc");
        int mark = ShadowDrawnText.mark();
        open(saved);
        settleUntil(() -> ShadowDrawnText.since(mark).contains("Closingline."));
        assertTrue(ShadowDrawnText.since(mark), ShadowDrawnText.since(mark).contains("Closingline."));
    }

    /**
     * A web link put on report.docx's "Closing" and saved as .docx, and the HYPERLINK field of
     * field.docx (made by python-docx as Word writes one: begin, code, separate, words, end), each opened from the
     * Folders tab, show their address when tapped; field.docx saved again as .doc and as .docx keeps it.
     */
    @Test
    public void linksOfDocxFieldsOpenedFromTheFoldersShowTheirAddressWhenTapped() throws Exception {
        Writer writer = open(input("report.docx"));
        linkClosing(writer);
        File saved = saveAs(writer, "link", "docx");
        assertEquals("http://example.com", address((Writer) StartProgram.openFromFolders(saved)));
        Writer field = (Writer) StartProgram.openFromFolders(input("field.docx"));
        assertEquals("http://example.com/field", address(field));
        // saved under a new name: Save as under field.docx's own leaves that file as it was
        for (String format : new String[] {"doc", "docx"}) {
            assertEquals(format, "http://example.com/field", address(open(saveAs(field, "again", format))));
        }
    }

    /** Double taps report.docx's "Closing" (its last line) and puts a link to example.com on it through Insert. */
    private static void linkClosing(Writer writer) throws Exception {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        // the last inked row is the foot of "Closing line.", the first column inked in the line its C
        int bottom = page.getHeight() - 1;
        while (inked(page, 0, bottom, page.getWidth(), 1) == 0) {
            bottom--;
        }
        int left = 0;
        while (inked(page, left, bottom - 8, 1, 9) == 0) {
            left++;
        }
        WriterEditTest.doubleTap(writer.getTextEditor(), left + 8, bottom - 4);
        press(writer, R.id.writer_edittoolbar_insertBtn);
        StartProgram.tap(writer.getString(R.string.public_hyperlink));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Closing", ((TextView) dialog.findViewById(R.id.hyperlink_diplay)).getText().toString());
        ((TextView) dialog.findViewById(R.id.hyperlink_address)).setText("example.com");
        tap(dialog.findViewById(R.id.hyperlink_ok));
    }

    /** Taps the first link drawn on the page (its first blue pixel) and gives the address that shows, or null when none shows. */
    private static String address(Writer writer) throws Exception {
        settleUntil(writer::isLoaded);
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int at = 0;
        for (int c = page.getPixel(0, 0); Color.blue(c) - Color.red(c) < 40; c = page.getPixel(at % page.getWidth(), at / page.getWidth())) {
            at++;
        }
        // the pop-up of a link tapped in a window before stays in its window, so only a new one counts
        View before = shown(R.id.hyperlink_text);
        tap(writer.getTextEditor(), at % page.getWidth() + 4, at / page.getWidth() + 2);
        TextView address = (TextView) shown(R.id.hyperlink_text);
        return address != null && address != before && address.isShown() ? address.getText().toString() : null;
    }

    /** The dark pixels of the page in the w by h box at x, y. */
    private static int inked(Bitmap page, int x, int y, int w, int h) {
        int ink = 0;
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                int c = page.getPixel(i, j);
                ink += Color.red(c) + Color.green(c) + Color.blue(c) < 600 ? 1 : 0;
            }
        }
        return ink;
    }

    @Test
    public void tappedLinkShowsItsAddressWhichOpensIt() throws Exception {
        Writer writer = open(input("links.docx"));
        tap(writer.getTextEditor(), 40, 40);
        // the finger on the first link that the page shows, drawn blue
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int at = 0;
        for (int c = page.getPixel(0, 0); Color.blue(c) - Color.red(c) < 40; c = page.getPixel(at % page.getWidth(), at / page.getWidth())) {
            at++;
        }
        tap(writer.getTextEditor(), at % page.getWidth() + 4, at / page.getWidth() + 2);
        TextView address = (TextView) shown(R.id.hyperlink_text);
        assertEquals("http://example.com/", address.getText().toString());
        tap(address);
        Intent chooser = shadowOf(writer).getNextStartedActivity();
        assertEquals(Uri.parse("http://example.com/"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    /** Pixels of this colour on the page as the editor's surface shows it. */
    private static int pixels(Writer writer, int colour) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int count = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                count += page.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    /** Red pixels on the page as the editor's surface shows it (none while the page waits for layout). */
    private static int redPixels(Writer writer) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int red = 0;
        for (int y = 0; page != null && y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                red += Color.red(c) - Color.green(c) > 80 && Color.red(c) - Color.blue(c) > 80 ? 1 : 0;
            }
        }
        return red;
    }

    /** The box of the red pixels on the page as the editor's surface shows it. */
    private static Rect redBox(Bitmap page) {
        return redBox(page, new Rect(0, 0, page.getWidth(), page.getHeight()));
    }

    /** The box of the red pixels within this part of the page as the editor's surface shows it. */
    private static Rect redBox(Bitmap page, Rect part) {
        Rect box = new Rect();
        for (int y = part.top; y < part.bottom; y++) {
            for (int x = part.left; x < part.right; x++) {
                int c = page.getPixel(x, y);
                if (Color.red(c) - Color.green(c) > 80 && Color.red(c) - Color.blue(c) > 80) {
                    box.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return box;
    }

    /**
     * In the Chinese UI's date and time dialog a format of the English list's end (its 17th), then the Chinese
     * language (13 formats): OK puts the date field on the page, saved as .txt, rather than ending the writer.
     */
    @Test
    @Config(qualifiers = "zh-rCN-sw800dp-w800dp-h1280dp-mdpi")
    public void dateFormatPickedBeforeALanguageChangeInsertsTheDate() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 120, 120);
        // the tablet's writer opens with its edit toolbar folded away
        tap(writer.findViewById(R.id.writer_maintoolbar_showToolbarBtn));
        tap(writer.findViewById(R.id.writer_maintoolbar_edit_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_insertBtn));
        StartProgram.tap(writer.getString(R.string.writer_domain));
        StartProgram.tap(writer.getString(R.string.writer_domain_datetime));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog.findViewById(R.id.writer_domain_language_content));
        StartProgram.tap(writer.getString(R.string.writer_domain_datetime_lanuage_selector_en));
        tap(dialog.findViewById(R.id.writer_domain_format_content));
        ListView formats = StartProgram.find(StartProgram.popup(), ListView.class);
        assertEquals(17, formats.getAdapter().getCount());
        tap(formats.getChildAt(16));
        tap(dialog.findViewById(R.id.writer_domain_language_content));
        StartProgram.tap(writer.getString(R.string.writer_domain_datetime_lanuage_selector_cn));
        tap(button(dialog, writer.getString(R.string.public_ok)));
        String text = new String(Files.readAllBytes(saveAs(writer, "date", "txt").toPath()), "UTF-8");
        assertTrue(text, Pattern.compile("\\d{5}\\.\\d+").matcher(text).find());
    }

    /** The picture inserted from the gallery, double-tapped where it is drawn, opens its preview, which shows it. */
    @Test
    public void aDoubleTappedPictureOpensItsPreview() throws Exception {
        Writer writer = insert(R.string.writer_picture);
        pick(writer, "red.png");
        settleUntil(() -> redPixels(writer) > 100);
        Rect red = redBox(ShadowShownSurfaceView.shown(writer.getTextEditor()));
        WriterEditTest.doubleTap(writer.getTextEditor(), red.centerX(), red.centerY());
        View preview = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        settle();
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        Rect box = redBox(shown);
        assertTrue(box.toShortString(), box.width() > red.width());
    }
}
