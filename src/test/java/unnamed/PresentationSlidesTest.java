package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import java.time.Duration;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

/**
 * The thumbnails below the slide show each slide; a tap on the current one offers the slide menu, whose new slide
 * goes in after it and whose delete takes it out again; a thumbnail held and dragged onto the next one moves its slide there,
 * also while the list renders its thumbnails again after the delete; then each thumbnail shows its own slide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationSlidesTest {

    /** The thumbnail of this slide in window coordinates, after checking that the list is shown and draws it whole. */
    static Rect thumbnail(Presentation presentation, int slide) {
        View list = presentation.findViewById(R.id.custom_horizontal_listview);
        assertTrue("the slide list is not shown", list.isShown());
        Bitmap drawn = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(drawn));
        Rect bounds = new Rect(presentation.getSlideController().getSlideList().getItem(slide).getBounds());
        assertTrue(bounds + " in a list " + list.getHeight() + " high", bounds.top >= 0 && bounds.bottom <= list.getHeight());
        assertTrue("no thumbnail drawn", drawn.getPixel(bounds.centerX(), bounds.centerY()) != Color.TRANSPARENT);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        bounds.offset(at[0], at[1]);
        return bounds;
    }

    /** The thumbnail of this slide in window coordinates, brought into view by a swipe along the list. */
    static Rect inView(Presentation presentation, int slide) throws InterruptedException {
        View list = presentation.findViewById(R.id.custom_horizontal_listview);
        Rect bounds = presentation.getSlideController().getSlideList().getItem(slide).getBounds();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        if (bounds.right > list.getWidth()) {
            int y = at[1] + list.getHeight() / 2;
            int x = at[0] + list.getWidth() - 10;
            PresentationOpenTest.swipe(presentation, x, y, x - (bounds.right - list.getWidth() + 20), y);
        }
        return thumbnail(presentation, slide);
    }

    /**
     * Which slide of deck.pptx the list draws as this thumbnail, brought into view: Beta's blue box, Alpha's bullets
     * under its title, or Gamma's title alone.
     */
    static String shows(Presentation presentation, int slide) throws InterruptedException {
        View list = presentation.findViewById(R.id.custom_horizontal_listview);
        Rect box = inView(presentation, slide);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        box.offset(-at[0], -at[1]);
        Bitmap drawn = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(drawn));
        String shown = "none";
        for (int y = box.top + 8; y < box.bottom - 16; y++) {
            for (int x = Math.max(box.left + 8, 0); x < Math.min(box.right - 8, list.getWidth()); x++) {
                int c = drawn.getPixel(x, y);
                if (Color.blue(c) > 150 && Color.red(c) < 100) {
                    return "Beta";
                } else if (Color.red(c) + Color.green(c) + Color.blue(c) < 300) {
                    shown = y > box.centerY() ? "Alpha" : "Gamma";
                }
            }
        }
        return shown;
    }

    /** A finger's tap on the middle of the view, through its window, with no time let pass after it. */
    private static void press(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue("the item is not shown whole", view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    /** Taps the current slide's thumbnail and then the item of the menu it offers; lets the app settle, or only 0.7 s pass. */
    static void slideMenu(Presentation presentation, int item, boolean settle) throws InterruptedException {
        Rect current = thumbnail(presentation, presentation.getCurrentSlideIndex());
        PresentationOpenTest.tapAt(presentation, current.centerX(), current.centerY(), 1);
        View menu = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        press(menu.findViewById(item));
        if (settle) {
            StartProgram.settle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
    }

    @Test
    public void insertsDeletesAndMovesSlides() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        SlideDocument document = presentation.getPresentationModel().getDocument();

        slideMenu(presentation, 10011, true);
        assertEquals(4, document.getSlideCount());
        assertEquals(1, presentation.getCurrentSlideIndex());
        assertEquals("Alpha Slide|bullet one|bullet two|", PptOpenTest.text(document.getSlideAt(0).getSourceTarget()));
        // the first thumbnail is held 0.7 s after the delete: a second after the edit the list renders the
        // thumbnails of the slides it touched again, while the finger is down
        slideMenu(presentation, 10013, false);
        assertEquals(3, document.getSlideCount());
        assertEquals("Beta|", PptOpenTest.text(document.getSlideAt(1).getSourceTarget()));

        Rect from = thumbnail(presentation, 0);
        Rect to = thumbnail(presentation, 1);
        long down = SystemClock.uptimeMillis();
        PresentationOpenTest.touch(presentation, MotionEvent.ACTION_DOWN, down, from.centerX(), from.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int i = 1; i <= 4; i++) {
            PresentationOpenTest.touch(presentation, MotionEvent.ACTION_MOVE, down, from.centerX() + (to.centerX() - from.centerX()) * i / 4, from.centerY());
        }
        PresentationOpenTest.touch(presentation, MotionEvent.ACTION_UP, down, to.centerX(), to.centerY());
        StartProgram.settle();
        assertEquals("Beta|", PptOpenTest.text(document.getSlideAt(0).getSourceTarget()));
        assertEquals("Alpha Slide|bullet one|bullet two|", PptOpenTest.text(document.getSlideAt(1).getSourceTarget()));
        assertEquals("Beta", shows(presentation, 0));
        assertEquals("Alpha", shows(presentation, 1));
        assertEquals("Gamma", shows(presentation, 2));
    }

    /**
     * Two new slides, saved and opened again: the deck holds all five, Alpha's still first (the second new slide took
     * Alpha's part name, as the name counter started at nothing, and the saved slide list named neither new slide, as
     * the presentation part was read again after the slide table had taken its list).
     */
    @Test
    public void savesNewSlidesBesideTheOthers() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        slideMenu(presentation, 10011, true);
        slideMenu(presentation, 10011, true);
        PresentationOpenTest.saveAs(presentation, "grown");
        Presentation again = (Presentation) StartProgram.open(new java.io.File(presentation.getFilePath()));
        StartProgram.settleUntil(() -> again.getPresentationController().getCurrentSlide() != null);
        assertEquals(5, again.getSlideCount());
        assertEquals("Alpha", shows(again, 0));
        assertEquals("Gamma", shows(again, 4));
    }

    /**
     * Duplicate slide on Alpha of a five-slide deck, Beta shown, saved and opened again: the copy shows Alpha's text on
     * the slide (reading Beta in swapped the copy out of memory, and the saver wrote no part for a slide without a source).
     */
    @Test
    public void savesADuplicatedSlide() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/five-slides.pptx");
        Rect alpha = PresentationOpenTest.text(presentation);
        slideMenu(presentation, 10012, true);
        Rect beta = inView(presentation, 2);
        PresentationOpenTest.tapAt(presentation, beta.centerX(), beta.centerY(), 1);
        PresentationOpenTest.waitForSlide(presentation, 2);
        PresentationOpenTest.saveAs(presentation, "copied");
        Presentation again = (Presentation) StartProgram.open(new java.io.File(presentation.getFilePath()));
        StartProgram.settleUntil(() -> again.getPresentationController().getCurrentSlide() != null);
        assertEquals(6, again.getSlideCount());
        Rect copy = thumbnail(again, 1);
        PresentationOpenTest.tapAt(again, copy.centerX(), copy.centerY(), 1);
        PresentationOpenTest.waitForSlide(again, 1);
        assertEquals(alpha, PresentationOpenTest.text(again));
    }

    /** New slide on the last slide goes in after it (it threw NullPointerException in SlideIdList.insertSlide); saved and opened again. */
    @Test
    public void addsASlideAfterTheLast() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect gamma = inView(presentation, 2);
        PresentationOpenTest.tapAt(presentation, gamma.centerX(), gamma.centerY(), 1);
        slideMenu(presentation, 10011, true);
        PresentationOpenTest.saveAs(presentation, "longer");
        Presentation again = (Presentation) StartProgram.open(new java.io.File(presentation.getFilePath()));
        StartProgram.settleUntil(() -> again.getPresentationController().getCurrentSlide() != null);
        assertEquals(4, again.getSlideCount());
        assertEquals("Gamma", shows(again, 2));
    }

    /** The same for a .ppt, whose presentation part the converter made again on the second initialize. */
    @Test
    public void savesANewSlideOfAPpt() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/ppt/two-slides.ppt");
        slideMenu(presentation, 10011, true);
        PresentationOpenTest.saveAs(presentation, "grown");
        Presentation again = (Presentation) StartProgram.open(new java.io.File(presentation.getFilePath()));
        StartProgram.settleUntil(() -> again.getPresentationController().getCurrentSlide() != null);
        assertEquals(3, again.getSlideCount());
    }

    /** The view group's slide layout button offers the master's layouts; the first picked gives the slide its layout. */
    @Test
    public void givesTheSlideALayout() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_view_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_slideLayoutBtn);
        GridView layouts = (GridView) ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        assertEquals(12, layouts.getChildCount());
        StartProgram.tap(layouts.getChildAt(0));
        StartProgram.settle();
        PresentationOpenTest.saveAs(presentation, "relaid");
        try (ZipFile saved = new ZipFile(presentation.getFilePath())) {
            String rels = new String(saved.getInputStream(saved.getEntry("ppt/slides/_rels/slide1.xml.rels")).readAllBytes(), "UTF-8");
            assertTrue(rels, rels.contains("Target=\"../slideLayouts/slideLayout1.xml\""));
        }
    }
}
