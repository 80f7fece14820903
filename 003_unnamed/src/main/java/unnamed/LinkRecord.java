package unnamed;

/**
 * The chart record OBJECTLINK (sid 0x1027): what a text is attached to (1 chart title, 2 value
 * axis, 3 category axis, 4 a point or series, 7 series axis) and the series and point.
 */
public final class LinkRecord extends BiffRecord {
    public static final short sid = 0x1027;

    private short target;
    private short series;
    private short point;

    public LinkRecord() {
    }

    public LinkRecord(LittleEndianInput in) {
        this.target = in.readShort();
        this.series = in.readShort();
        this.point = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 6;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.target);
        out.writeShort(this.series);
        out.writeShort(this.point);
    }

    public final short getStep() {
        return this.target;
    }

    public final short getStart() {
        return this.series;
    }

    public final short getEnd() {
        return this.point;
    }

    public final void setLinkType(short target) {
        this.target = target;
    }

    public final void setSeriesIndex(short series) {
        this.series = series;
    }

    public final void setPointIndex(short point) {
        this.point = point;
    }
}
