package unnamed;

/**
 * The chart record AXESUSED (sid 0x1046): the number of axis groups of the chart, 1 for the
 * primary group alone and 2 with a secondary one.
 */
public final class CountRecord extends BiffRecord {
    public static final short sid = 0x1046;

    private short axisCount;

    public CountRecord() {
    }

    public CountRecord(LittleEndianInput in) {
        this.axisCount = in.readShort();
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
        out.writeShort(this.axisCount);
    }

    public final void setAxisCount(short axisCount) {
        this.axisCount = axisCount;
    }
}
