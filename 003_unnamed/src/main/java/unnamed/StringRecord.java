package unnamed;

/**
 * The STRING record (sid 0x207) after a formula whose result is a string: that string.
 */
public final class StringRecord extends BiffRecord {
    public static final short sid = 0x207;

    private static final short CONTINUE_SID = 0x3C;

    private String string = "";

    public StringRecord() {
    }

    public StringRecord(LittleEndianInput in) {
        readFrom(in);
    }

    /**
     * A string too long for one record goes on in CONTINUE records, each with its own option byte.
     */
    public final void readFrom(LittleEndianInput in) {
        int count = in.readUShort();
        int options = in.readUByte();
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            if (in.available() == 0) {
                if (in.peekSid() != CONTINUE_SID) {
                    break;
                }
                in.nextRecord();
                options = in.readUByte();
            }
            sb.append((char) ((options & 0x01) != 0 ? in.readUShort() : in.readUByte()));
        }
        this.string = sb.toString();
    }

    public final String getString() {
        return this.string;
    }

    public final void setString(String string) {
        this.string = string;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2 + unicodeSize(this.string);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.string.length());
        writeUnicode(out, this.string);
    }
}
