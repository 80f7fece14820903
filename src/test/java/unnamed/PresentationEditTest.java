package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Editing a deck as a user does it: the toolbar aligns the title right, turns it right to left, spaces, anchors and turns the body, a picture picked from the gallery through
 * Insert lands on the slide and in the saved deck, and two fingers spread on the slide zoom into it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationEditTest {

    /** The window as drawn, with the editing layers over the slide. */
    private static Bitmap screen(Presentation presentation) {
        View window = presentation.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        return drawn;
    }

    /** The leftmost dark pixel in these rows of the window as drawn, or the window's width if none. */
    private static int inkFrom(Presentation presentation, int top, int bottom) {
        Bitmap drawn = screen(presentation);
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = top; y < bottom; y++) {
                int c = drawn.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 300) {
                    return x;
                }
            }
        }
        return drawn.getWidth();
    }

    /** The box of the dark pixels in these rows of the window as drawn. */
    static Rect inkIn(Presentation presentation, int top, int bottom) {
        Bitmap drawn = screen(presentation);
        Rect box = new Rect();
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 300) {
                    box.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return box;
    }

    /** The boxes of the dark pixels in these rows of the window as drawn, one for each run of inked pixel columns, from the left. */
    private static List<Rect> columns(Presentation presentation, int top, int bottom) {
        Bitmap drawn = screen(presentation);
        List<Rect> columns = new ArrayList<>();
        Rect column = new Rect();
        for (int x = 0; x < drawn.getWidth(); x++) {
            Rect line = new Rect();
            for (int y = top; y < bottom; y++) {
                int c = drawn.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 300) {
                    line.union(new Rect(x, y, x + 1, y + 1));
                }
            }
            if (line.isEmpty() && !column.isEmpty()) {
                columns.add(column);
                column = new Rect();
            }
            column.union(line);
        }
        return columns;
    }

    /** Taps the cell of the grid that the toolbar button opened. */
    private static void pick(int grid, int cell) throws InterruptedException {
        View picker = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        GridView cells = (GridView) picker.findViewById(grid);
        assertTrue(cells.getChildAt(cell).isShown());
        StartProgram.tap(cells.getChildAt(cell));
        StartProgram.settle();
    }

    /** Red pixels in the window as drawn. */
    private static int red(Presentation presentation) {
        Bitmap drawn = screen(presentation);
        int count = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                count += Color.red(c) - Color.green(c) > 80 && Color.red(c) - Color.blue(c) > 80 ? 1 : 0;
            }
        }
        return count;
    }

    /** A part of the deck saved last, parsed. */
    private static Document part(Presentation presentation, String name) throws Exception {
        try (ZipFile saved = new ZipFile(presentation.getFilePath())) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(saved.getInputStream(saved.getEntry(name)));
        }
    }

    @Test
    public void alignsTheTitleRight() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        int top = title.top;
        assertTrue("title from " + inkFrom(presentation, top, top + 12), inkFrom(presentation, top, top + 12) < 60);
        PresentationOpenTest.tapAt(presentation, title.left + 2, title.top + 6, 2);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_align_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_alignRightBtn);
        StartProgram.settleUntil(() -> inkFrom(presentation, top, top + 12) > 180);
        assertTrue("title from " + inkFrom(presentation, top, top + 12), inkFrom(presentation, top, top + 12) > 180);

        String slide = PresentationOpenTest.saveAs(presentation, "aligned");
        NodeList paragraphs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(slide.getBytes("UTF-8"))).getElementsByTagName("a:p");
        StringBuilder aligns = new StringBuilder();
        for (int i = 0; i < paragraphs.getLength(); i++) {
            NodeList properties = ((Element) paragraphs.item(i)).getElementsByTagName("a:pPr");
            aligns.append(properties.getLength() == 0 ? "" : ((Element) properties.item(0)).getAttribute("algn")).append('|');
        }
        // the title, then the two bullets, which keep their alignment
        assertEquals("r|||", aligns.toString());
    }

    /**
     * A title typed until it wraps draws its second line below its first, at the box's left, and at its right once the
     * paragraph runs right to left (the rest of the text was drawn as a blob over the first line, or the layout never ended).
     */
    @Test
    public void wrapsTheTitle() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        Rect first = inkIn(presentation, title.top, title.top + 30);
        int top = first.bottom + 1;
        int bottom = first.bottom + first.height() + 4;
        PresentationOpenTest.caretAt(presentation, title.left + 2, title.top + 6);
        presentation.getWindow().getDecorView().findFocus().onCreateInputConnection(new EditorInfo())
                .commitText("One two three four five six seven eight nine ", 1);
        StartProgram.settleUntil(() -> !inkIn(presentation, top, bottom).isEmpty());
        Rect second = inkIn(presentation, top, bottom);
        assertTrue(first + " then " + second, second.top > first.bottom && Math.abs(second.left - first.left) < 4);

        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_align_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_RtlDirBtn);
        StartProgram.settleUntil(() -> inkIn(presentation, top, bottom).left > 150);
        Rect mirrored = inkIn(presentation, top, bottom);
        assertTrue(second + " then " + mirrored, mirrored.left > 150 && mirrored.top > first.bottom);
    }

    /**
     * "Five fifteen office" typed into the title is drawn with each letter apart, as many inked columns as letters in
     * "five" and in "office" (the i of each fi or ffi was drawn at no width, over the next letter or under the f).
     */
    @Test
    public void drawsEachLetterOfATypedTitleApart() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        PresentationOpenTest.caretAt(presentation, title.left + 2, title.top + 6);
        presentation.getWindow().getDecorView().findFocus().onCreateInputConnection(new EditorInfo())
                .commitText("five fifteen office ", 1);
        StartProgram.settle();
        Rect line = inkIn(presentation, title.top, title.top + 30);
        // the letters of each word, split where a space leaves 4 columns blank
        List<Integer> words = new ArrayList<>();
        Rect last = null;
        for (Rect letter : columns(presentation, line.top, line.bottom)) {
            if (last == null || letter.left - last.right >= 4) {
                words.add(0);
            }
            words.set(words.size() - 1, words.get(words.size() - 1) + 1);
            last = letter;
        }
        assertTrue("letters of each word " + words, words.size() > 3 && words.get(0) == 4 && words.get(2) == 6);
    }

    /**
     * The right-to-left button: the toolbar shows right to left on and left to right off (it showed whether the text
     * was bold), the title is drawn at the right, and the saved paragraph is rtl with its alignment mirrored.
     */
    @Test
    public void turnsTheTitleRightToLeft() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        int top = title.top;
        PresentationOpenTest.tapAt(presentation, title.left + 2, title.top + 6, 2);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_align_group_btn);
        View ltr = presentation.findViewById(R.id.ppt_edittoolbar_LtrDir_img);
        View rtl = presentation.findViewById(R.id.ppt_edittoolbar_RtlDir_img);
        assertTrue(ltr.isSelected() && !rtl.isSelected());
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_RtlDirBtn);
        StartProgram.settleUntil(() -> rtl.isSelected());
        assertTrue("the toolbar still shows left to right", !ltr.isSelected() && rtl.isSelected());
        StartProgram.settleUntil(() -> inkFrom(presentation, top, top + 12) > 180);
        assertTrue("title from " + inkFrom(presentation, top, top + 12), inkFrom(presentation, top, top + 12) > 180);

        String slide = PresentationOpenTest.saveAs(presentation, "rtl");
        Element paragraph = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(slide.getBytes("UTF-8"))).getElementsByTagName("a:pPr").item(0);
        assertTrue(paragraph.getAttribute("rtl").matches("true|1"));
        assertEquals("r", paragraph.getAttribute("algn"));
    }

    /**
     * The align group's line spacing, vertical anchor and text flow menus: the second bullet gets double spacing, its
     * box's text goes to the bottom and then runs down the box, on the drawn slide and in the saved slide.
     */
    @Test
    public void spacesAnchorsAndTurnsTheBody() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect text = PresentationOpenTest.text(presentation);
        // the body, below the title's line, above the slide's lower edge
        int top = text.top + 30;
        int bottom = text.bottom + 60;
        Rect body = inkIn(presentation, top, bottom);
        PresentationOpenTest.caretAt(presentation, body.left + 20, body.bottom - 4);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_align_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_rowSpacingBtn);
        StartProgram.tap("2.0");
        StartProgram.settleUntil(() -> inkIn(presentation, top, bottom).height() > body.height() + 10);
        Rect spaced = inkIn(presentation, top, bottom);
        assertTrue(body + " then " + spaced, spaced.top == body.top && spaced.height() > body.height() + 10);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_anchor);
        pick(R.id.ppt_anchor_dialog_gridview, 2);
        StartProgram.settleUntil(() -> inkIn(presentation, top, bottom).top > spaced.top + 10);
        Rect low = inkIn(presentation, top, bottom);
        assertTrue(spaced + " then " + low, low.top > spaced.top + 10 && low.height() == spaced.height());
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_textFlowBtn);
        pick(R.id.ppt_textflows_grid, 1);
        // from the box's top down to its bottom, each paragraph wrapped into columns
        StartProgram.settleUntil(() -> inkIn(presentation, top, bottom).top < low.top - 10);
        Rect turned = inkIn(presentation, top, bottom);
        assertTrue(low + " then " + turned, turned.top < low.top - 10 && turned.height() > low.height() + 10);
        // the second bullet breaks at its space as the first: its "bullet" column as long as the first's (not "bullet t", then "wo")
        List<Rect> columns = columns(presentation, top, bottom);
        assertTrue(columns.toString(), columns.size() == 4 && columns.get(1).height() == columns.get(3).height());

        String slide = PresentationOpenTest.saveAs(presentation, "body");
        Element box = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(slide.getBytes("UTF-8"))).getElementsByTagName("p:txBody").item(1);
        Element properties = (Element) box.getElementsByTagName("a:bodyPr").item(0);
        assertEquals("b eaVert", properties.getAttribute("anchor") + " " + properties.getAttribute("vert"));
        NodeList paragraphs = box.getElementsByTagName("a:p");
        assertEquals(0, ((Element) paragraphs.item(0)).getElementsByTagName("a:lnSpc").getLength());
        assertEquals("200000", ((Element) ((Element) paragraphs.item(1)).getElementsByTagName("a:spcPct").item(0)).getAttribute("val"));
    }

    /** Insert, then the insert menu's picture, the gallery's red.png picked; the picture. */
    private static File insertPicture(Presentation presentation) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "red.png");
        Files.copy(PresentationEditTest.class.getResourceAsStream("/writer/red.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_insertBtn);
        View menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        // picture, text box, shape, with separators between them
        StartProgram.tap(((ViewGroup) menu.findViewById(R.id.writer_list)).getChildAt(0).findViewById(R.id.writer_item_layout));
        StartProgram.settle();
        PresentationOpenTest.dialogWith(R.id.ppt_insetpic_list);
        StartProgram.tap(presentation.getString(R.string.documentmanager_pick_photo));
        ShadowActivity.IntentForResult asked = shadowOf(presentation).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) asked.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(presentation).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    /**
     * A picture picked from the gallery is drawn, saved with an image content type and drawn when the saved
     * deck is opened again (its part's content type was "media", and the reopened slide had none).
     */
    @Test
    public void insertsAPicturePickedFromTheGallery() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        assertEquals(0, red(presentation));
        File picture = insertPicture(presentation);
        StartProgram.settleUntil(() -> red(presentation) > 200);
        assertTrue(red(presentation) + " red pixels", red(presentation) > 200);

        PresentationOpenTest.saveAs(presentation, "picture");
        NodeList blips = part(presentation, "ppt/slides/slide1.xml").getElementsByTagName("a:blip");
        assertEquals(1, blips.getLength());
        String id = ((Element) blips.item(0)).getAttribute("r:embed");
        NodeList relations = part(presentation, "ppt/slides/_rels/slide1.xml.rels").getElementsByTagName("Relationship");
        String target = null;
        for (int i = 0; i < relations.getLength(); i++) {
            if (((Element) relations.item(i)).getAttribute("Id").equals(id)) {
                target = ((Element) relations.item(i)).getAttribute("Target");
            }
        }
        assertTrue(id + " -> " + target, target != null && target.startsWith("../media/"));
        try (ZipFile saved = new ZipFile(presentation.getFilePath())) {
            byte[] media = saved.getInputStream(saved.getEntry("ppt/" + target.substring(3))).readAllBytes();
            assertArrayEquals(Files.readAllBytes(picture.toPath()), media);
            String types = new String(saved.getInputStream(saved.getEntry("[Content_Types].xml")).readAllBytes(), "UTF-8");
            assertTrue(types, types.contains("PartName=\"/ppt/" + target.substring(3) + "\" ContentType=\"image/png\""));
        }
        Presentation again = (Presentation) StartProgram.open(new File(presentation.getFilePath()));
        StartProgram.settleUntil(() -> red(again) > 200);
        assertTrue(red(again) + " red pixels", red(again) > 200);
    }

    /**
     * A slide added with New slide takes a picture picked from the gallery and a text box from the insert menu:
     * both are drawn, and saved in its part. Alpha is typed into and left for slides 2 to 4, so that it waits, changed,
     * in the memory pool; New slide on slide 4, then Save as reads Alpha back in (the new slide stood twice in the swap
     * manager's queue of unused slides, so that read took it out of memory while shown: neither was added or saved).
     */
    @Test
    public void insertsAPictureAndATextBoxOnANewSlide() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/five-slides.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        PresentationOpenTest.caretAt(presentation, title.left + 2, title.top + 6);
        presentation.getWindow().getDecorView().findFocus().onCreateInputConnection(new EditorInfo()).commitText("Hi ", 1);
        StartProgram.settle();
        for (int slide = 1; slide <= 3; slide++) {
            Rect thumbnail = PresentationSlidesTest.inView(presentation, slide);
            PresentationOpenTest.tapAt(presentation, thumbnail.centerX(), thumbnail.centerY(), 1);
            PresentationOpenTest.waitForSlide(presentation, slide);
        }
        PresentationSlidesTest.slideMenu(presentation, 10011, true);
        PresentationOpenTest.waitForSlide(presentation, 4);
        PresentationOpenTest.saveAs(presentation, "added");
        insertPicture(presentation);
        StartProgram.settleUntil(() -> red(presentation) > 200);
        assertTrue(red(presentation) + " red pixels", red(presentation) > 200);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_insertBtn);
        View menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        StartProgram.tap(((ViewGroup) menu.findViewById(R.id.writer_list)).getChildAt(2).findViewById(R.id.writer_item_layout));
        StartProgram.settle();
        assertTrue("no text box drawn", !PresentationShapeTest.blue(presentation).isEmpty());

        PresentationOpenTest.saveAs(presentation, "filled");
        String slides = "";
        try (ZipFile saved = new ZipFile(presentation.getFilePath())) {
            for (java.util.zip.ZipEntry entry : java.util.Collections.list(saved.entries())) {
                slides += entry.getName().matches("ppt/slides/slide\\d+\\.xml") ? new String(saved.getInputStream(entry).readAllBytes(), "UTF-8") : "";
            }
        }
        assertTrue("the saved slides hold no picture and text box", slides.matches("(?s).*<a:blip .*name=\"TextBox\".*"));
    }

    /**
     * A picture picked on a slide read back from the memory pool is drawn. Alpha is typed into and left for slides
     * 2 to 4 (so it waits, changed, in the pool), shown again, left for slide 3 and shown once more; Save as then reads
     * slide 2 in (Alpha, held by the editor, stood in the swap manager's queue of unused slides since it was read back,
     * before slide 3, so that read took it out of memory while shown: the picture was not added).
     */
    @Test
    public void insertsAPictureOnASlideReadBackFromThePool() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/five-slides.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        PresentationOpenTest.caretAt(presentation, title.left + 2, title.top + 6);
        presentation.getWindow().getDecorView().findFocus().onCreateInputConnection(new EditorInfo()).commitText("Hi ", 1);
        StartProgram.settle();
        View list = presentation.findViewById(R.id.custom_horizontal_listview);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        for (int slide : new int[] {1, 2, 3, 0, 2, 0}) {
            for (int swipe = 0; slide == 0 && swipe < 2; swipe++) {
                PresentationOpenTest.swipe(presentation, at[0] + 10, at[1] + list.getHeight() / 2, at[0] + list.getWidth() - 10, at[1] + list.getHeight() / 2);
            }
            Rect thumbnail = PresentationSlidesTest.inView(presentation, slide);
            PresentationOpenTest.tapAt(presentation, thumbnail.centerX(), thumbnail.centerY(), 1);
            PresentationOpenTest.waitForSlide(presentation, slide);
        }
        PresentationOpenTest.saveAs(presentation, "back");
        insertPicture(presentation);
        StartProgram.settleUntil(() -> red(presentation) > 200);
        assertTrue(red(presentation) + " red pixels", red(presentation) > 200);
    }

    /** Fingers at these points (x, y for each), as the screen hands them in. */
    static void fingers(Presentation presentation, int action, long down, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        presentation.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }

    @Test
    public void zoomsWithTwoFingers() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        int before = PresentationOpenTest.text(presentation).height();
        long down = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(presentation, MotionEvent.ACTION_DOWN, down, 160, 250);
        fingers(presentation, MotionEvent.ACTION_POINTER_DOWN | second, down, 160, 250, 200, 250);
        for (int i = 1; i <= 8; i++) {
            fingers(presentation, MotionEvent.ACTION_MOVE, down, 160 - 10 * i, 250, 200 + 10 * i, 250);
        }
        fingers(presentation, MotionEvent.ACTION_POINTER_UP | second, down, 80, 250, 280, 250);
        fingers(presentation, MotionEvent.ACTION_UP, down, 80, 250);
        StartProgram.settle();
        int after = PresentationOpenTest.text(presentation).height();
        assertTrue("text " + before + " px high, then " + after, after > before * 4 / 3);
    }
}
