package unnamed;

/**
 * The FILESHARING record (sid 0x5B): whether the file is recommended read-only, the hash of the
 * password that reserves it for writing and the user who set it; hashPassword gives the hash the
 * file format uses for such passwords.
 */
public final class PasswordUtil extends BiffRecord {
    public static final short sid = 0x5B;

    private short readOnly;
    private short hash;
    private String username = "";

    public PasswordUtil() {
    }

    public PasswordUtil(LittleEndianInput in) {
        this.readOnly = in.readShort();
        this.hash = in.readShort();
        this.username = readUnicode(in, in.readUShort());
    }

    /**
     * The 15-bit hash of a password, 0 for none: the bytes of its characters, last first, each
     * rotated into the hash, then the length and the constant 0xCE4B.
     */
    public static short hashPassword(String password) {
        if (password == null || password.length() == 0) {
            return 0;
        }
        int hash = 0;
        for (int i = password.length() - 1; i >= 0; i--) {
            char c = password.charAt(i);
            int b = (c & 0xFF) != 0 ? c & 0xFF : (c >> 8) & 0xFF;
            hash = rotate(hash) ^ b;
        }
        hash = rotate(hash) ^ password.length() ^ 0xCE4B;
        return (short) hash;
    }

    private static int rotate(int value) {
        return ((value << 1) & 0x7FFF) | ((value >> 14) & 0x01);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 6 + unicodeSize(this.username);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.readOnly);
        out.writeShort(this.hash);
        out.writeShort(this.username.length());
        writeUnicode(out, this.username);
    }

    public final short getHash() {
        return this.hash;
    }

    public final void setHash(short hash) {
        this.hash = hash;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
