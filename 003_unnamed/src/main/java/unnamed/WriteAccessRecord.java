package unnamed;

/**
 * The WRITEACCESS record (sid 0x5C): the name of the user who last saved the file, padded with
 * spaces to the record's fixed 112 bytes.
 */
public final class WriteAccessRecord extends BiffRecord {
    public static final short sid = 0x5C;

    private static final int DATA_SIZE = 112;

    private String username = "";

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return DATA_SIZE;
    }

    @Override
    protected final void writeData(DataRecord out) {
        // A name that does not fit is cut to the space the 3 header bytes leave.
        String name = this.username;
        boolean wide = unicodeSize(name) > 1 + name.length();
        int maxChars = wide ? (DATA_SIZE - 3) / 2 : DATA_SIZE - 3;
        if (name.length() > maxChars) {
            name = name.substring(0, maxChars);
        }
        out.writeShort(name.length());
        writeUnicode(out, name);
        for (int i = 2 + unicodeSize(name); i < DATA_SIZE; i++) {
            out.writeByte(' ');
        }
    }

    public final void setUsername(String username) {
        this.username = username != null ? username : "";
    }
}
