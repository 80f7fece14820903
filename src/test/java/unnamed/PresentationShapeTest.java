package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The toolbar's insert menu opens the shape picker, whose rectangle is drawn on the slide, and inserts a text box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationShapeTest {

    /** Pixels of the slide view as drawn that are neither white nor the slide's own black text. */
    private static int colored(Presentation presentation) throws InterruptedException {
        PresentationOpenTest.text(presentation);
        Bitmap drawn = PresentationFormatTest.drawn(presentation.findViewById(R.id.presentation_view));
        int count = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = drawn.getWidth() / 8; x < drawn.getWidth() * 7 / 8; x++) {
                int c = drawn.getPixel(x, y);
                int max = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
                count += max - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) > 60 ? 1 : 0;
            }
        }
        return count;
    }

    /** The box of the slide view's pixels in the inserted text box's blue (4f81bd), in window coordinates. */
    static Rect blue(Presentation presentation) throws InterruptedException {
        PresentationOpenTest.text(presentation);
        Bitmap drawn = PresentationFormatTest.drawn(presentation.findViewById(R.id.presentation_view));
        Rect box = new Rect();
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                if (Math.abs(Color.red(c) - 0x4f) + Math.abs(Color.green(c) - 0x81) + Math.abs(Color.blue(c) - 0xbd) < 30) {
                    box.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return box;
    }

    /** A text box inserted from the toolbar's insert menu is stretched down by the handle on its bottom edge, then dragged by its body; a tap on a handle leaves it. */
    @Test
    public void insertsStretchesAndMovesATextBox() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_insertBtn);
        View menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        StartProgram.tap(((ViewGroup) menu.findViewById(R.id.writer_list)).getChildAt(2).findViewById(R.id.writer_item_layout));
        StartProgram.settle();
        Rect box = blue(presentation);
        assertTrue("no text box drawn", !box.isEmpty());
        PresentationOpenTest.swipe(presentation, box.centerX(), box.bottom, box.centerX(), box.bottom + 40);
        Rect stretched = blue(presentation);
        assertTrue(box + " then " + stretched, stretched.top == box.top && stretched.bottom > box.bottom + 20);
        PresentationOpenTest.swipe(presentation, stretched.centerX(), stretched.centerY(), stretched.centerX() - 30, stretched.centerY() + 20);
        Rect moved = blue(presentation);
        // the same box 30 px to the left and 20 px down, give or take the pixel the slide's units round off
        assertTrue(stretched + " then " + moved, Math.abs(moved.left - stretched.left + 30) <= 1 && Math.abs(moved.top - stretched.top - 20) <= 1
                && Math.abs(moved.width() - stretched.width()) <= 1 && Math.abs(moved.height() - stretched.height()) <= 1);
        // a tap on the handle of its top edge leaves it where it is
        PresentationOpenTest.tapAt(presentation, moved.centerX(), moved.top, 1);
        assertTrue(moved.equals(blue(presentation)));
        // the handle on its top-left corner stretches it up and left, in the saved file as drawn (it was saved as a move)
        int[] before = bounds(PresentationOpenTest.saveAs(presentation, "before"));
        PresentationOpenTest.swipe(presentation, moved.left, moved.top, moved.left - 30, moved.top - 20);
        Rect grown = blue(presentation);
        assertTrue(moved + " then " + grown, grown.left < moved.left - 20 && grown.top < moved.top - 10 && grown.right == moved.right && grown.bottom == moved.bottom);
        int[] after = bounds(PresentationOpenTest.saveAs(presentation, "after"));
        assertTrue(Arrays.toString(before) + " then " + Arrays.toString(after), after[0] < before[0] && after[1] < before[1]
                && Math.abs(after[0] + after[2] - before[0] - before[2]) <= before[2] / 100 && Math.abs(after[1] + after[3] - before[1] - before[3]) <= before[3] / 100);
    }

    /** Each corner handle of an inserted text box, dragged outward, grows it there and keeps the opposite corner where it was in the saved slide. */
    @Test
    public void cornerHandlesKeepTheOppositeCorner() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_insertBtn);
        View menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        StartProgram.tap(((ViewGroup) menu.findViewById(R.id.writer_list)).getChildAt(2).findViewById(R.id.writer_item_layout));
        StartProgram.settle();
        int[] before = bounds(PresentationOpenTest.saveAs(presentation, "corner"));
        // top right, bottom left, bottom right, top left: x and y of the corner (0 left or top, 1 right or bottom)
        int[][] corners = {{1, 0}, {0, 1}, {1, 1}, {0, 0}};
        for (int[] corner : corners) {
            Rect box = blue(presentation);
            int x = corner[0] == 0 ? box.left : box.right;
            int y = corner[1] == 0 ? box.top : box.bottom;
            PresentationOpenTest.swipe(presentation, x, y, x + (corner[0] == 0 ? -30 : 30), y + (corner[1] == 0 ? -20 : 20));
            int[] after = bounds(PresentationOpenTest.saveAs(presentation, "corner" + corner[0] + corner[1]));
            // the edges of the saved box: left, top, right, bottom
            int[] was = {before[0], before[1], before[0] + before[2], before[1] + before[3]};
            int[] is = {after[0], after[1], after[0] + after[2], after[1] + after[3]};
            String edges = Arrays.toString(corner) + ": " + Arrays.toString(was) + " then " + Arrays.toString(is);
            for (int edge = 0; edge < 4; edge++) {
                boolean dragged = edge % 2 == 0 ? corner[0] == edge / 2 : corner[1] == edge / 2;
                int grown = edge < 2 ? was[edge] - is[edge] : is[edge] - was[edge];
                assertTrue(edges, dragged ? grown > before[2 + edge % 2] / 20 : Math.abs(grown) <= before[2 + edge % 2] / 100);
            }
            before = after;
        }
    }

    /**
     * A shape that LibreOffice saved, moved by a finger, leaves the shapes after it on the slide: the green ellipse dragged
     * left and up, the orange arrow drawn after it is still there (it vanished until the file was opened again: the move
     * put the ellipse's old frame at the end of the slide's list, and the arrow fell out of it).
     */
    @Test
    public void movesAShapeAndKeepsTheNextOne() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/arrow.pptx");
        Rect arrow = PresentationOpenTest.painted(presentation, Color.rgb(0xff, 0xa0, 0x00));
        Rect ellipse = PresentationOpenTest.painted(presentation, Color.rgb(0x00, 0xc0, 0x00));
        PresentationOpenTest.tapAt(presentation, ellipse.centerX(), ellipse.centerY(), 1);
        PresentationOpenTest.swipe(presentation, ellipse.centerX(), ellipse.centerY(), ellipse.centerX() - 30, ellipse.centerY() + 10);
        Rect moved = PresentationOpenTest.painted(presentation, Color.rgb(0x00, 0xc0, 0x00));
        assertTrue(ellipse + " then " + moved, Math.abs(moved.left - ellipse.left + 30) <= 1);
        assertTrue("the arrow was " + arrow, arrow.equals(PresentationOpenTest.painted(presentation, Color.rgb(0xff, 0xa0, 0x00))));
    }

    /** The a:off x and y and a:ext cx and cy of the last shape of a saved slide. */
    private static int[] bounds(String slide) throws Exception {
        org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(slide.getBytes("UTF-8")));
        NodeList offsets = xml.getElementsByTagName("a:off");
        NodeList extents = xml.getElementsByTagName("a:ext");
        Element off = (Element) offsets.item(offsets.getLength() - 1);
        Element ext = (Element) extents.item(extents.getLength() - 1);
        return new int[] {Integer.parseInt(off.getAttribute("x")), Integer.parseInt(off.getAttribute("y")),
            Integer.parseInt(ext.getAttribute("cx")), Integer.parseInt(ext.getAttribute("cy"))};
    }

    /** Quick style on the tapped title: a style of the panel's Shape page, saved, gives the title's shape its fill, outline and text colours. */
    @Test
    public void quickStyleStylesTheSelectedShape() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        PresentationOpenTest.tapAt(presentation, title.left + 2, title.top + 6, 1);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_view_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_quickStyle);
        View panel = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        GridView styles = (GridView) panel.findViewById(R.id.preset_grid);
        // the Fill tab shows its colours in place of the styles, and the Shape tab brings them back
        StartProgram.tap(panel.findViewById(R.id.fill_tab_text));
        assertTrue(panel.findViewById(R.id.swatch_grid).isShown() && !styles.isShown());
        StartProgram.tap(panel.findViewById(R.id.shape_tab_text));
        assertTrue(!panel.findViewById(R.id.swatch_grid).isShown());
        StartProgram.settle();
        assertTrue("the styles are not shown", styles.isShown() && styles.getChildCount() > 4);
        // the fifth style: a blue fill (3777be) in a darker outline (315b8b), white text
        StartProgram.tap(styles.getChildAt(4));
        StartProgram.settle();
        // the Line tab's outline button drops its dash styles under the toolbar's button: dashes
        StartProgram.tap(panel.findViewById(R.id.outline_tab_text));
        StartProgram.tap(panel.findViewById(R.id.outline_btn));
        StartProgram.tap(((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView()
                .findViewById(R.id.outline_btn_4));
        StartProgram.settle();
        String slide = PresentationOpenTest.saveAs(presentation, "styled");
        String shape = slide.substring(slide.indexOf("<p:sp>"), slide.indexOf("</p:sp>"));
        assertTrue(shape, shape.matches("(?s).*</a:prstGeom><a:solidFill><a:srgbClr val=\"3777be\" ></a:srgbClr></a:solidFill>"
                + "<a:ln w=\"25400\" ><a:solidFill><a:srgbClr val=\"315b8b\" ></a:srgbClr></a:solidFill><a:prstDash val=\"dash\" >.*"));
        assertTrue(shape, shape.matches("(?s).*<a:solidFill><a:srgbClr val=\"ffffff\" ></a:srgbClr></a:solidFill><a:latin [^>]*></a:latin></a:rPr><a:t>Alpha Slide</a:t>.*"));
    }

    /**
     * A right arrow that LibreOffice saved with its adjust values is drawn as an arrow, its shaft at the left half as high
     * as the head (the adjust values overwrote the outline's formulas, and it came out a triangle as high as its box).
     */
    @Test
    public void drawsAnArrowWithItsShaft() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/arrow.pptx");
        Rect arrow = PresentationOpenTest.painted(presentation, Color.rgb(0xff, 0xa0, 0x00));
        Bitmap drawn = PresentationFormatTest.drawn(presentation.findViewById(R.id.presentation_view));
        // the orange rows a tenth of the way in from its left end
        int rows = 0;
        for (int y = arrow.top; y < arrow.bottom; y++) {
            rows += drawn.getPixel(arrow.left + arrow.width() / 10, y) == Color.rgb(0xff, 0xa0, 0x00) ? 1 : 0;
        }
        assertTrue("the arrow is " + arrow + ", its shaft " + rows + " px high", arrow.height() > 40 && Math.abs(rows * 2 - arrow.height()) < 10);
    }

    /**
     * A plain rectangle that LibreOffice saved into a .ppt as a rounded rectangle with a corner of 19 in 21600 is drawn
     * square (the rounded rectangle's corner read no adjust value: a sixth of the shorter side whatever the shape said).
     */
    @Test
    public void drawsALibreOfficePptRectangleSquare() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/s14rects.ppt");
        // the blue of a plain rectangle above and, below it, of the one saved as a rounded rectangle
        Rect blue = PresentationOpenTest.painted(presentation, Color.rgb(0x33, 0x66, 0xcc));
        Bitmap drawn = PresentationFormatTest.drawn(presentation.findViewById(R.id.presentation_view));
        assertTrue("the blue is " + blue, blue.height() > 100 && drawn.getPixel(blue.left, blue.bottom - 1) == Color.rgb(0x33, 0x66, 0xcc));
    }

    /**
     * A rounded rectangle whose corner (adj 80000) is above half its shorter side is drawn as a capsule: as wide as the
     * rounded rectangle of the same size above it, its outline around its fill (the corner went past the middle of each
     * side, and the outline crossed itself, its sides standing as spikes left and right of the fill).
     */
    @Test
    public void drawsARoundedRectangleOfALargeCornerAsACapsule() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/s15order.pptx");
        Rect second = PresentationSlidesTest.inView(presentation, 1);
        PresentationOpenTest.tapAt(presentation, second.centerX(), second.centerY(), 1);
        PresentationOpenTest.waitForSlide(presentation, 1);
        Rect red = PresentationOpenTest.painted(presentation, Color.rgb(0xcc, 0x00, 0x00));
        Rect capsule = PresentationOpenTest.painted(presentation, Color.rgb(0xcc, 0x00, 0xcc));
        Bitmap drawn = PresentationFormatTest.drawn(presentation.findViewById(R.id.presentation_view));
        // the dark outline 3 px left of the fill
        int outside = 0;
        for (int y = capsule.top; y < capsule.bottom; y++) {
            int c = drawn.getPixel(capsule.left - 3, y);
            outside += Color.red(c) + Color.green(c) + Color.blue(c) < 300 ? 1 : 0;
        }
        assertTrue(red + " above " + capsule + ", " + outside + " rows of outline left of it", Math.abs(capsule.width() - red.width()) <= 1
                && Math.abs(capsule.height() - red.height()) <= 1 && outside == 0);
    }

    @Test
    public void insertsARectangle() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        int before = colored(presentation);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_insertBtn);
        View menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        ViewGroup items = (ViewGroup) menu.findViewById(R.id.writer_list);
        // picture, text box, shape, with separators between them
        StartProgram.tap(items.getChildAt(4).findViewById(R.id.writer_item_layout));
        StartProgram.settle();
        Dialog picker = PresentationOpenTest.dialogWith(R.id.CustomView_Rectangle);
        StartProgram.tap(picker.findViewById(R.id.CustomView_Rectangle));
        StartProgram.tap(picker.findViewById(presentation.getResources().getIdentifier("dialog_button_positive", "id",
                presentation.getPackageName())));
        StartProgram.settle();
        int after = colored(presentation);
        assertTrue(before + " coloured pixels, then " + after, after > before + 1000);
    }

    /**
     * A deck whose shape picker was opened and cancelled is left with Back; in the next deck opened the picker's rectangle
     * is drawn on that deck's slide (the picker stayed bound to the deck left and inserted the rectangle there).
     */
    @Test
    public void insertsARectangleIntoTheNextDeck() throws Exception {
        Presentation first = PresentationOpenTest.open("/pres/deck.pptx");
        Dialog cancelled = pickShape(first);
        StartProgram.tap(cancelled.findViewById(first.getResources().getIdentifier("dialog_button_negative", "id",
                first.getPackageName())));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StartProgram.settle();
        Presentation next = PresentationOpenTest.open("/pres/deck.pptx");
        int before = colored(next);
        Dialog picker = pickShape(next);
        StartProgram.tap(picker.findViewById(R.id.CustomView_Rectangle));
        StartProgram.tap(picker.findViewById(next.getResources().getIdentifier("dialog_button_positive", "id",
                next.getPackageName())));
        StartProgram.settle();
        int after = colored(next);
        assertTrue(before + " coloured pixels, then " + after, after > before + 1000);
    }

    /** The shape picker, opened from the toolbar's insert menu. */
    private static Dialog pickShape(Presentation presentation) throws Exception {
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_common_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_insertBtn);
        View menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        // picture, text box, shape, with separators between them
        StartProgram.tap(((ViewGroup) menu.findViewById(R.id.writer_list)).getChildAt(4).findViewById(R.id.writer_item_layout));
        StartProgram.settle();
        return PresentationOpenTest.dialogWith(R.id.CustomView_Rectangle);
    }
}
