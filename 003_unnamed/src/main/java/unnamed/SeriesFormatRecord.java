package unnamed;

/**
 * The chart record CHART3D (sid 0x103A): rotation, elevation, perspective, height, depth and
 * gap of a 3-D chart and flags (perspective 0x1, clustered 0x2, auto scaling 0x4, not a pie
 * 0x10, 2-D walls 0x20).
 */
public final class SeriesFormatRecord extends BiffRecord {
    public static final short sid = 0x103A;

    private short rotation;
    private short elevation;
    private short distance;
    private short height;
    private short depth;
    private short gap;
    private short flags;

    public SeriesFormatRecord() {
    }

    public SeriesFormatRecord(LittleEndianInput in) {
        this.rotation = in.readShort();
        this.elevation = in.readShort();
        this.distance = in.readShort();
        this.height = in.readShort();
        this.depth = in.readShort();
        this.gap = in.readShort();
        this.flags = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 14;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.rotation);
        out.writeShort(this.elevation);
        out.writeShort(this.distance);
        out.writeShort(this.height);
        out.writeShort(this.depth);
        out.writeShort(this.gap);
        out.writeShort(this.flags);
    }

    public final short getStrokeWidth() {
        return this.rotation;
    }

    public final short getFillIndex() {
        return this.elevation;
    }

    public final short getPatternIndex() {
        return this.distance;
    }

    public final short getBorderIndex() {
        return this.height;
    }

    /** The chart is drawn in perspective. */
    public final boolean getVisible() {
        return (this.flags & 0x1) != 0;
    }

    /** The series are clustered. */
    public final boolean getShadow() {
        return (this.flags & 0x2) != 0;
    }

    /** The height is scaled automatically. */
    public final boolean getDashed() {
        return (this.flags & 0x4) != 0;
    }

    /** The chart is not a pie. */
    public final boolean getRoundedEnds() {
        return (this.flags & 0x10) != 0;
    }

    /** The walls are drawn 2-D. */
    public final boolean getGlow() {
        return (this.flags & 0x20) != 0;
    }

    public final int getShadowColor() {
        return this.depth;
    }

    public final int getHeight() {
        return this.gap;
    }

    public final void setRotation(short rotation) {
        this.rotation = rotation;
    }

    public final void setElevation(short elevation) {
        this.elevation = elevation;
    }

    public final void setDistance(short distance) {
        this.distance = distance;
    }

    public final void setHeight(short height) {
        this.height = height;
    }

    public final void setDepth(int depth) {
        this.depth = (short) depth;
    }

    public final void setGap(int gap) {
        this.gap = (short) gap;
    }

    public final void setPerspective(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setCluster(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setScaling(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }

    public final void setNotPieChart(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x10) : (this.flags & ~0x10));
    }

    public final void setWalls(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x20) : (this.flags & ~0x20));
    }
}
