package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.WriterDocxTest.input;
import static cn.norvavio.moffice.writer.WriterDocxTest.open;
import static cn.norvavio.moffice.writer.WriterDocxTest.press;
import static cn.norvavio.moffice.writer.WriterDocxTest.text;
import static cn.norvavio.moffice.writer.WriterDocxTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ShadowShownSurfaceView;

/**
 * W4 on notes.txt handed in by another app: a tap in the page offers the context menu, whose
 * Select all selects the text; the toolbar's Copy and Paste double it, Undo and Redo take the
 * paste back and again, and the saved file holds it; the menu's Cut empties the page. A turn of the
 * device keeps what was typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterEditTest {

    private static final String NOTES = "first line of notes\rsecond line with apple\rthird line";

    /** Taps the page and picks Select all from the menu that the tap shows. */
    private static void selectAll(Writer writer) throws Exception {
        tap(writer.getTextEditor(), 40, 40);
        StartProgram.tap("Select all");
        assertTrue(writer.getTextEditor().getSelection().getText(),
                writer.getTextEditor().getSelection().getText().startsWith(NOTES));
    }

    @Test
    public void copyPasteUndoRedoAndSave() throws Exception {
        File txt = input("notes.txt");
        Writer writer = open(txt);
        selectAll(writer);
        press(writer, R.id.writer_edittoolbar_copyBtn);
        tap(writer.getTextEditor(), 40, 40);
        press(writer, R.id.writer_edittoolbar_pasteBtn);
        assertTrue(text(writer), text(writer).startsWith(NOTES + NOTES));
        press(writer, R.id.writer_edittoolbar_undoBtn);
        assertTrue(text(writer), text(writer).startsWith(NOTES + "\r") && !text(writer).contains(NOTES + NOTES));
        press(writer, R.id.writer_edittoolbar_redoBtn);
        assertTrue(text(writer), text(writer).startsWith(NOTES + NOTES));

        press(writer, R.id.writer_edittoolbar_saveBtn);
        String saved = new String(Files.readAllBytes(txt.toPath()), "UTF-8");
        assertEquals(saved, 3, saved.split("second line with apple").length);
    }

    @Test
    public void cutFromTheMenuEmptiesThePage() throws Exception {
        Writer writer = open(input("notes.txt"));
        selectAll(writer);
        StartProgram.tap("Cut");
        assertTrue(text(writer), !text(writer).contains("apple"));
        press(writer, R.id.writer_edittoolbar_undoBtn);
        assertTrue(text(writer), text(writer).startsWith(NOTES));
    }

    @Test
    public void aTurnKeepsTheTypedText() throws Exception {
        Writer writer = open(input("notes.txt"));
        type(writer, "turned ");
        Writer turned = (Writer) StartProgram.turn(writer);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, turned.getResources().getConfiguration().orientation);
        assertTrue(text(turned), text(turned).contains("turned "));
    }
}
