package unnamed;

/**
 * The USESELFS record (sid 0x160): whether natural language formulas are used.
 */
public final class PrintOptionsRecord extends BiffRecord {
    public static final short sid = 0x160;

    private boolean value;

    public PrintOptionsRecord(boolean value) {
        this.value = value;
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
}
