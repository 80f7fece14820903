package unnamed;

/**
 * The REFMODE record (sid 0x0F): 1 for A1 references, 0 for R1C1.
 */
public final class PageFlagCRecord extends BiffRecord {
    public static final short sid = 0x0F;

    private short flags;

    public PageFlagCRecord(short flags) {
        this.flags = flags;
    }

    public PageFlagCRecord(LittleEndianInput in) {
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
