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
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.DocumentView;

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
        manager.openDocument(txt.getPath(), false);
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
        DocumentView story = writer.getDocument().getMainStory();
        char[] chars = new char[story.getLength()];
        story.readChars(0, chars.length, chars, 0);
        assertTrue(new String(chars), new String(chars).startsWith("first line\rsecond line"));
        assertTrue(writer.getTextEditor().getLayoutEngine().getLayoutManager().getPageCount() > 0);
        Bitmap page = writer.getTextEditor().captureBitmap(360, 640);
        int ink = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                ink += Color.red(c) + Color.green(c) + Color.blue(c) < 600 ? 1 : 0;
            }
        }
        assertTrue("page shows text: " + ink, ink > 20);

        writer.getTextEditor().getSelection().typeText("new ");
        File saved = new File(dir, "saved.txt");
        writer.getDocument().saveAs(saved.getPath());
        String text = new String(Files.readAllBytes(saved.toPath()), "UTF-8").replace("\uFEFF", "");
        assertTrue(text, text.startsWith("new first line"));
        assertTrue(text, text.contains("second line"));
    }
}
