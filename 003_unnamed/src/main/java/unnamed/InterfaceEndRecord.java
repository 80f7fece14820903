package unnamed;

/**
 * The INTERFACEEND record (sid 0xE2), which has no data and closes the interface records of the
 * workbook globals.
 */
public final class InterfaceEndRecord extends NoDataRecord {
    public static final short sid = 0xE2;

    public static final InterfaceEndRecord INSTANCE = new InterfaceEndRecord();

    private InterfaceEndRecord() {
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
