package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.note.PptNoteEditView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** B10: the first slide's speaker note is read, and the note editor's text replaces it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationNotesTest {
    private static final String P = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" "
            + "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" "
            + "xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    /** The two-slide deck with a notes slide for its first slide (slide2.xml). */
    private static File deckWithNotes(File dir) throws Exception {
        File plain = PptxOpenTest.writeDeck(new File(dir, "plain.pptx"));
        File file = new File(dir, "notes.pptx");
        try (ZipFile in = new ZipFile(plain); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                String xml = new String(in.getInputStream(entry).readAllBytes(), "UTF-8");
                if (entry.getName().equals("[Content_Types].xml")) {
                    xml = xml.replace("</Types>", "<Override PartName=\"/ppt/notesSlides/notesSlide1.xml\" ContentType=\""
                            + "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml\"/></Types>");
                } else if (entry.getName().equals("ppt/slides/_rels/slide2.xml.rels")) {
                    xml = xml.replace("</Relationships>", "<Relationship Id=\"rId9\" Type=\"" + REL
                            + "notesSlide\" Target=\"../notesSlides/notesSlide1.xml\"/></Relationships>");
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(xml.getBytes("UTF-8"));
                out.closeEntry();
            }
            out.putNextEntry(new ZipEntry("ppt/notesSlides/notesSlide1.xml"));
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><p:notes " + P + "><p:cSld><p:spTree><p:nvGrpSpPr>"
                    + "<p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/><p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Notes\"/>"
                    + "<p:cNvSpPr/><p:nvPr><p:ph type=\"body\" idx=\"1\"/></p:nvPr></p:nvSpPr><p:spPr/><p:txBody><a:bodyPr/><a:p><a:r>"
                    + "<a:t>Speak slowly</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:notes>").getBytes("UTF-8"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("ppt/notesSlides/_rels/notesSlide1.xml.rels"));
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"" + REL + "slide\" Target=\"../slides/slide2.xml\"/></Relationships>").getBytes("UTF-8"));
            out.closeEntry();
        }
        return file;
    }

    @Test
    public void readsAndEditsTheNote() throws Exception {
        File deck = deckWithNotes(RuntimeEnvironment.getApplication().getFilesDir());
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        Presentation presentation = PresentationOpenTest.open(manager, deck);
        assertTrue(presentation.getPresentationModel().hasNotes(0));
        assertEquals("Speak slowly", presentation.getPresentationModel().getNotesTexts(0).values().iterator().next());

        presentation.onEditToolbarClick(presentation.findViewById(R.id.ppt_note_edit));
        Intent edit = shadowOf(presentation).getNextStartedActivityForResult().intent;
        PptNoteEditView editor = Robolectric.buildActivity(PptNoteEditView.class, edit).setup().get();
        EditText text = (EditText) editor.findViewById(R.id.ppt_note_edit_content);
        text.setText("Speak up");
        editor.findViewById(R.id.ppt_note_edit_save).performClick();
        StartProgram.settle();
        assertEquals("Speak up", presentation.getPresentationModel().getNotesTexts(0).values().iterator().next());
    }
}
