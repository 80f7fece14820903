package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The SST record (sid 0xFC): the workbook's shared strings with their formatting runs, followed
 * by as many CONTINUE records (sid 0x3C) as its data needs. A string's characters may go on in a
 * CONTINUE record, which then starts with a new option byte. setPosition gives the EXTSST record
 * (sid 0xFF) that indexes every eighth string by its position in the stream.
 */
public final class SharedStringsRecord extends BiffRecord {
    public static final short sid = 0xFC;

    private static final short CONTINUE_SID = 0x3C;
    private static final int MAX_DATA = 8224;
    private static final int STRINGS_PER_BUCKET = 8;

    private int totalCount;
    private final List<Event2> strings = new ArrayList<Event2>();

    /** The data of the SST record and of each CONTINUE record, built when first sized. */
    private List<byte[]> chunks;
    /** For every eighth string: the chunk it starts in and its offset in that chunk's data. */
    private List<int[]> bucketStarts;

    public SharedStringsRecord() {
    }

    public SharedStringsRecord(LittleEndianInput in) {
        this.totalCount = in.readInt();
        int uniqueCount = in.readInt();
        for (int i = 0; i < uniqueCount && available(in) > 0; i++) {
            this.strings.add(readString(in));
        }
    }

    /**
     * The bytes left in the current record, entering a CONTINUE record when it is used up.
     */
    private static int available(LittleEndianInput in) {
        if (in.available() == 0 && in.peekSid() == CONTINUE_SID) {
            in.nextRecord();
        }
        return in.available();
    }

    private static Event2 readString(LittleEndianInput in) {
        available(in);
        int count = in.readUShort();
        int options = in.readUByte();
        int runCount = (options & 0x08) != 0 ? in.readUShort() : 0;
        int extSize = (options & 0x04) != 0 ? in.readInt() : 0;
        char[] chars = new char[count];
        boolean wide = false;
        for (int i = 0; i < count; i++) {
            if (in.available() == 0) {
                // The characters go on in a CONTINUE record with an option byte of its own.
                available(in);
                options = in.readUByte();
            }
            chars[i] = (char) ((options & 0x01) != 0 ? in.readUShort() : in.readUByte());
            wide |= chars[i] > 0xFF;
        }
        List<Event2.FormatRun> runs = null;
        if (runCount > 0) {
            runs = new ArrayList<Event2.FormatRun>(runCount);
            for (int i = 0; i < runCount; i++) {
                available(in);
                runs.add(new Event2.FormatRun(in.readShort(), in.readShort()));
            }
        }
        for (int i = 0; i < extSize; i++) {
            available(in);
            in.readByte();
        }
        byte[] encoded = new byte[1 + count * (wide ? 2 : 1)];
        encoded[0] = (byte) (wide ? 1 : 0);
        for (int i = 0; i < count; i++) {
            if (wide) {
                encoded[1 + 2 * i] = (byte) chars[i];
                encoded[2 + 2 * i] = (byte) (chars[i] >> 8);
            } else {
                encoded[1 + i] = (byte) chars[i];
            }
        }
        return new Event2(encoded, runs);
    }

    /**
     * The strings in table order.
     */
    public final Iterator<Event2> iterator() {
        return this.strings.iterator();
    }

    public final int getUniqueCount() {
        return this.strings.size();
    }

    /**
     * Appends a string to the table. With reuse, a string of the same text and without runs that
     * is already in the table only counts one more use instead.
     */
    public final void addString(Event2 string, boolean reuse) {
        this.totalCount++;
        this.chunks = null;
        if (reuse && string.getRunCount() == 0) {
            for (Event2 s : this.strings) {
                if (s.getRunCount() == 0 && s.getString().equals(string.getString())) {
                    return;
                }
            }
        }
        this.strings.add(string);
        this.chunks = null;
    }

