package unnamed;

/**
 * The chart record SERPARENT (sid 0x104A): the 1-based index of the series a trend line or
 * error bar series belongs to.
 */
public final class SeriesParentRecord extends BiffRecord {
    public static final short sid = 0x104A;

    private short index;

    public SeriesParentRecord() {
    }

    public SeriesParentRecord(LittleEndianInput in) {
        this.index = in.readShort();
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
        out.writeShort(this.index);
    }

    public final short getIndex() {
        return this.index;
    }

    public final void setParentIndex(short index) {
        this.index = index;
    }
}
