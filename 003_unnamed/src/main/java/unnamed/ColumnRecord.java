package unnamed;

/**
 * The chart record AXIS (sid 0x101D): the axis type (0 category, 1 value, 2 series).
 */
public final class ColumnRecord extends BiffRecord {
    public static final short sid = 0x101D;

    private short kind;
    private byte[] reserved = new byte[16];

    public ColumnRecord() {
    }

    public ColumnRecord(LittleEndianInput in) {
        this.kind = in.readShort();
        in.readFully(this.reserved);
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
        out.write(this.reserved);
    }

    public final short getKind() {
        return this.kind;
    }
}
