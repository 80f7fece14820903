package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A text box's TXO record written with its CONTINUE records reads back the same.
 */
public class TextObjectRecordTest {

    @Test
    public void textAndRunsSurviveWriteAndRead() {
        Event2 text = new Event2("Note \u4e2d");
        text.addRun(new Event2.FormatRun((short) 2, (short) 5));
        TextObjectRecord record = new TextObjectRecord();
        record.setSource(text);
        record.setHAlign((short) 2);
        record.setRotation((short) 1);
        byte[] data = new byte[record.getSize()];
        assertEquals(record.getSize(), record.serialize(0, data));
        LittleEndianInput in = new LittleEndianInput(new PtgReader(data));
        in.nextRecord();
        TextObjectRecord read = new TextObjectRecord(in);
        assertEquals("Note \u4e2d", read.getText().getString());
        assertEquals(2, read.getHorizontalAlignment());
        assertEquals(1, read.getRotation());
        assertEquals(2, read.getText().getRunCount());
        assertEquals(5, read.getText().getRun(1).getFontIndex());
        assertEquals(false, in.hasNextRecord());
    }
}
