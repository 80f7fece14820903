package unnamed;

/**
 * The chart record BEGIN (sid 0x1033): opens a block of records that belong to the record
 * before it; an END (0x1034) closes it. It has no data.
 */
public final class SeparatorRecord extends NoDataRecord {
    public static final short sid = 0x1033;

    public SeparatorRecord() {
    }

    public SeparatorRecord(LittleEndianInput in) {
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
