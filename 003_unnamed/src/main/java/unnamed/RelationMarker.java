package unnamed;

/**
 * The chart record SIINDEX (sid 0x1065): marks which series data the cell records after it hold
 * (1 values, 2 categories, 3 bubble sizes).
 */
public final class RelationMarker extends BiffRecord {
    public static final short sid = 0x1065;

    private short markerType;

    public final void setMarkerType(short markerType) {
        this.markerType = markerType;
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
        out.writeShort(this.markerType);
    }
}
