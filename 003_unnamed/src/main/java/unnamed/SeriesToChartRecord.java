package unnamed;

/**
 * The chart record SERTOCRT (sid 0x1045): the chart group the series belongs to.
 */
public final class SeriesToChartRecord extends ShortRecord {
    public static final short sid = 0x1045;

    public SeriesToChartRecord() {
    }

    public SeriesToChartRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getTargetIndex() {
        return this.value;
    }

    public final void setGroupIndex(short chartGroup) {
        this.value = chartGroup;
    }
}
