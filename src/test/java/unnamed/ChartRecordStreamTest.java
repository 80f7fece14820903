package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A chart substream as the chart writer lays it out reads back through RecordFactory: the
 * records it knows come back typed (SIINDEX as the RelationMarker that the chart's data reader
 * takes), one it has no class for (CHARTFORMATLINK) comes back as a ContinueRecord, and writing
 * what was read gives the same bytes.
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
        RelationMarker values = new RelationMarker();
        values.setMarkerType((short) 1);
        written.add(values);
        written.add(new ContinueRecord((short) 0x1022, new byte[] {1, 0}));
        written.add(new EndRecord());
        byte[] data = serialize(written);

        LittleEndianInput in = new LittleEndianInput(new PtgReader(data));
        List<Relation> read = new ArrayList<Relation>();
        while (in.hasNextRecord()) {
            in.nextRecord();
            read.add(RecordFactory.createRecord(in));
            in.skipRest();
        }

        assertEquals(6, read.size());
        assertTrue(read.get(0) instanceof SeparatorRecord);
        assertTrue(read.get(1) instanceof CountRecord);
        assertTrue(read.get(2) instanceof SpanRecord2);
        assertEquals(1, ((RelationMarker) read.get(3)).getMarkerType());
        assertEquals(0x1022, ((ContinueRecord) read.get(4)).getSid());
        assertTrue(read.get(5) instanceof EndRecord);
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
