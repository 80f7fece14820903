package unnamed;

/**
 * The chart record DEFAULTTEXT (sid 0x1024): which labels the TEXT record after it formats.
 */
public final class ListRecord extends BiffRecord {
    public static final short sid = 0x1024;

    private short id;

    public ListRecord() {
    }

    public ListRecord(LittleEndianInput in) {
        this.id = in.readShort();
        in.skipRest();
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
        out.writeShort(this.id);
    }

    public final short getFirstIndex() {
        return this.id;
    }

    public final void setId(short id) {
        this.id = id;
    }
}
