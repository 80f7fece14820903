package unnamed;

/**
 * The CALCMODE record (sid 0x0D): 0 manual, 1 automatic, -1 automatic except tables.
 */
public final class PageFlagARecord extends BiffRecord {
    public static final short sid = 0x0D;

    private short flags;

    public PageFlagARecord(short flags) {
        this.flags = flags;
    }

    public PageFlagARecord(LittleEndianInput in) {
        this.flags = in.readShort();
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
        out.writeShort(this.flags);
    }

    public final short getFlags() {
        return this.flags;
    }
}
