package unnamed;

/**
 * The chart record SERTOCRT (sid 0x1045): the chart group the series belongs to.
 */
public final class SeriesToChartRecord extends BiffRecord {
    public static final short sid = 0x1045;

    private short chartGroup;

    public SeriesToChartRecord() {
    }

    public SeriesToChartRecord(LittleEndianInput in) {
        this.chartGroup = in.readShort();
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
        out.writeShort(this.chartGroup);
    }

    public final short getTargetIndex() {
        return this.chartGroup;
    }

    public final void setGroupIndex(short chartGroup) {
        this.chartGroup = chartGroup;
    }
}
