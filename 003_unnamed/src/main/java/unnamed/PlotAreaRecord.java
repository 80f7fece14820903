package unnamed;

/**
 * The chart record PLOTAREA (sid 0x1035): marks that the FRAME after it is the plot area's;
 * it has no data.
 */
public final class PlotAreaRecord extends NoDataRecord {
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
}
