package unnamed;

/**
 * The PASSWORD record (sid 0x13) of a sheet or of the workbook: the hash of its protection password.
 */
public final class PasswordRecord extends BiffRecord {
    public static final short sid = 0x13;

    private int passwordHash;

    public PasswordRecord(int passwordHash) {
        this.passwordHash = passwordHash;
    }

    public PasswordRecord(LittleEndianInput in) {
        this.passwordHash = in.readUShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.passwordHash);
    }

    public final int getPasswordHash() {
        return this.passwordHash;
    }
}
