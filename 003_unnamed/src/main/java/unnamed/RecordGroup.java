/*
 * Holds an ordered list of child relations, and sizes, writes and serializes them by visiting the
 * children in insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RecordGroup extends Relation {
    private List<Relation> children = new ArrayList();

    public void add3(Relation r) {
        this.children.add(r);
    }

    @Override // unnamed.Relation
    public final int getSize() {
        int length = 0;
        for (Relation r : this.children) {
            length += r.getSize();
        }
        return length;
    }

    @Override // unnamed.Relation
    public int write(DataRecord df) {
        int bytesWritten = 0;
        int bytesSeries = 0;
        for (Relation r : this.children) {
            int length;
            if (!(r instanceof SplittableRecord)) {
                length = r.write(df);
            } else if (bytesSeries > 8224) {
                // splittable data past 8224 bytes goes out as a continue record
                ContinueRecord c = new ContinueRecord();
                c.setData(((SplittableRecord) r).getData());
                length = c.write(df);
                bytesSeries += length;
            } else {
                length = r.write(df);
                bytesSeries += length;
            }
            bytesWritten += length;
        }
        return bytesWritten;
    }

    /**
     * Returns the live list, so callers such as Workbook3 edit the children directly.
     */
    public final List<Relation> getRecords() {
        return this.children;
    }

    @Override // unnamed.Relation
    public int serialize(int offset, byte[] data) {
        int offs = offset;
        for (Relation r : this.children) {
            offs += r.serialize(offs, data);
        }
        return offs - offset;
    }
}
