package unnamed;

/**
 * The WINDOWPROTECT record (sid 0x19): whether the workbook windows are protected.
 */
public final class HiddenFlagRecord extends BiffRecord {
    public static final short sid = 0x19;

    private boolean value;

    public HiddenFlagRecord(boolean value) {
        this.value = value;
    }

    public HiddenFlagRecord(LittleEndianInput in) {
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
