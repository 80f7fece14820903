package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of a shape or table cell in a binary presentation: its client text box (0xF00D), which
 * the drawing layer reads as a container of raw records, read again as presentation records (text
 * header, text, styles, rulers, fields, the reference to a text of the slide list).
 */
public final class TextBodyData {
    private final ShapeContainer textBox;

    public TextBodyData(ShapeContainer textBox) {
        this.textBox = textBox;
    }

    public final PptRecord[] getElements() {
        List<PptRecord> list = new ArrayList<PptRecord>();
        for (BlipRecord child : textBox.getChildRecords()) {
            if (!(child instanceof RawRecord)) {
                continue;
            }
            byte[] body = ((RawRecord) child).getData();
            byte[] record = new byte[PptRecord.HEADER_SIZE + body.length];
            ByteUtil.putShort(record, 0, child.getOptions());
            ByteUtil.putShort(record, 2, child.getRecordId());
            ByteUtil.putInt(record, 4, body.length);
            System.arraycopy(body, 0, record, PptRecord.HEADER_SIZE, body.length);
            PptRecord parsed = PptRecord.parse(record, 0);
            if (parsed != null) {
                list.add(parsed);
            }
        }
        return list.toArray(new PptRecord[list.size()]);
    }
}
