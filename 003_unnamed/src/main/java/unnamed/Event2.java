package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A string of the shared string table with its formatting runs (from a character position on,
 * text is drawn with a font index). A string read from a file stays encoded (an option byte, 0
 * for one byte per character or 1 for two, then the characters) until it is first read.
 */
public final class Event2 implements Cloneable {

    /**
     * A formatting run: the characters from the start index on use the font index.
     */
    public static final class FormatRun implements Comparable<FormatRun> {
        private final short startIndex;
        private final short fontIndex;

        public FormatRun(short startIndex, short fontIndex) {
            this.startIndex = startIndex;
            this.fontIndex = fontIndex;
        }

        public final short getStartIndex() {
            return this.startIndex;
        }

        public final short getFontIndex() {
            return this.fontIndex;
        }

        @Override
        public final int compareTo(FormatRun other) {
            return this.startIndex - other.startIndex;
        }
    }

    private String string;
    private byte[] encoded;
    private List<FormatRun> runs;

    public Event2(String string) {
        this.string = string;
    }

    /**
     * A string as read from a file, decoded on first use.
     */
    Event2(byte[] encoded, List<FormatRun> runs) {
        this.encoded = encoded;
        this.runs = runs;
    }

    /**
     * Decodes bytes in the form getEncodedBytes gives.
     */
    public static String decodeString(byte[] encoded) {
        boolean wide = encoded[0] != 0;
        int count = wide ? (encoded.length - 1) / 2 : encoded.length - 1;
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = wide ? (char) ((encoded[1 + 2 * i] & 0xFF) | (encoded[2 + 2 * i] & 0xFF) << 8)
                    : (char) (encoded[1 + i] & 0xFF);
        }
        return new String(chars);
    }

    public final boolean isDecoded() {
        return this.string != null;
    }

    public final void decode() {
        if (this.string == null) {
            this.string = decodeString(this.encoded);
            this.encoded = null;
        }
    }

    /**
     * The encoded bytes of a string not decoded yet.
     */
    public final byte[] getEncodedBytes() {
        return this.encoded;
    }

    public final String getString() {
        decode();
        return this.string;
    }

    /**
     * Replaces the text; the runs stay until refresh.
     */
    public final void setString(String string) {
        this.string = string;
        this.encoded = null;
    }

    /**
     * Drops the runs that start past the end of the text.
     */
    public final void refresh() {
        if (this.runs != null) {
            int length = getTextLength();
            for (int i = this.runs.size() - 1; i >= 0; i--) {
                if (this.runs.get(i).getStartIndex() >= length) {
                    this.runs.remove(i);
                }
            }
        }
    }

    public final int getTextLength() {
        return getString().length();
    }

    public final int getRunCount() {
        return this.runs == null ? 0 : this.runs.size();
    }

    public final FormatRun getRun(int index) {
        return this.runs.get(index);
    }

    /**
     * The runs in start order; an iterator over a string without runs is null.
     */
    public final Iterator<FormatRun> runIterator() {
        return this.runs == null ? null : this.runs.iterator();
    }

    public final List<FormatRun> getFormatRuns() {
        if (this.runs == null) {
            this.runs = new ArrayList<FormatRun>();
        }
        return this.runs;
    }

    /**
     * Adds a run in start order, replacing a run that starts at the same position.
     */
    public final void addRun(FormatRun run) {
        List<FormatRun> list = getFormatRuns();
        int i = 0;
        while (i < list.size() && list.get(i).getStartIndex() < run.getStartIndex()) {
            i++;
        }
        if (i < list.size() && list.get(i).getStartIndex() == run.getStartIndex()) {
            list.set(i, run);
        } else {
            list.add(i, run);
        }
    }

    @Override
    public final Object clone() {
        Event2 copy = new Event2(getString());
        if (this.runs != null) {
            copy.runs = new ArrayList<FormatRun>(this.runs);
        }
        return copy;
    }
}
