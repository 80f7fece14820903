package unnamed;

/**
 * The chart record PLOTAREA (sid 0x1035): marks that the FRAME after it is the plot area's;
 * it has no data.
 */
public final class PlotAreaRecord extends BiffRecord {
    public static final short sid = 0x1035;


    public PlotAreaRecord() {
    }

    public PlotAreaRecord(LittleEndianInput in) {
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 0;
    }

    @Override
    protected final void writeData(DataRecord out) {
    }
}
