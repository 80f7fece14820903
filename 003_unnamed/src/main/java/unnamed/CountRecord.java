package unnamed;

/**
 * The chart record AXESUSED (sid 0x1046): the number of axis groups of the chart, 1 for the
 * primary group alone and 2 with a secondary one.
 */
public final class CountRecord extends ShortRecord {
    public static final short sid = 0x1046;

    public CountRecord() {
    }

    public CountRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final void setAxisCount(short axisCount) {
        this.value = axisCount;
    }
}
