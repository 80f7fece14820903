package unnamed;

/**
 * The PROT4REV record (sid 0x1AF): whether the shared workbook's revision log is protected.
 */
public final class LockedFlagRecord extends BiffRecord {
    public static final short sid = 0x1AF;

    private boolean value;

    public LockedFlagRecord(boolean value) {
        this.value = value;
    }

    public LockedFlagRecord(LittleEndianInput in) {
        this.value = in.readUShort() != 0;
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
        out.writeShort(this.value ? 1 : 0);
    }

    public final boolean getValue() {
        return this.value;
    }
}
