package unnamed;

/**
 * The DVAL record (sid 0x1B2) that heads a sheet's data validations: its option flags (zoom), the
 * position of the input message box, the drop-down object (-1 for none) and the number of DV
 * records that follow.
 */
public final class StringRecordReader extends BiffRecord {
    public static final short sid = 0x1B2;

    private short zoom;
    private int left;
    private int top;
    private int objectId = -1;
    private int count;

    public StringRecordReader() {
    }

    public StringRecordReader(LittleEndianInput in) {
        this.zoom = in.readShort();
        this.left = in.readInt();
        this.top = in.readInt();
        this.objectId = in.readInt();
        this.count = in.readInt();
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
        out.writeShort(this.zoom);
        out.writeInt(this.left);
        out.writeInt(this.top);
        out.writeInt(this.objectId);
        out.writeInt(this.count);
    }

    public final short getZoom() {
        return this.zoom;
    }

    public final void setZoom(short zoom) {
        this.zoom = zoom;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
