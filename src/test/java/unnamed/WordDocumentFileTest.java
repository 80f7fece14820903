package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** A .doc made of an 8-bit and a UTF-16 piece, opened and loaded the way DocReader opens it. */
public class WordDocumentFileTest {

    @Test
    public void loadsTheFibAndTheTextOfEachPiece() throws Exception {
        byte[] first = "Hello ".getBytes("Cp1252");
        byte[] second = "w\u00f6rld\r".getBytes("UTF-16LE");

        // FibBase, 14 16-bit values, 22 32-bit values (ccpText at 3), 93 fc/lcb pairs, no cswNew.
        byte[] word = new byte[1536];
        ByteUtil.putShort(word, 0, 0xA5EC);
        ByteUtil.putShort(word, 2, 0xC1);
        ByteUtil.putShort(word, 32, 14);
        ByteUtil.putShort(word, 62, 22);
        ByteUtil.putInt(word, 64 + 3 * 4, 12);
        ByteUtil.putShort(word, 152, 93);
        int fcLcb = 154;
        System.arraycopy(first, 0, word, 1024, first.length);
        System.arraycopy(second, 0, word, 1100, second.length);

        // 0Table: the Clx with two pieces, the first one compressed (8-bit).
        byte[] table = new byte[5 + 12 + 16];
        table[0] = 2;
        ByteUtil.putInt(table, 1, 12 + 16);
        ByteUtil.putInt(table, 5, 0);
        ByteUtil.putInt(table, 9, 6);
        ByteUtil.putInt(table, 13, 12);
        ByteUtil.putInt(table, 17 + 2, (1024 * 2) | 0x40000000);
        ByteUtil.putInt(table, 25 + 2, 1100);
        ByteUtil.putInt(word, fcLcb + 33 * 8, 0);
        ByteUtil.putInt(word, fcLcb + 33 * 8 + 4, table.length);

        CompoundDocument file = new CompoundDocument();
        file.putStream(new ByteArrayInputStream(word), "WordDocument");
        file.putStream(new ByteArrayInputStream(table), "0Table");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.write(out);

        WordDocumentFile doc = new WordDocumentFile(new ByteArrayInputStream(out.toByteArray()), "/tmp");
        assertTrue(doc.load(1));
        assertEquals(12, doc.getFileHeader().getMainLength());
        ComplexPiece[] pieces = doc.getComplexFileTable().getPieces();
        assertEquals(2, pieces.length);
        assertEquals("Hello ", pieces[0].substring(0, 6));
        assertEquals("w\u00f6rld\r", pieces[1].substring(0, 6));
        assertEquals(1100 + 2 * 2, doc.getComplexFileTable().getCharIndex(8));
    }
}
