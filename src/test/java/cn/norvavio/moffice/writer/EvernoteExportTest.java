package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.above;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.writer.EvernoteImportTest.press;
import static cn.norvavio.moffice.writer.EvernoteImportTest.shown;
import static cn.norvavio.moffice.writer.EvernoteImportTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.ShadowShownSurfaceView;

/**
 * Evernote note export: the writer's Share menu, its note row, sign-in, the panel in the order
 * that it is filled, a title and a tag typed and Export: the Evernote stand-in holds a new note of that title and tag whose ENML
 * has the document's paragraphs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvernoteExportTest {

    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The note's content as the stand-in keeps it ("" while there is none). */
    private static String enml(File content) {
        try {
            return new String(Files.readAllBytes(content.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The view that stands just before this one in its parent: a field's label. */
    private static View label(View field) {
        ViewGroup form = (ViewGroup) field.getParent();
        return form.getChildAt(form.indexOfChild(field) - 1);
    }

    @Test
    public void exportsTheDocumentAsANoteWithItsTitleTagAndParagraphs() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        server = EvernoteImportTest.account(folder);
        Writer writer = EvernoteImportTest.writer("Dear reader\nsecond paragraph\n");
        press(writer, R.id.writer_maintoolbar_common_group_btn, R.id.writer_edittoolbar_shareBtn);
        tap(writer.getString(R.string.ribbon_export_note));
        signIn("ann", "secret");
        settleUntil(() -> shown(R.id.document_evernote_export_ok) != null);
        // the panel reads in the order that it is filled: Back and Log out, the title and the tag under their labels,
        // then Export and Cancel
        View name = shown(R.id.document_evernote_export_name);
        View tag = shown(R.id.document_evernote_export_tag);
        View export = shown(R.id.document_evernote_export_ok);
        assertTrue(above(shown(R.id.back_commmit), label(name)) && above(shown(R.id.btn_logout), label(name)));
        assertEquals("Note title", ((TextView) label(name)).getText().toString());
        assertEquals("Tag", ((TextView) label(tag)).getText().toString());
        assertTrue(above(label(name), name) && above(name, label(tag)) && above(label(tag), tag) && above(tag, export));
        assertTrue(above(tag, shown(R.id.document_evernote_export_cancel)));
        ((EditText) name).setText("Letter");
        ((EditText) tag).setText("letters");
        tap(export);

        File content = new File(folder, "evernote/ann/Letter/content.enml");
        settleUntil(() -> enml(content).contains("</en-note>"));
        // a paragraph's text, its spaces written as no-break spaces and its mark (\r) as it stands
        Matcher paragraph = Pattern.compile("<p[^>]*>(.*?)</p>", Pattern.DOTALL).matcher(enml(content));
        List<String> paragraphs = new ArrayList<String>();
        while (paragraph.find()) {
            paragraphs.add(paragraph.group(1).replaceAll("<[^>]*>", "").replace('\u00a0', ' ').trim());
        }
        assertEquals(List.of("Dear reader", "second paragraph"), paragraphs);
        // the note keeps the tag typed under its title
        assertEquals("letters", enml(new File(content.getParentFile(), ".tags")));
    }

    /**
     * tableend.docx (python-docx): a line, then a table of two rows as the last thing in the body; exported as a
     * note, the note holds the table's last row, Paper and 12.
     */
    @Test
    public void exportsADocumentEndingWithATable() throws Exception {
        try (AutoCloseable limit = StartProgram.timeLimit(240)) {
            File folder = Files.createTempDirectory("standin").toFile();
            server = EvernoteImportTest.account(folder);
            Writer writer = WriterDocxTest.open(WriterDocxTest.input("tableend.docx"));
            press(writer, R.id.writer_maintoolbar_common_group_btn, R.id.writer_edittoolbar_shareBtn);
            tap(writer.getString(R.string.ribbon_export_note));
            signIn("ann", "secret");
            settleUntil(() -> shown(R.id.document_evernote_export_ok) != null);
            ((EditText) shown(R.id.document_evernote_export_name)).setText("Table");
            tap(shown(R.id.document_evernote_export_ok));

            File content = new File(folder, "evernote/ann/Table/content.enml");
            settleUntil(() -> enml(content).contains("</en-note>"));
            String text = enml(content).replaceAll("<[^>]*>", "");
            assertTrue(enml(content), text.contains("Paper") && text.contains("12"));
        }
    }
}
