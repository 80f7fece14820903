package unnamed;

/**
 * The REFRESHALL record (sid 0x1B7): whether external data is refreshed on load.
 */
public final class RefreshAllRecord extends BiffRecord {
    public static final short sid = 0x1B7;

    private boolean value;

    public RefreshAllRecord(boolean value) {
        this.value = value;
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
        out.writeShort(this.value ? 1 : 0);
    }
}
