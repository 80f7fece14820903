package unnamed;

/**
 * The PASSWORD record (sid 0x13) of a sheet or of the workbook: the hash of its protection password.
 */
public final class PasswordRecord extends ShortRecord {
    public static final short sid = 0x13;

    public PasswordRecord(int passwordHash) {
        this.value = (short) passwordHash;
    }

    public PasswordRecord(LittleEndianInput in) {
        this.value = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /** The hash as PasswordUtil.hashPassword gives it (a signed 2-byte value), which the sheet's protection compares. */
    public final int getPasswordHash() {
        return this.value;
    }
}
