package unnamed;

/**
 * The GRIDSET record (sid 0x82): whether the user changed the print gridlines setting.
 */
public final class ColumnHeadersRecord extends BiffRecord {
    public static final short sid = 0x82;

    private boolean showColumnHeaders;

    public ColumnHeadersRecord(boolean showColumnHeaders) {
        this.showColumnHeaders = showColumnHeaders;
    }

    public ColumnHeadersRecord(LittleEndianInput in) {
        this.showColumnHeaders = in.readUShort() != 0;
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
        out.writeShort(this.showColumnHeaders ? 1 : 0);
    }

    public final boolean isShowColumnHeaders() {
        return this.showColumnHeaders;
    }
}
