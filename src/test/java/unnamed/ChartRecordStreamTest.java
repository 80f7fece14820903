package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A chart substream as the chart writer lays it out reads back through RecordFactory: the
 * records it knows come back typed, one it has no class for comes back as a ContinueRecord, and
 * writing what was read gives the same bytes.
 */
public class ChartRecordStreamTest {

    @Test
    public void chartRecordsReadBackAndWriteTheSameBytes() {
        CountRecord axes = new CountRecord();
        axes.setAxisCount((short) 2);
        SpanRecord2 growth = new SpanRecord2();
        growth.setHighValue(0x10000);
        growth.setLowValue(0xFF04);
        List<Relation> written = new ArrayList<Relation>();
        written.add(new SeparatorRecord());
        written.add(axes);
        written.add(growth);
        written.add(new ContinueRecord((short) 0x1065, new byte[] {1, 0}));
        written.add(new EndRecord());
        byte[] data = serialize(written);

        LittleEndianInput in = new LittleEndianInput(new PtgReader(data));
        List<Relation> read = new ArrayList<Relation>();
        while (in.hasNextRecord()) {
            in.nextRecord();
            read.add(RecordFactory.createRecord(in));
            in.skipRest();
        }

        assertEquals(5, read.size());
        assertTrue(read.get(0) instanceof SeparatorRecord);
        assertTrue(read.get(1) instanceof CountRecord);
        assertTrue(read.get(2) instanceof SpanRecord2);
        assertEquals(0x1065, ((ContinueRecord) read.get(3)).getSid());
        assertTrue(read.get(4) instanceof EndRecord);
        assertArrayEquals(data, serialize(read));
    }

    private static byte[] serialize(List<Relation> records) {
        int size = 0;
        for (Relation record : records) {
            size += record.getSize();
        }
        byte[] data = new byte[size];
        int pos = 0;
        for (Relation record : records) {
            pos += record.serialize(pos, data);
        }
        return data;
    }
}
