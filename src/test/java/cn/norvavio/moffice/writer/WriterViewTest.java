package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.shown;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ShadowDrawnText;
import unnamed.ShadowShownSurfaceView;

/**
 * The view tools on report.docx (made by python-docx) handed in by another app: Count words shows
 * the words and characters of the text and the table; Full screen hides the toolbar and the title
 * bar until its back button is tapped; the Reading mode's Night draws the page light on dark; the title bar's info button, beside the file's name, shows
 * the file's properties; in Web view a letter typed in the first line, above the table, is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterViewTest {

    /** The texts shown below the view, in order, each followed by a bar. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder("|");
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)).substring(1));
        }
        return out.toString();
    }

    @Test
    public void countWordsShowsTheDocumentsCounts() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_countWordsBtn);
        settleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Words"));
        // python-docx's text: 22 words, 121 characters, 107 without the spaces
        String counts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(counts, counts.contains("|Words :  22|Characters (with spaces) :  121|Characters (no spaces) :  107|"));
    }

    @Test
    public void fullScreenHidesTheBarsUntilItsBackButton() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        View toolbar = writer.findViewById(R.id.writer_edittoolbar);
        View title = writer.findViewById(R.id.writer_titlebar);
        press(writer, R.id.writer_edittoolbar_screenBtn);
        assertFalse(toolbar.isShown() || title.isShown());
        // the back button shows for five seconds: the finger takes it at once
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ImageButton back = StartProgram.find(windows.get(windows.size() - 1), ImageButton.class);
        assertTrue(back != null && back.isShown());
        tap(back.getRootView(), back.getWidth() / 2f, back.getHeight() / 2f);
        assertTrue(toolbar.isShown() && title.isShown());
    }

    @Test
    public void readingModesNightShowsTheTextLightOnDark() throws Exception {
        Writer writer = open(input("report.docx"));
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_readSetBtn);
        tap(shown(R.id.readset_night));
        tap(shown("OK"));
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int dark = 0;
        int light = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                dark += Color.red(page.getPixel(x, y)) < 60 ? 1 : 0;
                light += Color.red(page.getPixel(x, y)) > 100 ? 1 : 0;
            }
        }
        assertTrue(dark + " dark pixels, " + light + " light", dark > page.getWidth() * page.getHeight() / 2 && light > 100);
    }

    @Test
    @Config(shadows = ShadowDrawnText.class)
    public void webViewAfterFitWidthShowsThePageAndAnswersATap() throws Exception {
        try (AutoCloseable limit = StartProgram.timeLimit(240)) {
            Writer writer = open(input("report.docx"));
            press(writer, R.id.writer_edittoolbar_zoomBtn);
            for (int i = 0; i < 3; i++) {
                tap(shown(cn.norvavio.R.id.zoom_increase_btn));
            }
            tap(shown(cn.norvavio.R.id.zoom_btn_fitcontent));
            tap(shown(cn.norvavio.R.id.zoom_btn_close));
            press(writer, R.id.writer_edittoolbar_webBtn);
            int mark = ShadowDrawnText.mark();
            // the menu opens below the button, its words each on one line: a tap where its Web view row is drawn
            TextView web = shown("Web view");
            assertEquals(1, web.getLineCount());
            tap((View) web.getParent());
            // the web page shows the text from its first line, which Fit width's page had scrolled away
            assertTrue(ShadowDrawnText.since(mark), ShadowDrawnText.since(mark).contains("Quarterlyreport"));
            assertTrue(WriterDocxTest.ink(writer) > 100);
            // the caret, at the text's start, goes where the finger taps
            tap(writer.getTextEditor(), 100, 60);
            assertTrue(writer.getTextEditor().getSelection().getStart() > 0);
        }
    }

    @Test
    @Config(shadows = ShadowDrawnText.class)
    public void aLetterTypedInWebViewOnADocumentWithATableIsDrawn() throws Exception {
        Writer writer = open(input("report.docx"));
        press(writer, R.id.writer_edittoolbar_webBtn);
        tap((View) shown("Web view").getParent());
        // a tap after the first letter of the first line, then the key z
        Rect first = WriterEditTest.firstLine(writer);
        tap(writer.getTextEditor(), first.left + 4, first.centerY());
        int mark = ShadowDrawnText.mark();
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z));
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Z));
        settleUntil(() -> ShadowDrawnText.since(mark).contains("Qzuarterly"));
        assertTrue(WriterDocxTest.text(writer), WriterDocxTest.text(writer).startsWith("Qzuarterly"));
        assertTrue(ShadowDrawnText.since(mark), ShadowDrawnText.since(mark).contains("Qzuarterly"));
    }

    @Test
    public void titleBarsInfoButtonShowsTheFilesProperties() throws Exception {
        File docx = input("report.docx");
        Writer writer = open(docx);
        // the file's name stands in one row beside the button that shows its properties
        View info = writer.findViewById(R.id.readmode_title_img);
        View name = writer.findViewById(R.id.readmode_title_tv);
        assertTrue(name.getLeft() >= info.getRight() && name.getTop() < info.getBottom());
        tap(info);
        assertEquals("report.docx", ((TextView) shown(cn.norvavio.R.id.writer_file_propert_dialog_file_name_content)).getText().toString());
        assertEquals(docx.getAbsolutePath(),
                ((TextView) shown(cn.norvavio.R.id.writer_file_propert_dialog_file_location_content)).getText().toString());
    }
}
