package unnamed;

/**
 * The CALCCOUNT record (sid 0x0C): the number of iterations of an iterative calculation.
 */
public final class PageFlagBRecord extends BiffRecord {
    public static final short sid = 0x0C;

    private short flagValue;

    public PageFlagBRecord(short flagValue) {
        this.flagValue = flagValue;
    }

    public PageFlagBRecord(LittleEndianInput in) {
        this.flagValue = in.readShort();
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
        out.writeShort(this.flagValue);
    }

    public final short getFlagValue() {
        return this.flagValue;
    }
}
