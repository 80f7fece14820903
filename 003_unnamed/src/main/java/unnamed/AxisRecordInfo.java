package unnamed;

/**
 * The chart record AXISPARENT (sid 0x1041): which axis group (0 primary, 1 secondary) and the
 * position and size of its plot area.
 */
public final class AxisRecordInfo extends BiffRecord {
    public static final short sid = 0x1041;

    private short kind;
    private int x;
    private int y;
    private int width;
    private int height;

    public AxisRecordInfo() {
    }

    public AxisRecordInfo(LittleEndianInput in) {
        this.kind = in.readShort();
        this.x = in.readInt();
        this.y = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 18;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.kind);
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeInt(this.width);
        out.writeInt(this.height);
    }

    public final short getKind() {
        return this.kind;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setAxisIndex(short kind) {
        this.kind = kind;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }
}
