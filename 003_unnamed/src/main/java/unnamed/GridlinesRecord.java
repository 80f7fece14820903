package unnamed;

/**
 * The ITERATION record (sid 0x11): whether iterative calculation is on.
 */
public final class GridlinesRecord extends BiffRecord {
    public static final short sid = 0x11;

    private boolean showGridlines;

    public GridlinesRecord(boolean showGridlines) {
        this.showGridlines = showGridlines;
    }

    public GridlinesRecord(LittleEndianInput in) {
        this.showGridlines = in.readUShort() != 0;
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
        out.writeShort(this.showGridlines ? 1 : 0);
    }

    public final boolean isShowGridlines() {
        return this.showGridlines;
    }
}
