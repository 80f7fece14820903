package unnamed;

/**
 * The PROT4REV record (sid 0x1AF): whether the shared workbook's revision log is protected.
 */
public final class LockedFlagRecord extends BooleanRecord {
    public static final short sid = 0x1AF;

    public LockedFlagRecord(boolean value) {
        super(value);
    }

    public LockedFlagRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean getValue() {
        return this.value;
    }
}
