package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

/** B3: the edit toolbar's size (from the list in sight), colour, bold, italic, underline, bullet, numbering and indent buttons format the text the caret is in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationFormatTest {

    /** The picker the toolbar button opened. */
    private static View picker() {
        return ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
    }

    /** Taps the second cell of the bullet or numbering grid, which shows its picture only. */
    private static void pickSecond() throws InterruptedException {
        GridView cells = (GridView) picker().findViewById(R.id.ppt_buchars_grid);
        assertTrue("the grid shows no cells", cells.getChildCount() > 1);
        TextView label = StartProgram.find(cells.getChildAt(1), TextView.class);
        assertTrue("a cell reads " + (label == null ? "" : label.getText()), label == null);
        StartProgram.tap(cells.getChildAt(1));
        StartProgram.settle();
    }

    @Test
    public void formatsTheText() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        PresentationOpenTest.tapAt(presentation, title.left + 2, title.top + 6, 2);

        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_font_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_fontSizeBtn);
        ViewGroup sizes = (ViewGroup) picker().findViewById(R.id.ppt_fontsize_list);
        for (int i = 0; i < sizes.getChildCount(); i++) {
            TextView size = (TextView) sizes.getChildAt(i).findViewById(R.id.ppt_fontsize_text);
            if (size != null && size.getText().toString().equals("12")) {
                Rect shown = new Rect();
                assertTrue("size 12 is out of sight", size.getGlobalVisibleRect(shown) && shown.height() == size.getHeight());
                StartProgram.tap(size);
            }
        }
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_fontColorBtn);
        StartProgram.tap(picker().findViewById(R.id.ppt_edittoolbar_colorBtn6));
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_boldBtn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_italicBtn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_underlineBtn);
        View focused = presentation.getWindow().getDecorView().findFocus();
        focused.onCreateInputConnection(new EditorInfo()).commitText("Hi ", 1);
        StartProgram.settle();
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_align_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_bucharBtn);
        pickSecond();
        // the body's last line, "bullet two", is numbered
        PresentationOpenTest.tapAt(presentation, title.left + 40, title.bottom - 6, 2);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_buautonumBtn);
        pickSecond();
        // and goes one level in (the text box has no level 1 style of its own: the master's is taken)
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_increase_indentBtn);

        String slide = PresentationOpenTest.saveAs(presentation, "formatted");
        assertTrue(slide, slide.matches("(?s).*<a:buChar char=\"l\" ></a:buChar></a:pPr><a:r>.*"));
        assertTrue(slide, slide.matches("(?s).*sz=\"1200\"[^>]*b=\"1\" i=\"1\" u=\"sng\"[^>]*><a:solidFill><a:srgbClr val=\"ff0000\" ></a:srgbClr>.*<a:t>Hi </a:t>.*"));
        assertTrue(slide, slide.matches("(?s).*<a:buAutoNum [^>]*>.*<a:t>bullet two</a:t>.*"));
        String two = slide.substring(slide.lastIndexOf("<a:p>", slide.indexOf("<a:t>bullet two")));
        assertTrue(two, two.substring(0, two.indexOf("</a:p>")).contains("lvl=\"1\""));
    }

    /**
     * The font colour button's picker shows its nine swatches, each drawn in the colour it applies, and More colors
     * turns it to the colour bar, red at its left end (the bar and its OK showed above pastel swatches and More colors
     * did nothing; drawing the bar threw NullPointerException: the image of the bar's slider was a selector, which
     * BitmapFactory decodes as no bitmap).
     */
    @Test
    public void drawsTheFontColourPicker() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        PresentationOpenTest.tapAt(presentation, title.left + 2, title.top + 6, 2);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_font_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_fontColorBtn);
        int[] colours = {Color.BLACK, Color.BLUE, Color.CYAN, Color.DKGRAY, Color.GREEN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.GRAY};
        Bitmap drawn = drawn(picker().getRootView());
        for (int i = 0; i < colours.length; i++) {
            View swatch = picker().findViewById(presentation.getResources().getIdentifier("ppt_edittoolbar_colorBtn" + (i + 1), "id", presentation.getPackageName()));
            int[] at = new int[2];
            swatch.getLocationInWindow(at);
            assertTrue("swatch " + (i + 1) + " is not shown", swatch.isShown());
            assertEquals("swatch " + (i + 1), Integer.toHexString(colours[i]), Integer.toHexString(drawn.getPixel(at[0] + swatch.getWidth() / 2, at[1] + swatch.getHeight() / 2)));
        }
        assertFalse("the colour bar shows beside the swatches", picker().findViewById(R.id.ppt_colorLayyout).isShown());
        StartProgram.tap(picker().findViewById(R.id.ppt_edittoolbar_moreColorBtn));
        assertTrue("More colors shows no colour bar", picker().findViewById(R.id.ppt_colorLayyout).isShown());
        drawn = drawn(picker().getRootView());
        int red = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                red += Color.red(drawn.getPixel(x, y)) > 220 && Color.green(drawn.getPixel(x, y)) < 40 && Color.blue(drawn.getPixel(x, y)) < 60 ? 1 : 0;
            }
        }
        assertTrue(red + " red pixels", red > 10);
    }

    /** The view as drawn. */
    private static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }
}
