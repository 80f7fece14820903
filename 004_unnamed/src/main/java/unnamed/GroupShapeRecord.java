package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing of a slide, master or notes page (Drawing, 0x040C): its body holds the drawing
 * layer's records, first the drawing container (0xF002) with the shape tree.
 */
public final class GroupShapeRecord extends PptAtom {
    private BlipRecord[] records;

    protected GroupShapeRecord(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected GroupShapeRecord(byte[] source, int start, int length) {
        super(source, start, length);
    }

    /**
     * The drawing layer records of the body, read on first use.
     */
    public final BlipRecord[] getRecords() {
        if (records == null) {
            List<BlipRecord> list = new ArrayList<BlipRecord>();
            DefaultRecordFactory factory = new DefaultRecordFactory();
            int pos = 0;
            while (pos + PptRecord.HEADER_SIZE <= data.length) {
                BlipRecord record = factory.createRecord(data, pos);
                int read = record.fillFields(data, pos, factory);
                if (read <= 0) {
                    break;
                }
                list.add(record);
                pos += read;
            }
            records = list.toArray(new BlipRecord[list.size()]);
        }
        return records;
    }
}
