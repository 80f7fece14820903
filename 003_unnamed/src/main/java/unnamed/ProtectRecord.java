package unnamed;

/**
 * The PROTECT record (sid 0x12) of a sheet: whether its cells are protected.
 */
public final class ProtectRecord extends BiffRecord {
    public static final short sid = 0x12;

    private boolean flagSet;

    public ProtectRecord(boolean flagSet) {
        this.flagSet = flagSet;
    }

    public ProtectRecord(LittleEndianInput in) {
        this.flagSet = in.readUShort() != 0;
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
        out.writeShort(this.flagSet ? 1 : 0);
    }

    public final boolean isFlagSet() {
        return this.flagSet;
    }
}
