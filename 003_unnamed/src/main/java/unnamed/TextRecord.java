package unnamed;

/**
 * The chart record SERIESTEXT (sid 0x100D): a text of the chart (a series name or a title), a
 * reserved word and a string of at most 255 characters.
 */
public final class TextRecord extends BiffRecord {
    public static final short sid = 0x100D;

    private final String text;

    public TextRecord(String text) {
        this.text = text != null ? text : "";
    }

    public TextRecord(LittleEndianInput in) {
        in.readShort();
        int count = in.readUByte();
        this.text = readUnicode(in, count);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 3 + unicodeSize(this.text);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(0);
        out.writeByte(this.text.length());
        writeUnicode(out, this.text);
    }

    public final String getText() {
        return this.text;
    }
}
