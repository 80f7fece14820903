package cn.norvavio.moffice.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartWriterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.DocumentView;
import unnamed.SelectionController;

/**
 * W1, W5 and W7 for .docx: the document manager opens a .docx (StartWriterActivity, then Writer),
 * its paragraphs are in the story and the first page shows them; typed text and a word made bold
 * are in the file saved as .docx, which opens again the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterDocxTest {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" + xml).getBytes("UTF-8"));
        zip.closeEntry();
    }

    /** Opens the file as the document manager does and waits until Writer has loaded it. */
    static Writer open(DocumentManager manager, File file) throws Exception {
        manager.openDocument(file.getPath(), false);
        Intent start = shadowOf(manager).getNextStartedActivity();
        Activity starter = Robolectric.buildActivity(StartWriterActivity.class, start).setup().get();
        Intent open = shadowOf(starter).getNextStartedActivity();
        assertEquals(Writer.class.getName(), open.getComponent().getClassName());
        Writer writer = Robolectric.buildActivity(Writer.class, open).setup().visible().get();
        for (int i = 0; i < 200 && !writer.isLoaded(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(writer.isLoaded());
        return writer;
    }

    static String text(Writer writer) {
        DocumentView story = writer.getDocument().getMainStory();
        char[] chars = new char[story.getLength()];
        story.readChars(0, chars.length, chars, 0);
        return new String(chars);
    }

    /** Dark pixels on the first page as the editor draws it. */
    static int ink(Writer writer) {
        assertTrue(writer.getTextEditor().getLayoutEngine().getLayoutManager().getPageCount() > 0);
        Bitmap page = writer.getTextEditor().captureBitmap(360, 640);
        int ink = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                ink += Color.red(c) + Color.green(c) + Color.blue(c) < 600 ? 1 : 0;
            }
        }
        return ink;
    }

    @Test
    public void opensDocxTypesBoldSavesAndReopens() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File docx = new File(dir, "letter.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" "
                    + "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>");
            put(zip, "_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/"
                    + "officeDocument\" Target=\"word/document.xml\"/></Relationships>");
            put(zip, "word/document.xml", "<w:document xmlns:w=\"" + W + "\"><w:body>"
                    + "<w:p><w:r><w:t>Dear reader</w:t></w:r></w:p><w:p><w:r><w:t>second paragraph</w:t></w:r></w:p>"
                    + "<w:sectPr><w:pgSz w:w=\"12240\" w:h=\"15840\"/></w:sectPr></w:body></w:document>");
        }
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        Writer writer = open(manager, docx);
        assertTrue(text(writer), text(writer).startsWith("Dear reader\rsecond paragraph"));
        assertTrue(ink(writer) > 20);

        SelectionController sel = writer.getTextEditor().getSelection();
        DocumentView story = writer.getDocument().getMainStory();
        sel.selectRange(story, 5, 11);
        sel.getCharacterFormat().setBold(true);
        sel.selectRange(story, 0, 0);
        sel.typeText("Hi ");
        File saved = new File(dir, "saved.docx");
        writer.getDocument().saveAs(saved.getPath());

        Writer again = open(manager, saved);
        assertTrue(text(again), text(again).startsWith("Hi Dear reader\rsecond paragraph"));
        SelectionController sel2 = again.getTextEditor().getSelection();
        DocumentView story2 = again.getDocument().getMainStory();
        sel2.selectRange(story2, 8, 14);
        assertEquals(Boolean.TRUE, sel2.getCharacterFormat().getBold());
        sel2.selectRange(story2, 0, 7);
        assertEquals(Boolean.FALSE, sel2.getCharacterFormat().getBold());
    }
}
