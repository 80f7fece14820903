package unnamed;

/**
 * The chart record SIINDEX (sid 0x1065): marks which series data the cell records after it hold
 * (1 values, 2 categories, 3 bubble sizes).
 */
public final class RelationMarker extends ShortRecord {
    public static final short sid = 0x1065;

    public RelationMarker() {
    }

    public RelationMarker(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    public final short getMarkerType() {
        return this.value;
    }

    public final void setMarkerType(short markerType) {
        this.value = markerType;
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
