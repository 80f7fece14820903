package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The style atom of a .ppt text: paragraph runs, then character runs, each covering the text plus one. */
public class PptTextStyleTest {

    @Test
    public void styleAtomRunsCarryTheirProperties() {
        // "Hello" (5 chars): one paragraph run of 6 at level 1 with alignment 1 and a bullet char,
        // then character runs of 2 (bold, size 24) and 4 (color 0x08000001).
        byte[] body = new byte[] {
            6, 0, 0, 0, 1, 0, (byte) 0x80, 0x08, 0, 0, 0x2022 & 0xff, 0x20, 1, 0,
            2, 0, 0, 0, 1, 0, 2, 0, 1, 0, 24, 0,
            4, 0, 0, 0, 0, 0, 4, 0, 1, 0, 0, 8
        };
        byte[] record = new byte[8 + body.length];
        ByteUtil.putShort(record, 2, 0x0FA1);
        ByteUtil.putInt(record, 4, body.length);
        System.arraycopy(body, 0, record, 8, body.length);

        ParagraphRecord style = (ParagraphRecord) PptRecord.parse(record, 0);
        style.setLength(5);

        assertEquals(1, style.getParaRuns().size());
        CharacterRun para = style.getParaRuns().get(0);
        assertEquals(1, para.getLevel());
        assertEquals(1, para.getProperty("alignment").getValue());
        assertEquals(0x2022, para.getProperty("bullet.char").getValue());

        assertEquals(2, style.getCharRuns().size());
        CharacterRun first = style.getCharRuns().get(0);
        assertTrue(((CharacterProperty) first.getProperty(CharacterProperty.NAME)).isFlagSet(0));
        assertEquals(24, first.getProperty("font.size").getValue());
        CharacterRun second = style.getCharRuns().get(1);
        assertNull(second.getProperty("font.size"));
        assertEquals(0x08000001, second.getProperty("font.color").getValue());
    }
}
