package unnamed;

/**
 * The SAVERECALC record (sid 0x5F): whether formulas are recalculated before saving.
 */
public final class RowHeadersRecord extends BiffRecord {
    public static final short sid = 0x5F;

    private boolean showRowHeaders;

    public RowHeadersRecord(boolean showRowHeaders) {
        this.showRowHeaders = showRowHeaders;
    }

    public RowHeadersRecord(LittleEndianInput in) {
        this.showRowHeaders = in.readUShort() != 0;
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
        out.writeShort(this.showRowHeaders ? 1 : 0);
    }

    public final boolean isShowRowHeaders() {
        return this.showRowHeaders;
    }
}
