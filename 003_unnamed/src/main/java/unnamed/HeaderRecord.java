package unnamed;

/**
 * The HEADER record (sid 0x14): the header text printed on each page of a sheet, with its codes
 * (&L, &C, &R for the sections, &P for the page number ...). An empty record means none.
 */
public final class HeaderRecord extends BiffRecord {
    public static final short sid = 0x14;

    private final String text;

    public HeaderRecord(String text) {
        this.text = text != null ? text : "";
    }

    public HeaderRecord(LittleEndianInput in) {
        this.text = in.available() > 0 ? readUnicode(in, in.readUShort()) : "";
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return this.text.length() == 0 ? 0 : 2 + unicodeSize(this.text);
    }

    @Override
    protected final void writeData(DataRecord out) {
        if (this.text.length() != 0) {
            out.writeShort(this.text.length());
            writeUnicode(out, this.text);
        }
    }

    public final String getText() {
        return this.text;
    }
}
