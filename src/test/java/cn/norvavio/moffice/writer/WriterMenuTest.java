package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.shown;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.color.CheckBlockView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ShadowShownSurfaceView;

/**
 * The edit and view toolbars' menus, opened from the writer's toolbar on report.docx (made by
 * python-docx) handed in by another app: the Insert menu's rows (bookmark), Style,
 * Text colour, Highlight and Underline and View → Bookmark, each read where the user reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterMenuTest {

    /** Hands in a copy of the test file as another app does and waits until the writer shows it. */
    static Writer open(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (InputStream in = WriterMenuTest.class.getResourceAsStream("/writer/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Writer writer = (Writer) StartProgram.open(file);
        settleUntil(writer::isLoaded);
        assertTrue(writer.isLoaded());
        // the user's finger in the text puts the cursor there and the focus in the editor
        tap(writer.findViewById(R.id.text_editor));
        return writer;
    }

    @Test
    public void insertMenuRowAddsABookmarkThatTheBookmarkMenuLists() throws Exception {
        Writer writer = open("report.docx");
        tap(writer.findViewById(R.id.writer_maintoolbar_edit_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_insertBtn));
        tap(shown("Bookmark"));
        tap(writer.findViewById(R.id.writer_maintoolbar_view_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_bookmarkBtn));
        assertNotNull(shown("Bookmark1"));
    }

    @Test
    public void styleMenuBelowItsButtonGivesTheParagraphAHeadingStyle() throws Exception {
        Writer writer = open("report.docx");
        tap(writer.findViewById(R.id.writer_maintoolbar_edit_group_btn));
        View button = writer.findViewById(R.id.writer_edittoolbar_styleBtn);
        tap(button);
        // the menu, taller than the room below the button, opens there all the same, its list scrolling
        assertTrue(StartProgram.above(button, StartProgram.popup()));
        StartProgram.tap("heading 1");
        assertEquals("heading 1", ((Button) writer.findViewById(R.id.writer_edittoolbar_styleBtn_btn)).getText().toString());
    }

    @Test
    public void textColourGridColoursTheTextTypedAfter() throws Exception {
        Writer writer = open("report.docx");
        tap(writer.findViewById(R.id.writer_maintoolbar_edit_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_textColorBtn));
        CheckBlockView swatch = (CheckBlockView) shown(R.id.writer_color_check_5);
        int colour = swatch.getColor();
        tap(swatch);
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("Hot", 1);
        String xml = documentXml(saveAs(writer, ".docx"));
        assertTrue(xml, xml.contains(String.format("<w:color w:val=\"%06x\"/></w:rPr><w:t>Hot</w:t>", colour & 0xffffff)));
    }

    @Test
    public void highlightGridMarksTheTextTypedAfterOnThePage() throws Exception {
        Writer writer = open("report.docx");
        tap(writer.findViewById(R.id.writer_maintoolbar_edit_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_textHighlightColorBtn));
        CheckBlockView swatch = (CheckBlockView) shown(R.id.writer_color_check_2);
        int colour = swatch.getColor();
        tap(swatch);
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("Highlighted words", 1);
        // the page is laid out and drawn again in the background
        settleUntil(() -> marked(writer, colour) > 50);
        assertTrue(marked(writer, colour) + " pixels of " + Integer.toHexString(colour), marked(writer, colour) > 50);
    }

    /** How many pixels of the drawn page have this colour. */
    private static int marked(Writer writer, int colour) {
        Bitmap page = ShadowShownSurfaceView.shown(writer.getTextEditor());
        int marked = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                marked += page.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return marked;
    }

    @Test
    public void underlineMenuUnderlinesTheTextTypedAfterInTheStylePicked() throws Exception {
        Writer writer = open("report.docx");
        tap(writer.findViewById(R.id.writer_maintoolbar_edit_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_underlineBtn));
        tap(shown("Dotted"));
        writer.getTextEditor().onCreateInputConnection(new EditorInfo()).commitText("Low", 1);
        String xml = documentXml(saveAs(writer, ".docx"));
        assertTrue(xml, xml.contains("<w:u w:val=\"dotted\"/></w:rPr><w:t>Low</w:t>"));
    }

    /** Saves through the toolbar's Save as, in the dialog's format list's entry, under the name it offers. */
    static File saveAs(Writer writer, String format) throws Exception {
        tap(writer.findViewById(R.id.writer_maintoolbar_common_group_btn));
        tap(writer.findViewById(R.id.writer_edittoolbar_saveAsBtn));
        File saved = new File(((TextView) shown(R.id.save_all_path)).getText().toString(),
                ((TextView) shown(R.id.save_new_name)).getText() + format);
        tap(shown(R.id.format_choose_btn));
        tap(shown(format));
        tap(shown("Save"));
        settleUntil(saved::exists);
        return saved;
    }

    /** The main part of a saved .docx as another program reads it. */
    static String documentXml(File docx) throws Exception {
        try (ZipFile zip = new ZipFile(docx)) {
            return new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), "UTF-8");
        }
    }
}
