package unnamed;

/**
 * The WINDOWPROTECT record (sid 0x19): whether the workbook windows are protected.
 */
public final class HiddenFlagRecord extends BooleanRecord {
    public static final short sid = 0x19;

    public HiddenFlagRecord(boolean value) {
        super(value);
    }

    public HiddenFlagRecord(LittleEndianInput in) {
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
