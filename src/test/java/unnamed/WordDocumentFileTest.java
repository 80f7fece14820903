package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** A .doc made in memory, opened and loaded the way DocReader opens it. */
public class WordDocumentFileTest {

    private static final int FC_LCB = 154;

    /** FibBase, 14 16-bit values, 22 32-bit values (ccpText at 3), 93 fc/lcb pairs, no cswNew. */
    private static byte[] fib(int size, int ccpText) {
        byte[] word = new byte[size];
        ByteUtil.putShort(word, 0, 0xA5EC);
        ByteUtil.putShort(word, 2, 0xC1);
        ByteUtil.putShort(word, 32, 14);
        ByteUtil.putShort(word, 62, 22);
        ByteUtil.putInt(word, 64 + 3 * 4, ccpText);
        ByteUtil.putShort(word, 152, 93);
        return word;
    }

    private static WordDocumentFile open(byte[] word, byte[] table) throws Exception {
        CompoundDocument file = new CompoundDocument();
        file.putStream(new ByteArrayInputStream(word), "WordDocument");
        file.putStream(new ByteArrayInputStream(table), "0Table");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.write(out);
        WordDocumentFile doc = new WordDocumentFile(new ByteArrayInputStream(out.toByteArray()), "/tmp");
        assertTrue(doc.load(1));
        return doc;
    }

    @Test
    public void loadsTheFibAndTheTextOfEachPiece() throws Exception {
        byte[] word = fib(1536, 12);
        System.arraycopy("Hello ".getBytes("Cp1252"), 0, word, 1024, 6);
        System.arraycopy("w\u00f6rld\r".getBytes("UTF-16LE"), 0, word, 1100, 12);

        // 0Table: the Clx with two pieces, the first one compressed (8-bit).
        byte[] table = new byte[5 + 12 + 16];
        table[0] = 2;
        ByteUtil.putInt(table, 1, 12 + 16);
        ByteUtil.putInt(table, 9, 6);
        ByteUtil.putInt(table, 13, 12);
        ByteUtil.putInt(table, 17 + 2, (1024 * 2) | 0x40000000);
        ByteUtil.putInt(table, 25 + 2, 1100);
        ByteUtil.putInt(word, FC_LCB + 33 * 8 + 4, table.length);

        WordDocumentFile doc = open(word, table);
        assertEquals(12, doc.getFileHeader().getMainLength());
        ComplexPiece[] pieces = doc.getComplexFileTable().getPieces();
        assertEquals(2, pieces.length);
        assertEquals("Hello ", pieces[0].substring(0, 6));
        assertEquals("w\u00f6rld\r", pieces[1].substring(0, 6));
        assertEquals(1100 + 2 * 2, doc.getComplexFileTable().getCharIndex(8));
    }

    @Test
    public void readsCharacterRunsFromTheirPropertyPage() throws Exception {
        byte[] word = fib(2048, 6);
        System.arraycopy("Hello\r".getBytes("Cp1252"), 0, word, 1024, 6);
        // Page 3: runs [1024, 1027) bold (sprmCFBold at offset 500) and [1027, 1030) plain.
        int page = 3 * 512;
        ByteUtil.putInt(word, page, 1024);
        ByteUtil.putInt(word, page + 4, 1027);
        ByteUtil.putInt(word, page + 8, 1030);
        word[page + 12] = (byte) (500 / 2);
        word[page + 500] = 3;
        word[page + 501] = 0x35;
        word[page + 502] = 0x08;
        word[page + 503] = 1;
        word[page + 511] = 2;

        // 0Table: a one-piece Clx, then the character bin table naming page 3.
        byte[] table = new byte[21 + 12];
        table[0] = 2;
        ByteUtil.putInt(table, 1, 16);
        ByteUtil.putInt(table, 9, 6);
        ByteUtil.putInt(table, 13 + 2, (1024 * 2) | 0x40000000);
        ByteUtil.putInt(table, 21, 1024);
        ByteUtil.putInt(table, 25, 1030);
        ByteUtil.putInt(table, 29, 3);
        ByteUtil.putInt(word, FC_LCB + 33 * 8 + 4, 21);
        ByteUtil.putInt(word, FC_LCB + 12 * 8, 21);
        ByteUtil.putInt(word, FC_LCB + 12 * 8 + 4, 12);

        CharRunCursor runs = open(word, table).getCharRunCursor();
        runs.seek(1025);
        CharRun bold = runs.next();
        assertEquals(3, bold.getEnd());
        assertArrayEquals(new byte[] {0x35, 0x08, 1}, bold.getPropertyData());
        CharRun plain = runs.next();
        assertEquals(1030, plain.getLimit());
        assertEquals(0, plain.getPropertyData().length);
        assertNull(runs.next());
    }

    /** The blank .doc the writer saves onto (DocumentWriter) loads the way it loads it. */
    @Test
    public void theBlankTemplateLoads() throws Exception {
        java.io.InputStream in = new java.io.FileInputStream("002_unnamed/src/main/assets/template/default/word/blank.doc");
        WordDocumentFile doc = new WordDocumentFile(in, "/tmp");
        assertTrue(doc.load(2));
        in.close();
        assertEquals(1, doc.getFileHeader().getMainLength());
        assertTrue(doc.getComplexFileTable().getPieces().length >= 1);
        assertTrue(doc.getStyleDefinitions() != null);
        assertTrue(doc.getStyleDefinitions().getItems().size() > 0);
    }
}
