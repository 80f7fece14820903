package unnamed;

/**
 * The chart record END (sid 0x1034): closes the block of records that a BEGIN (0x1033) opened.
 * It has no data.
 */
public final class EndRecord extends NoDataRecord {
    public static final short sid = 0x1034;

    public EndRecord() {
    }

    public EndRecord(LittleEndianInput in) {
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
