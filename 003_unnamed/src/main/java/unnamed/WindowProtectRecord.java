package unnamed;

/**
 * The WINDOWPROTECT record (sid 0x19): whether the workbook windows are protected.
 */
public final class WindowProtectRecord extends BooleanRecord {
    public static final short sid = 0x19;

    public WindowProtectRecord(boolean value) {
        super(value);
    }

    public WindowProtectRecord(LittleEndianInput in) {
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
