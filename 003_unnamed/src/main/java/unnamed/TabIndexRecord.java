package unnamed;

/**
 * The PASSWORD record (sid 0x13) of the workbook: the hash of its protection password.
 */
public final class TabIndexRecord extends BiffRecord {
    public static final short sid = 0x13;

    private int value;

    public TabIndexRecord(int value) {
        this.value = value;
    }

    public TabIndexRecord(LittleEndianInput in) {
        this.value = in.readUShort();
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
        out.writeShort(this.value);
    }

    public final int getValue() {
        return this.value;
    }
}
