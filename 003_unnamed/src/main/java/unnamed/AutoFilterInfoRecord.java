package unnamed;

/**
 * The FILTERMODE record (sid 0x9B): the sheet has an AutoFilter with criteria. It has no data.
 */
public final class AutoFilterInfoRecord extends NoDataRecord {
    public static final short sid = 0x9B;

    @Override
    public final short getSid() {
        return sid;
    }
}
