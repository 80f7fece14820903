package cn.norvavio.moffice.writer;

import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ByteUtil;
import unnamed.CompoundDocument;

/**
 * W1 for binary .doc: the document manager opens a Word 97 file made here (a FIB, its text in one
 * 8-bit piece, the piece table in the 0Table stream) into Writer, which lays it out and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterDocTest {

    @Test
    public void opensDocAndShowsItsText() throws Exception {
        String body = "Binary text\rsecond line\r";
        byte[] word = new byte[1536];
        ByteUtil.putShort(word, 0, 0xA5EC);
        ByteUtil.putShort(word, 2, 0xC1);
        ByteUtil.putShort(word, 32, 14);
        ByteUtil.putShort(word, 62, 22);
        ByteUtil.putInt(word, 64 + 3 * 4, body.length());
        ByteUtil.putShort(word, 152, 93);
        System.arraycopy(body.getBytes("Cp1252"), 0, word, 1024, body.length());
        byte[] table = new byte[21];
        table[0] = 2;
        ByteUtil.putInt(table, 1, 16);
        ByteUtil.putInt(table, 9, body.length());
        ByteUtil.putInt(table, 13 + 2, (1024 * 2) | 0x40000000);
        ByteUtil.putInt(word, 154 + 33 * 8 + 4, table.length);
        CompoundDocument ole = new CompoundDocument();
        ole.putStream(new ByteArrayInputStream(word), "WordDocument");
        ole.putStream(new ByteArrayInputStream(table), "0Table");
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.doc");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            ole.write(out);
        }

        DocumentManager manager = Robolectric.buildActivity(DocumentManager.class).create().start().resume().get();
        Writer writer = WriterDocxTest.open(manager, doc);
        String text = WriterDocxTest.text(writer);
        assertTrue(text, text.startsWith("Binary text\rsecond line"));
        assertTrue(WriterDocxTest.ink(writer) > 20);
    }
}
