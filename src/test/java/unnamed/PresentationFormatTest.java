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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

/** The edit toolbar's size (from the list in sight), colour, bold, italic, underline, bullet, numbering and indent buttons format the text the caret is in. */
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
        PresentationOpenTest.caretAt(presentation, title.left + 2, title.top + 6);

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

    /**
     * A double tap on "Slide" in the title selects that word, and Bold and the red of the font colour picker draw
     * and save it bold and red while "Alpha" keeps its format (the double tap left a caret in the word, so both
     * buttons changed nothing drawn or saved).
     */
    @Test
    public void boldsAndColoursADoubleTappedWord() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect title = PresentationOpenTest.text(presentation);
        List<Rect> alpha = new ArrayList<>();
        Rect slide = new Rect();
        for (Rect letter : letters(presentation, title.top, title.top + 14)) {
            if (slide.isEmpty() && (alpha.isEmpty() || letter.left - alpha.get(alpha.size() - 1).right < 4)) {
                alpha.add(letter);
            } else {
                slide.union(letter);
            }
        }
        PresentationOpenTest.tapAt(presentation, slide.centerX(), title.top + 6, 2);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_font_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_boldBtn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_fontColorBtn);
        StartProgram.tap(picker().findViewById(R.id.ppt_edittoolbar_colorBtn6));
        // a tap under the text takes the selection's marks off the word
        PresentationOpenTest.tapAt(presentation, title.left, title.bottom + 30, 1);

        StartProgram.settleUntil(() -> red(presentation, title.top, title.top + 14).width() > slide.width());
        Rect red = red(presentation, title.top, title.top + 14);
        assertTrue("\"Slide\" at " + slide + " is drawn red at " + red, red.left >= slide.left - 1 && red.width() > slide.width());
        assertEquals("the letters of \"Alpha\"", alpha.toString(), letters(presentation, title.top, title.top + 14).subList(0, alpha.size()).toString());
        String saved = PresentationOpenTest.saveAs(presentation, "word");
        assertTrue(saved, saved.matches("(?s).*<a:rPr [^>]*b=\"0\"[^>]*><a:solidFill><a:srgbClr val=\"000000\" ></a:srgbClr>(?:(?!</a:r>).)*<a:t>Alpha </a:t>.*"));
        assertTrue(saved, saved.matches("(?s).*<a:rPr [^>]*b=\"1\"[^>]*><a:solidFill><a:srgbClr val=\"ff0000\" ></a:srgbClr>(?:(?!</a:r>).)*<a:t>Slide</a:t>.*"));
    }

    /**
     * "Two" of the body double tapped and made bold: the font size button still reads 40 and Italic shows off (Bold
     * split the run, and the toolbar read the new run before the slide was laid out: the size read 3402823593150348600000000000000000000, Italic on).
     */
    @Test
    public void boldKeepsTheSizeAndItalicShown() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect text = PresentationOpenTest.text(presentation);
        Rect two = PresentationEditTest.inkIn(presentation, text.bottom - 14, text.bottom);
        PresentationOpenTest.tapAt(presentation, two.right - 8, two.centerY(), 2);
        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_font_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_boldBtn);
        StartProgram.settle();
        assertEquals("40", ((TextView) presentation.findViewById(R.id.ppt_edittoolbar_fontSize_img)).getText().toString());
        assertFalse("Italic shows on", presentation.findViewById(R.id.ppt_edittoolbar_italicBtn_img).isSelected());
    }

    /** The box of the red pixels in these rows of the slide as drawn. */
    private static Rect red(Presentation presentation, int top, int bottom) {
        Bitmap drawn = drawn(presentation.findViewById(R.id.presentation_view));
        Rect red = new Rect();
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                if (Color.red(c) - Color.green(c) > 80 && Color.red(c) - Color.blue(c) > 80) {
                    red.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return red;
    }

    /** The boxes of the dark letters in these rows of the slide as drawn, from the left. */
    private static List<Rect> letters(Presentation presentation, int top, int bottom) {
        Bitmap drawn = drawn(presentation.findViewById(R.id.presentation_view));
        List<Rect> letters = new ArrayList<>();
        Rect letter = new Rect();
        for (int x = 0; x < drawn.getWidth(); x++) {
            Rect column = new Rect();
            for (int y = top; y < bottom; y++) {
                int c = drawn.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 300) {
                    column.union(new Rect(x, y, x + 1, y + 1));
                }
            }
            if (column.isEmpty() && !letter.isEmpty()) {
                letters.add(letter);
                letter = new Rect();
            }
            letter.union(column);
        }
        return letters;
    }

    /** The view as drawn. */
    static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }
}
