package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The speaker notes of a deck made by LibreOffice: the note mark over the slide list opens the note panel with
 * the first slide's note, its edit button the note editor, whose Save changes the note; the deck saved and opened
 * again shows the new note. A slide without a note takes one through the slide menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationNotesTest {

    /** Taps the note mark that shows for a slide with a note, and gives the text that the note panel then shows. */
    private static String openNotePanel(Presentation presentation) throws Exception {
        View mark = ((ViewGroup) presentation.findViewById(R.id.ppt_note_show_v)).getChildAt(0);
        assertTrue("no note mark", mark.isShown() && mark.getWidth() > 0);
        int[] at = new int[2];
        mark.getLocationInWindow(at);
        PresentationOpenTest.tapAt(presentation, at[0] + mark.getWidth() / 2f, at[1] + mark.getHeight() / 2f, 1);
        TextView panel = (TextView) presentation.findViewById(R.id.ppt_note_text_v);
        assertTrue(panel.isShown());
        return panel.getText().toString();
    }

    /** In the note editor that the presentation started: types this text over the note and taps Save; the note it showed first. */
    private static String writeNote(Presentation presentation, String note) throws Exception {
        Activity editor = StartProgram.follow(presentation);
        EditText text = (EditText) editor.findViewById(R.id.ppt_note_edit_content);
        String shown = text.getText().toString();
        text.requestFocus();
        InputConnection input = text.onCreateInputConnection(new EditorInfo());
        input.setSelection(0, text.length());
        input.commitText(note, 1);
        StartProgram.tap(editor.findViewById(R.id.ppt_note_edit_save));
        StartProgram.settle();
        return shown;
    }

    @Test
    public void editsTheNoteLibreOfficeWrote() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        assertEquals("Note for alpha\n", openNotePanel(presentation));

        PresentationOpenTest.tap(presentation, R.id.ppt_note_edit_v);
        assertEquals("Note for alpha", writeNote(presentation, "Speak up").trim());

        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_common_group_btn);
        View save = presentation.findViewById(R.id.ppt_edittoolbar_saveBtn);
        assertTrue(save.isEnabled());
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_saveBtn);
        StartProgram.settleUntil(() -> !save.isEnabled());
        PresentationSaveTest.readByXmlParser(new File(presentation.getFilePath()));
        Presentation again = (Presentation) StartProgram.open(new File(presentation.getFilePath()));
        StartProgram.settleUntil(() -> again.getPresentationController().getCurrentSlide() != null);
        assertEquals("Speak up\n", openNotePanel(again));
    }

    /**
     * The note editor's Undo and Redo: what is typed after an undo starts the history anew, so Redo after a further Undo
     * gives back the text typed last (it gave back the text that the first Undo had taken away).
     */
    @Test
    public void redoesWhatWasTypedAfterAnUndo() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        openNotePanel(presentation);
        PresentationOpenTest.tap(presentation, R.id.ppt_note_edit_v);
        Activity editor = StartProgram.follow(presentation);
        EditText text = (EditText) editor.findViewById(R.id.ppt_note_edit_content);
        text.requestFocus();
        InputConnection input = text.onCreateInputConnection(new EditorInfo());
        input.setSelection(0, text.length());
        input.commitText("One", 1);
        input.commitText(" two", 1);
        StartProgram.tap(editor.findViewById(R.id.ppt_note_edit_undo));
        assertEquals("One", text.getText().toString());
        input.setSelection(text.length(), text.length());
        input.commitText(" three", 1);
        StartProgram.tap(editor.findViewById(R.id.ppt_note_edit_undo));
        assertEquals("One", text.getText().toString());
        StartProgram.tap(editor.findViewById(R.id.ppt_note_edit_redo));
        assertEquals("One three", text.getText().toString());
    }

    /**
     * Alpha, its note edited, dragged in the slide list past Beta: its note panel shows the note as typed (each move
     * wrote the note back with the line break the panel puts after it, one more at every move).
     */
    @Test
    public void keepsTheNoteOfAMovedSlide() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        openNotePanel(presentation);
        PresentationOpenTest.tap(presentation, R.id.ppt_note_edit_v);
        writeNote(presentation, "Speak up");
        Rect from = PresentationSlidesTest.thumbnail(presentation, 0);
        Rect to = PresentationSlidesTest.thumbnail(presentation, 1);
        long down = SystemClock.uptimeMillis();
        PresentationOpenTest.touch(presentation, MotionEvent.ACTION_DOWN, down, from.centerX(), from.centerY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int i = 1; i <= 4; i++) {
            PresentationOpenTest.touch(presentation, MotionEvent.ACTION_MOVE, down, from.centerX() + (to.centerX() - from.centerX()) * i / 4, from.centerY());
        }
        PresentationOpenTest.touch(presentation, MotionEvent.ACTION_UP, down, to.centerX(), to.centerY());
        StartProgram.settle();
        assertEquals("Alpha", PresentationSlidesTest.shows(presentation, 1));
        Rect alpha = PresentationSlidesTest.thumbnail(presentation, 1);
        PresentationOpenTest.tapAt(presentation, alpha.centerX(), alpha.centerY(), 1);
        assertEquals("Speak up\n", openNotePanel(presentation));
    }

    /**
     * The second slide has no note: the slide menu's Add note opens the note editor, and the deck saved and opened
     * again shows the note typed there (the note was dropped, as nothing made a notes slide for it).
     */
    @Test
    public void addsANoteToASlideWithout() throws Exception {
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");
        Rect beta = PresentationSlidesTest.thumbnail(presentation, 1);
        PresentationOpenTest.tapAt(presentation, beta.centerX(), beta.centerY(), 1);
        PresentationSlidesTest.slideMenu(presentation, 10014, true);
        writeNote(presentation, "Say beta");
        PresentationOpenTest.saveAs(presentation, "noted");

        Presentation again = (Presentation) StartProgram.open(new File(presentation.getFilePath()));
        StartProgram.settleUntil(() -> again.getPresentationController().getCurrentSlide() != null);
        beta = PresentationSlidesTest.thumbnail(again, 1);
        PresentationOpenTest.tapAt(again, beta.centerX(), beta.centerY(), 1);
        assertEquals("Say beta\n", openNotePanel(again));
    }

    /**
     * A deck without a notes master takes a note typed on a new slide, which makes one; the deck saved as .pptx
     * holds every part that a relationship names, the notes master's theme among them, and shows the note when opened
     * again.
     */
    private static void savesTheNotesMasterTheme(String deck) throws Exception {
        Presentation presentation = PresentationOpenTest.open(deck);
        PresentationSlidesTest.slideMenu(presentation, 10011, true);
        PresentationOpenTest.waitForSlide(presentation, 1);
        PresentationSlidesTest.slideMenu(presentation, 10014, true);
        writeNote(presentation, "Say new");
        PresentationOpenTest.saveAs(presentation, "noted");

        String targets = "";
        try (ZipFile saved = new ZipFile(presentation.getFilePath())) {
            for (ZipEntry entry : Collections.list(saved.entries())) {
                if (!entry.getName().endsWith(".rels")) {
                    continue;
                }
                URI from = URI.create("/" + entry.getName().replaceFirst("_rels/[^/]*$", ""));
                NodeList relations = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(saved.getInputStream(entry)).getElementsByTagName("Relationship");
                for (int i = 0; i < relations.getLength(); i++) {
                    Element relation = (Element) relations.item(i);
                    String target = from.resolve(relation.getAttribute("Target")).getPath().substring(1);
                    assertTrue(entry.getName() + " names " + target, relation.hasAttribute("TargetMode") || saved.getEntry(target) != null);
                    targets += target + " ";
                }
            }
        }
        assertTrue(targets, targets.contains("ppt/theme/theme-note.xml"));
        Presentation again = (Presentation) StartProgram.open(new File(presentation.getFilePath()));
        StartProgram.settleUntil(() -> again.getPresentationController().getCurrentSlide() != null);
        Rect added = PresentationSlidesTest.thumbnail(again, 1);
        PresentationOpenTest.tapAt(again, added.centerX(), added.centerY(), 1);
        assertEquals("Say new\n", openNotePanel(again));
    }

    /** deck.ppt, saved by LegacyPptSaver: named relative to the master, the theme was not found and left out. */
    @Test
    public void savesTheNotesMasterThemeOfAPpt() throws Exception {
        savesTheNotesMasterTheme("/pres/deck.ppt");
    }

    @Test
    public void savesTheNotesMasterThemeOfAPptxWithoutOne() throws Exception {
        savesTheNotesMasterTheme("/pres/numbered.pptx");
    }
}
