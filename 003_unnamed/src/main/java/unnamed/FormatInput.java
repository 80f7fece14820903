package unnamed;

/**
 * The FORMAT record (sid 0x41E): a number format code of the workbook and the index that cell
 * formats use for it.
 */
public final class FormatInput extends BiffRecord {
    public static final short sid = 0x41E;

    private int index;
    private String formatString;

    public FormatInput(int index, String formatString) {
        this.index = index;
        this.formatString = formatString;
    }

    public FormatInput(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        this.index = in.readUShort();
        this.formatString = readUnicode(in, in.readUShort());
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 4 + unicodeSize(this.formatString);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.index);
        out.writeShort(this.formatString.length());
        writeUnicode(out, this.formatString);
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getFormatString() {
        return this.formatString;
    }

    public final void setFormatString(String formatString) {
        this.formatString = formatString;
    }
}
