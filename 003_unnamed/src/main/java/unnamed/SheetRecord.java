package unnamed;

/**
 * The chart record CHART (sid 0x1002): position and size of the chart area, each a 16.16
 * fixed-point number of points.
 */
public final class SheetRecord extends BiffRecord {
    public static final short sid = 0x1002;

    private int x;
    private int y;
    private int width;
    private int height;

    public SheetRecord() {
    }

    public SheetRecord(LittleEndianInput in) {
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
        return 16;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeInt(this.width);
        out.writeInt(this.height);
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
