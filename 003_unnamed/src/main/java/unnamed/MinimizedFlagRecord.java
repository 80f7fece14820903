package unnamed;

/**
 * The PROTECT record (sid 0x12) of the workbook: whether its structure is protected.
 */
public final class MinimizedFlagRecord extends BiffRecord {
    public static final short sid = 0x12;

    private boolean value;

    public MinimizedFlagRecord(boolean value) {
        this.value = value;
    }

    public MinimizedFlagRecord(LittleEndianInput in) {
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
