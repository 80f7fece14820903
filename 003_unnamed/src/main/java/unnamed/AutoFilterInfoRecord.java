package unnamed;

/**
 * The FILTERMODE record (sid 0x9B): the sheet has an AutoFilter with criteria. It has no data.
 */
public final class AutoFilterInfoRecord extends BiffRecord {
    public static final short sid = 0x9B;

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 0;
    }

    @Override
    protected final void writeData(DataRecord out) {
    }
}
