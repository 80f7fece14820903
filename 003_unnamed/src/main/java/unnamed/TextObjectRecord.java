package unnamed;

/**
 * The TXO record (sid 0x1B6) that follows a text box or note shape: the options (horizontal
 * alignment in bits 1-3, vertical in bits 4-6), the rotation, the text length and the length of
 * the formatting runs. The text and then the runs (8 bytes each, the last one marking the end of
 * the text) go in the CONTINUE records after it.
 */
public final class TextObjectRecord extends BiffRecord implements Cloneable {
    public static final short sid = 0x1B6;

    private static final int HALIGN_MASK = 0x000E;
    private static final int VALIGN_MASK = 0x0070;
    /** Record data of a CONTINUE less the option byte that starts each text part. */
    private static final int MAX_TEXT_BYTES = 8223;

    private int options;
    private int rotation;
    /** The reserved words after the rotation and the 4 bytes after the runs length, kept as read. */
    private int reserved1;
    private int reserved2;
    private int reserved3;
    private int reserved4;
    private boolean wordWrap;
    private Event2 text;

    public TextObjectRecord() {
    }

    public TextObjectRecord(LittleEndianInput in) {
        this.options = in.readUShort();
        this.rotation = in.readUShort();
        this.reserved1 = in.readUShort();
        this.reserved2 = in.readUShort();
        this.reserved3 = in.readUShort();
        int textLength = in.readUShort();
        int runsLength = in.readUShort();
        if (in.available() >= 4) {
            this.reserved4 = in.readInt();
        }
        StringBuilder chars = new StringBuilder(textLength);
        while (chars.length() < textLength && in.hasNextRecord() && in.peekSid() == ContinueRecord.sid) {
            in.nextRecord();
            boolean wide = (in.readUByte() & 1) != 0;
            while (chars.length() < textLength && in.available() >= (wide ? 2 : 1)) {
                chars.append((char) (wide ? in.readUShort() : in.readUByte()));
            }
        }
        this.text = new Event2(chars.toString());
        int runCount = runsLength / 8;
        int read = 0;
        while (read < runCount && in.hasNextRecord() && in.peekSid() == ContinueRecord.sid) {
            in.nextRecord();
            while (read < runCount && in.available() >= 8) {
                short start = in.readShort();
                short font = in.readShort();
                in.readInt();
                read++;
                // The closing run only marks the end of the text.
                if ((start & 0xFFFF) < textLength) {
                    this.text.addRun(new Event2.FormatRun(start, font));
                }
            }
        }
    }

    public final void setSource(Event2 text) {
        this.text = text;
    }

    public final Event2 getText() {
        return this.text;
    }

    public final Event2 getTextBody() {
        return this.text;
    }

    public final int getHorizontalAlignment() {
        return (this.options & HALIGN_MASK) >> 1;
    }

    public final void setHAlign(short align) {
        this.options = (this.options & ~HALIGN_MASK) | ((align << 1) & HALIGN_MASK);
    }

    public final void setVAlign(int align) {
        this.options = (this.options & ~VALIGN_MASK) | ((align << 4) & VALIGN_MASK);
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final void setRotation(short rotation) {
        this.rotation = rotation;
    }

    public final void setWordWrap(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    private String string() {
        return this.text == null ? "" : this.text.getString();
    }

    private static boolean isWide(String s, int from, int to) {
        for (int i = from; i < to; i++) {
            if (s.charAt(i) > 0xFF) {
                return true;
            }
        }
        return false;
    }

    /** Characters of the text part that starts at from. */
    private static int partLength(String s, int from) {
        int count = Math.min(s.length() - from, MAX_TEXT_BYTES);
        if (isWide(s, from, from + count)) {
            count = Math.min(count, MAX_TEXT_BYTES / 2);
        }
        return count;
    }

    /** The runs to write: a run at 0 at least, then the closing run at the text length. */
    private int runCount() {
        int count = this.text == null ? 0 : this.text.getRunCount();
        if (count == 0 || this.text.getRun(0).getStartIndex() != 0) {
            count++;
        }
        return count + 1;
    }

    /**
     * The size with the CONTINUE records of the text and the runs.
     */
    @Override
    public final int getSize() {
        int size = 4 + getDataSize();
        String s = string();
        if (s.length() > 0) {
            for (int from = 0; from < s.length(); ) {
                int count = partLength(s, from);
                size += 5 + count * (isWide(s, from, from + count) ? 2 : 1);
                from += count;
            }
            size += 4 + runCount() * 8;
        }
        return size;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 18;
    }

    @Override
    protected final void writeData(DataRecord out) {
        String s = string();
        out.writeShort(this.options);
        out.writeShort(this.rotation);
        out.writeShort(this.reserved1);
        out.writeShort(this.reserved2);
        out.writeShort(this.reserved3);
        out.writeShort(s.length());
        out.writeShort(s.length() > 0 ? runCount() * 8 : 0);
        out.writeInt(this.reserved4);
        if (s.length() == 0) {
            return;
        }
        for (int from = 0; from < s.length(); ) {
            int count = partLength(s, from);
            boolean wide = isWide(s, from, from + count);
            out.writeShort(ContinueRecord.sid);
            out.writeShort(1 + count * (wide ? 2 : 1));
            out.writeByte(wide ? 1 : 0);
            for (int i = from; i < from + count; i++) {
                if (wide) {
                    out.writeShort(s.charAt(i));
                } else {
                    out.writeByte(s.charAt(i));
                }
            }
            from += count;
        }
        out.writeShort(ContinueRecord.sid);
        out.writeShort(runCount() * 8);
        int runs = this.text.getRunCount();
        if (runs == 0 || this.text.getRun(0).getStartIndex() != 0) {
            writeRun(out, 0, 0);
        }
        for (int i = 0; i < runs; i++) {
            Event2.FormatRun run = this.text.getRun(i);
            writeRun(out, run.getStartIndex(), run.getFontIndex());
        }
        writeRun(out, s.length(), 0);
    }

    private static void writeRun(DataRecord out, int start, int font) {
        out.writeShort(start);
        out.writeShort(font);
        out.writeInt(0);
    }

    @Override
    public final TextObjectRecord clone() {
        TextObjectRecord copy = new TextObjectRecord();
        copy.options = this.options;
        copy.rotation = this.rotation;
        copy.reserved1 = this.reserved1;
        copy.reserved2 = this.reserved2;
        copy.reserved3 = this.reserved3;
        copy.reserved4 = this.reserved4;
        copy.wordWrap = this.wordWrap;
        copy.text = this.text == null ? null : (Event2) this.text.clone();
        return copy;
    }
}
