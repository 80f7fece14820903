package unnamed;

/**
 * The chart record DROPBAR (sid 0x103D): the gap between up/down bars, in percent of their
 * width.
 */
public final class DropBarRecord extends BiffRecord {
    public static final short sid = 0x103D;

    private short gap;

    public DropBarRecord() {
    }

    public DropBarRecord(LittleEndianInput in) {
        this.gap = in.readShort();
        in.skipRest();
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
        out.writeShort(this.gap);
    }

    public final short getCellIndex() {
        return this.gap;
    }

    public final void setGap(short gap) {
        this.gap = gap;
    }
}
