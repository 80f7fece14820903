package cn.norvavio.moffice.writer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import cn.norvavio.moffice.common.beans.evernote.EvernotePanel;
import cn.norvavio.moffice.common.beans.evernote.NoteFiles;
import cn.norvavio.moffice.common.beans.evernote.NoteResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ByteSource;
import unnamed.CloudDocument;
import unnamed.CloudFile;
import unnamed.Md5Util;

/**
 * Evernote note import: a note picked in the writer's Evernote panel is handed to the writer
 * (EvernotePanel.postMessage), which reads its cached ENML content (EnmlNoteImporter, EnmlParser
 * and the ENML handlers) into the document at the cursor: block elements and table cells become
 * paragraphs, a br a line break, inline text runs on, markup and layout white space are left out,
 * and an en-media image is the note's resource whose MD5 matches its hash, inserted as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class EvernoteImportTest {

    @Test
    public void importsNoteTextAsParagraphsAtTheCursor() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File txt = new File(dir, "host.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("end\n".getBytes("UTF-8"));
        }
        Writer writer = WriterDocxTest.open(txt);

        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] pngBytes = png.toByteArray();
        ByteSource data = (ByteSource) Proxy.newProxyInstance(ByteSource.class.getClassLoader(),
                new Class<?>[] {ByteSource.class}, (proxy, method, args) -> pngBytes);
        CloudFile picture = (CloudFile) Proxy.newProxyInstance(CloudFile.class.getClassLoader(),
                new Class<?>[] {CloudFile.class}, (proxy, method, args) -> "getData".equals(method.getName()) ? data
                        : "getName".equals(method.getName()) ? "image/png" : "getId".equals(method.getName()) ? "res1" : "note1");
        CloudDocument note = (CloudDocument) Proxy.newProxyInstance(CloudDocument.class.getClassLoader(),
                new Class<?>[] {CloudDocument.class}, (proxy, method, args) -> "getId".equals(method.getName()) ? "note1"
                        : "getFiles".equals(method.getName()) ? Collections.singletonList(picture) : null);
        try (FileOutputStream out = new FileOutputStream(NoteResourceUtil.getFilePath(picture))) {
            out.write(pngBytes);
        }
        try (FileOutputStream out = new FileOutputStream(NoteFiles.getContentPath(note))) {
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">\n"
                    + "<en-note>\n  <div>Shopping <b>list</b>:</div>\n"
                    + "  <ul><li>milk&nbsp;and</li><li>bread<br/>rye</li></ul>\n"
                    + "<table><tr><td>a</td><td>b</td></tr></table><div><en-media type=\"image/png\" hash=\""
                    + Md5Util.md5Hex(pngBytes) + "\"/></div></en-note>").getBytes("UTF-8"));
        }
        new EvernotePanel(writer).postMessage(note);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Shopping list:\rmilk and\rbread\u000brye\ra\rb\u0001\rend\r", WriterDocxTest.text(writer));
    }
}
