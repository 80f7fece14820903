package cn.norvavio.moffice.writer;

import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.ByteArrayInputStream;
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

import unnamed.ByteUtil;
import unnamed.CompoundDocument;

/**
 * W1 for binary .doc: the document manager opens a Word 97 file made here (a FIB, its text in one
 * 8-bit piece, a character and a paragraph property page; in the 0Table stream the piece table, one
 * section with default properties and the pages' bin tables) into Writer, which lays it out and
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterDocTest {

    @Test
    public void opensDocAndShowsItsText() throws Exception {
        String body = "Binary text\rsecond line\r";
        int end = 1024 + body.length();
        byte[] word = new byte[2560];
        ByteUtil.putShort(word, 0, 0xA5EC);
        ByteUtil.putShort(word, 2, 0xC1);
        ByteUtil.putShort(word, 32, 14);
        ByteUtil.putShort(word, 62, 22);
        ByteUtil.putInt(word, 64 + 3 * 4, body.length());
        ByteUtil.putShort(word, 152, 93);
        System.arraycopy(body.getBytes("Cp1252"), 0, word, 1024, body.length());
        // Page 3: one character run with no CHPX; page 4: two paragraphs of style 0 (PAPX at 500).
        ByteUtil.putInt(word, 1536, 1024);
        ByteUtil.putInt(word, 1536 + 4, end);
        word[1536 + 511] = 1;
        ByteUtil.putInt(word, 2048, 1024);
        ByteUtil.putInt(word, 2048 + 4, 1036);
        ByteUtil.putInt(word, 2048 + 8, end);
        word[2048 + 12] = (byte) 250;
        word[2048 + 25] = (byte) 250;
        word[2048 + 501] = 1;
        word[2048 + 511] = 2;

        // 0Table: the Clx (one 8-bit piece), one section of default properties, the two bin tables.
        byte[] table = new byte[65];
        table[0] = 2;
        ByteUtil.putInt(table, 1, 16);
        ByteUtil.putInt(table, 9, body.length());
        ByteUtil.putInt(table, 13 + 2, (1024 * 2) | 0x40000000);
        ByteUtil.putInt(table, 25, body.length());
        ByteUtil.putInt(table, 29 + 2, -1);
        int[] bins = {1024, end, 3, 1024, end, 4};
        for (int i = 0; i < bins.length; i++) {
            ByteUtil.putInt(table, 41 + 4 * i, bins[i]);
        }
        int[] fcLcb = {6, 21, 20, 12, 41, 12, 13, 53, 12, 33, 0, 21};
        for (int i = 0; i < fcLcb.length; i += 3) {
            ByteUtil.putInt(word, 154 + fcLcb[i] * 8, fcLcb[i + 1]);
            ByteUtil.putInt(word, 154 + fcLcb[i] * 8 + 4, fcLcb[i + 2]);
        }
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

    @Test
    public void typesIntoBlankTemplate() throws Exception {
        // The new document's template: its story is one paragraph mark, a single run.
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blank.doc");
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("template/default/word/blank.doc"), doc.toPath());
        Writer writer = WriterDocxTest.open(Robolectric.buildActivity(DocumentManager.class).setup().get(), doc);
        writer.getTextEditor().getSelection().typeText("Hello");
        assertTrue(WriterDocxTest.text(writer).startsWith("Hello\r"));
    }
}
