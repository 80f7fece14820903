/*
 * Holds a chart sub-stream of records tied to a Sheet and rebuilds it around freshly generated
 * chart records. initialize keeps the records before the first one with sid 4098, replaces
 * everything up to the first one with sid 512 with the output of SheetRecordBuilder2.build, and
 * keeps the rest. An empty stream gets a default head and tail instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Workbook3 extends RecordGroup {
    private Sheet workbook = null;

    public Workbook3(Sheet wb) {
        this.workbook = wb;
    }

    private static Relation createRecord(short sid, byte[] data) {
        // Wraps a sid and a raw body in a ContinueRecord, giving a plain record for the default
        // head and tail.
        return new ContinueRecord(sid, data);
    }

    /** SIINDEX (4197) as RecordFactory reads it back: the 2-byte kind of series data that follows. */
    private static Relation createMarker(short type) {
        RelationMarker marker = new RelationMarker();
        marker.setMarkerType(type);
        return marker;
    }

    public final void initialize(Chart chart, ChartContext d) {
        List<Relation> records = getRecords();
        List<Relation> vec = new ArrayList<>();
        if (records.size() <= 0) {
            List<Relation> ctr = new ArrayList<>();
            ctr.add(BofRecord.createDefault(32));
            HeaderRecord nm = new HeaderRecord("");
            FooterRecord txr = new FooterRecord("");
            ctr.add(nm);
            ctr.add(txr);
            byte[] data = {0, 0};
            ctr.add(createRecord((short) 131, data));
            ctr.add(createRecord((short) 132, data));
            ctr.add(createRecord((short) 161, new byte[0]));
            ctr.add(createRecord((short) 51, new byte[0]));
            ctr.add(createRecord((short) 4192, new byte[0]));
            ctr.add(createRecord((short) 18, new byte[0]));
            ctr.add(createRecord((short) 4097, new byte[0]));
            vec.addAll(ctr);
        } else {
            // Only BiffRecords are carried over; other relations in the head are dropped.
            for (int i = 0; i < records.size(); i++) {
                Relation r = records.get(i);
                if (r instanceof BiffRecord) {
                    BiffRecord rt = (BiffRecord) r;
                    if (rt.getSid() == 4098) {
                        break;
                    }
                    // A BOF with sid 2057 gets type 32, the same type the default head's BOF is
                    // created with.
                    if ((rt instanceof BofRecord) && rt.getSid() == 2057) {
                        ((BofRecord) rt).setType(32);
                    }
                    vec.add(rt);
                }
            }
        }
        vec.addAll(SheetRecordBuilder2.build(chart));
        boolean active = false;
        if (records.size() <= 0) {
            // The default tail puts markers of kinds 2, 1 and 3 after the record with sid 512, so
            // ValueReader opens all three cached-value lists.
            vec.add(createRecord((short) 512, new byte[0]));
            vec.add(createMarker((short) 2));
            vec.add(createMarker((short) 1));
            vec.add(createMarker((short) 3));
            vec.add(EndOfStreamRecord.INSTANCE);
        } else {
            // With no record of sid 512, nothing after the built records is kept. With BOF, A,
            // 4098, B, 512, C the result is BOF, A, the built records, 512, C.
            for (int i2 = 0; i2 < records.size(); i2++) {
                Relation r2 = records.get(i2);
                if (r2 instanceof BiffRecord) {
                    BiffRecord rt2 = (BiffRecord) r2;
                    if (rt2.getSid() == 512) {
                        active = true;
                    }
                    if (active) {
                        vec.add(rt2);
                    }
                }
            }
        }
        // Clears and refills the same list object that getRecords returns, so anyone holding that
        // list sees the new content.
        records.clear();
        records.addAll(vec);
    }

    /** Puts a copy of the BOF that opens the block first; the reader reuses the one it passes. */
    public final void setFirstRecord(BofRecord header) {
        getRecords().add(0, header.copy());
    }

    public final Sheet getWorkbook() {
        return this.workbook;
    }
}