    private void buildChunks() {
        if (this.chunks != null) {
            return;
        }
        this.chunks = new ArrayList<byte[]>();
        this.bucketStarts = new ArrayList<int[]>();
        ChunkBuilder b = new ChunkBuilder();
        b.putInt(this.totalCount);
        b.putInt(this.strings.size());
        for (int i = 0; i < this.strings.size(); i++) {
            Event2 s = this.strings.get(i);
            String text = s.getString();
            int runs = s.getRunCount();
            boolean wide = false;
            for (int c = 0; c < text.length() && !wide; c++) {
                wide = text.charAt(c) > 0xFF;
            }
            // The header of a string (length, options, run count) never crosses a record.
            int header = runs > 0 ? 5 : 3;
            if (b.room() < header + (wide ? 2 : 1)) {
                b.next();
            }
            if (i % STRINGS_PER_BUCKET == 0) {
                this.bucketStarts.add(new int[]{this.chunks.size(), b.size()});
            }
            b.putShort(text.length());
            b.put((wide ? 1 : 0) | (runs > 0 ? 0x08 : 0));
            if (runs > 0) {
                b.putShort(runs);
            }
            for (int c = 0; c < text.length(); c++) {
                if (b.room() < (wide ? 2 : 1)) {
                    b.next();
                    b.put(wide ? 1 : 0);
                }
                if (wide) {
                    b.putShort(text.charAt(c));
                } else {
                    b.put(text.charAt(c));
                }
            }
            for (int r = 0; r < runs; r++) {
                if (b.room() < 4) {
                    b.next();
                }
                b.putShort(s.getRun(r).getStartIndex());
                b.putShort(s.getRun(r).getFontIndex());
            }
        }
        b.next();
    }

    /**
     * Collects the data into chunks of at most MAX_DATA bytes.
     */
    private final class ChunkBuilder {
        private ByteArrayOutputStream current = new ByteArrayOutputStream();

        int room() {
            return MAX_DATA - this.current.size();
        }

        int size() {
            return this.current.size();
        }

        void next() {
            chunks.add(this.current.toByteArray());
            this.current = new ByteArrayOutputStream();
        }

        void put(int value) {
            this.current.write(value);
        }

        void putShort(int value) {
            put(value);
            put(value >> 8);
        }

        void putInt(int value) {
            putShort(value);
            putShort(value >> 16);
        }
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /**
     * The data of the SST record itself; the CONTINUE records follow it in writeData.
     */
    @Override
    protected final int getDataSize() {
        buildChunks();
        return this.chunks.get(0).length;
    }

    @Override
    protected final void writeData(DataRecord out) {
        buildChunks();
        out.write(this.chunks.get(0));
        for (int i = 1; i < this.chunks.size(); i++) {
            byte[] chunk = this.chunks.get(i);
            out.writeShort(CONTINUE_SID);
            out.writeShort(chunk.length);
            out.write(chunk);
        }
    }

    /**
     * The EXTSST record for this table written at stream position: for every eighth string its
     * position in the stream and its offset in its record.
     */
    public final BiffRecord setPosition(final int position) {
        buildChunks();
        final int[] streamPositions = new int[this.bucketStarts.size()];
        final int[] recordOffsets = new int[this.bucketStarts.size()];
        for (int i = 0; i < streamPositions.length; i++) {
            int[] start = this.bucketStarts.get(i);
            int recordStart = position;
            for (int c = 0; c < start[0]; c++) {
                recordStart += 4 + this.chunks.get(c).length;
            }
            recordOffsets[i] = 4 + start[1];
            streamPositions[i] = recordStart + recordOffsets[i];
        }
        return new BiffRecord() {
            @Override
            public short getSid() {
                return 0xFF;
            }

            @Override
            protected int getDataSize() {
                return 2 + streamPositions.length * 8;
            }

            @Override
            protected void writeData(DataRecord out) {
                out.writeShort(STRINGS_PER_BUCKET);
                for (int i = 0; i < streamPositions.length; i++) {
                    out.writeInt(streamPositions[i]);
                    out.writeShort(recordOffsets[i]);
                    out.writeShort(0);
                }
            }
        };
    }
}
