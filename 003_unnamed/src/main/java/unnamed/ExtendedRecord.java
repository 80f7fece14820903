package unnamed;

/**
 * An SXADDL record (sid 0x864) of a pivot table's additional information, kept as its raw data to
 * be written back unchanged.
 */
public final class ExtendedRecord extends RawDataRecord {
    public static final short sid = 0x864;

    public ExtendedRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
