package unnamed;

/**
 * The INTERFACEEND record (sid 0xE2), which has no data and closes the interface records of the
 * workbook globals.
 */
public final class ConstantRecords extends NoDataRecord {
    public static final short sid = 0xE2;

    public static final ConstantRecords INSTANCE = new ConstantRecords();

    private ConstantRecords() {
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
