package cn.norvavio.moffice.writer;

import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * W1 and W7 for plain text: the document manager opens a .txt (StartWriterActivity, then Writer),
 * the story holds the file's lines as paragraphs, the first page shows them; typed text is in the
 * file saved as .txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterTxtTest {

    @Test
    public void opensTextFileLaysItOutAndSavesTypedText() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File txt = new File(dir, "notes.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("first line\nsecond line\n".getBytes("UTF-8"));
        }
        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        Writer writer = WriterDocxTest.open(manager, txt);
        String chars = WriterDocxTest.text(writer);
        assertTrue(chars, chars.startsWith("first line\rsecond line"));
        int ink = WriterDocxTest.ink(writer);
        assertTrue("page shows text: " + ink, ink > 20);

        writer.getTextEditor().getSelection().typeText("new ");
        File saved = new File(dir, "saved.txt");
        writer.getDocument().saveAs(saved.getPath());
        String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8").replace("\uFEFF", "");
        assertTrue(text, text.startsWith("new first line"));
        assertTrue(text, text.contains("second line"));
    }
}
