package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide list of a binary presentation (SlideListWithText, 0x0FF0): for each slide its persist
 * atom, followed by the text records of the slide (text headers, text, styles), which make up its
 * entry.
 */
public final class SlideLayoutTable extends PptContainer {
    private SlideIndexEntry[] entries;

    /** One slide of the list: its persist atom and the records after it. */
    public static final class SlideIndexEntry {
        private final SlidePersistAtom atom;
        private final List<PptRecord> records = new ArrayList<PptRecord>();

        SlideIndexEntry(SlidePersistAtom atom) {
            this.atom = atom;
        }

        public final SlidePersistAtom getAtom() {
            return atom;
        }

        /**
         * The text records of the slide.
         */
        public final PptRecord[] getSlideRef() {
            return records.toArray(new PptRecord[records.size()]);
        }
    }

    protected SlideLayoutTable(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected SlideLayoutTable(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final SlideIndexEntry[] getEntries() {
        if (entries == null) {
            List<SlideIndexEntry> list = new ArrayList<SlideIndexEntry>();
            SlideIndexEntry current = null;
            for (PptRecord child : children) {
                if (child instanceof SlidePersistAtom) {
                    current = new SlideIndexEntry((SlidePersistAtom) child);
                    list.add(current);
                } else if (current != null) {
                    current.records.add(child);
                }
            }
            entries = list.toArray(new SlideIndexEntry[list.size()]);
        }
        return entries;
    }
}
