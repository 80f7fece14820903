package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.follow;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.shown;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ShadowShownSurfaceView;

/**
 * The writer's panels and the page setting, from its toolbar: find and replace and spell
 * check on notes.txt, zoom and the paper size of Page setup on report.docx, each
 * read where the user reads it (the saved file, the zoom slider, what the screen shows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterPanelTest {

    @Test
    public void searchFindsAWordAndReplaceChangesItInTheSavedText() throws Exception {
        Writer writer = WriterMenuTest.open("notes.txt");
        tap(writer.findViewById(R.id.writer_edittoolbar_searchBtn));
        ((EditText) shown(R.id.search_input)).setText("apple");
        tap(shown(R.id.searchBtn));
        settleUntil(() -> "apple".equals(writer.getTextEditor().getSelection().getText()));
        assertEquals("apple", writer.getTextEditor().getSelection().getText());
        tap(StartProgram.button(shown(R.id.tab_search_replace), "Replace"));
        ((EditText) shown(R.id.replace_text)).setText("pear");
        tap(shown(R.id.replaceBtn));
        settleUntil(() -> !"apple".equals(writer.getTextEditor().getSelection().getText()));
        tap(shown(R.id.search_btn_close));
        String text = new String(Files.readAllBytes(WriterMenuTest.saveAs(writer, ".txt").toPath()), "UTF-8");
        assertTrue(text, text.contains("second line with pear") && !text.contains("apple"));
    }

    @Test
    public void replaceAllInThePopUpOverTheFoundWordReplacesEveryOne() throws Exception {
        Writer writer = WriterMenuTest.open("notes.txt");
        tap(writer.findViewById(R.id.writer_edittoolbar_searchBtn));
        ((EditText) shown(R.id.search_input)).setText("line");
        tap(StartProgram.button(shown(R.id.tab_search_replace), "Replace"));
        ((EditText) shown(R.id.replace_text)).setText("row");
        tap(shown(R.id.searchBtn));
        // the found word's pop-up is where the search offers Replace all
        settleUntil(() -> shown("Replace all") != null);
        assertNotNull(shown("Replace all"));
        tap(shown("Replace all"));
        settleUntil(() -> shown("OK") != null);
        StartProgram.tap("OK");
        tap(shown(R.id.search_btn_close));
        String text = new String(Files.readAllBytes(WriterMenuTest.saveAs(writer, ".txt").toPath()), "UTF-8");
        assertTrue(text, text.contains("first row") && text.contains("second row") && text.contains("third row"));
    }

    @Test
    public void zoomPanelsIncreaseEnlargesThePage() throws Exception {
        Writer writer = WriterMenuTest.open("report.docx");
        tap(writer.findViewById(R.id.writer_maintoolbar_view_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_zoomBtn));
        SeekBar slider = (SeekBar) shown(cn.norvavio.R.id.zoom_seek);
        int before = slider.getProgress();
        float scale = writer.getTextEditor().getEffectiveScale();
        tap(shown(cn.norvavio.R.id.zoom_increase_btn));
        assertTrue(slider.getProgress() > before);
        assertTrue(writer.getTextEditor().getEffectiveScale() > scale);
    }

    @Test
    public void pageSetupsPaperSizeListSetsA5() throws Exception {
        Writer writer = WriterMenuTest.open("report.docx");
        tap(writer.findViewById(R.id.writer_maintoolbar_others_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_pageSetBtn));
        ShadowActivity.IntentForResult asked = shadowOf(writer).getNextStartedActivityForResult();
        Activity setting = follow(asked.intent);
        tap(setting.findViewById(R.id.writer_print_pagesetting_top_pagesize_list));
        tap(shown("A5"));
        tap(setting.findViewById(R.id.writer_pagesetting_title_ok_btn));
        assertTrue(setting.isFinishing());
        ShadowActivity result = shadowOf(setting);
        shadowOf(writer).receiveResult(asked.intent, result.getResultCode(), result.getResultIntent());
        String xml = WriterMenuTest.documentXml(WriterMenuTest.saveAs(writer, ".docx"));
        Matcher size = Pattern.compile("<w:pgSz w:w=\"(\\d+)\" w:h=\"(\\d+)\"").matcher(xml);
        assertTrue(xml, size.find());
        // A5, 420 x 595 points, in twentieths of a point
        assertEquals(8400, Integer.parseInt(size.group(1)), 2);
        assertEquals(11900, Integer.parseInt(size.group(2)), 2);
    }

    @Test
    public void pageSetupKeepsA5WhenTheDeviceTurnsBeforeOk() throws Exception {
        Writer writer = WriterMenuTest.open("report.docx");
        tap(writer.findViewById(R.id.writer_maintoolbar_others_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_pageSetBtn));
        ShadowActivity.IntentForResult asked = shadowOf(writer).getNextStartedActivityForResult();
        Activity setting = follow(asked.intent);
        tap(setting.findViewById(R.id.writer_print_pagesetting_top_pagesize_list));
        tap(shown("A5"));
        // the page setting handles the turn itself: the same screen, its page view laid out anew
        setting = StartProgram.turn(setting);
        tap(setting.findViewById(R.id.writer_pagesetting_title_ok_btn));
        ShadowActivity result = shadowOf(setting);
        shadowOf(writer).receiveResult(asked.intent, result.getResultCode(), result.getResultIntent());
        String xml = WriterMenuTest.documentXml(WriterMenuTest.saveAs(writer, ".docx"));
        Matcher size = Pattern.compile("<w:pgSz w:w=\"(\\d+)\" w:h=\"(\\d+)\"").matcher(xml);
        assertTrue(xml, size.find());
        // A5 still, not 559 x 792 (Letter's height with A5's shape)
        assertEquals(8400, Integer.parseInt(size.group(1)), 2);
        assertEquals(11900, Integer.parseInt(size.group(2)), 2);
    }

    @Test
    public void spellCheckListsATypedSlipBesideThePageAndReplacesIt() throws Exception {
        Writer writer = WriterMenuTest.open("notes.txt");
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("Teh wrongg ", 1);
        WriterDocxTest.press(writer, R.id.writer_edittoolbar_spellCheckBtn);
        Rect seen = new Rect();
        assertTrue(writer.getSpellCheckView().getGlobalVisibleRect(seen));
        assertTrue(writer.findViewById(R.id.text_editor_holder).getGlobalVisibleRect(seen));
        // the slip, once the check in the background lists it, then the place it stands at, then the word typed in its stead
        settleUntil(() -> shown("wrongg") != null);
        // the frame that shows the pane draws the divider at its left edge, whose drag zone reaches into the pane
        StartProgram.drawn(writer);
        tap(StartProgram.shown("wrongg"));
        ListView places = (ListView) shown(writer.getResources().getIdentifier("error_text_lists", "id", writer.getPackageName()));
        tap(places.getChildAt(0));
        ((EditText) shown(cn.norvavio.R.id.tips_dictionary)).setText("wrong");
        tap(shown(cn.norvavio.R.id.replace));
        String text = new String(Files.readAllBytes(WriterMenuTest.saveAs(writer, ".txt").toPath()), "UTF-8");
        assertTrue(text, text.contains("Teh wrong ") && !text.contains("wrongg"));
    }

    @Test
    public void spellChecksMenuShowsAtEachTapAndCheckAgainListsTheSlipsAnew() throws Exception {
        Writer writer = WriterMenuTest.open("notes.txt");
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("Teh wrongg ", 1);
        WriterDocxTest.press(writer, R.id.writer_edittoolbar_spellCheckBtn);
        View details = writer.getSpellCheckView().findViewById(writer.getResources().getIdentifier("error_text_layout", "id", writer.getPackageName()));
        View checking = writer.getSpellCheckView().findViewById(writer.getResources().getIdentifier("progressbar", "id", writer.getPackageName()));
        // the button's second and third taps show its menu, whose Check again leaves the slip's details for the slips checked anew
        for (int i = 0; i < 2; i++) {
            settleUntil(() -> shown("wrongg") != null && !checking.isShown());
            tap(shown("wrongg"));
            assertTrue(details.isShown());
            WriterDocxTest.press(writer, R.id.writer_edittoolbar_spellCheckBtn);
            StartProgram.tap("Check again");
            assertFalse(details.isShown());
        }
    }

    @Test
    public void searchFindsAGermanWordWithSharpSWhateverItsCase() throws Exception {
        Writer writer = WriterMenuTest.open("notes.txt");
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("Straße ", 1);
        tap(writer.findViewById(R.id.writer_edittoolbar_searchBtn));
        ((EditText) shown(R.id.search_input)).setText("straße");
        tap(shown(R.id.searchBtn));
        settleUntil(() -> "Straße".equals(writer.getTextEditor().getSelection().getText()));
        assertEquals("Straße", writer.getTextEditor().getSelection().getText());
    }
}
