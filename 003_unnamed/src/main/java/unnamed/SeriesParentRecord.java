package unnamed;

/**
 * The chart record SERPARENT (sid 0x104A): the 1-based index of the series a trend line or
 * error bar series belongs to.
 */
public final class SeriesParentRecord extends ShortRecord {
    public static final short sid = 0x104A;

    public SeriesParentRecord() {
    }

    public SeriesParentRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getIndex() {
        return this.value;
    }

    public final void setParentIndex(short index) {
        this.value = index;
    }
}
