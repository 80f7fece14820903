package unnamed;

/**
 * The chart record DATAFORMAT (sid 0x1006): the point (0xFFFF for the whole series), the
 * series and the series order that the format records after it apply to.
 */
public final class ChartRecord extends BiffRecord {
    public static final short sid = 0x1006;

    private short pointIndex;
    private short seriesIndex;
    private short seriesOrder;
    private short flags;

    public ChartRecord() {
    }

    public ChartRecord(LittleEndianInput in) {
        this.pointIndex = in.readShort();
        this.seriesIndex = in.readShort();
        this.seriesOrder = in.readShort();
        this.flags = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 8;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.pointIndex);
        out.writeShort(this.seriesIndex);
        out.writeShort(this.seriesOrder);
        out.writeShort(this.flags);
    }

    public final short getRow() {
        return this.pointIndex;
    }

    public final short getIndex() {
        return this.seriesIndex;
    }

    public final short getColumnSpan() {
        return this.seriesOrder;
    }

    public final void setPointIndex(short pointIndex) {
        this.pointIndex = pointIndex;
    }

    public final void setSeriesIndex(short seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    public final void setSeriesNumber(short seriesOrder) {
        this.seriesOrder = seriesOrder;
    }

    public final void setOptions(short flags) {
        this.flags = flags;
    }
}
