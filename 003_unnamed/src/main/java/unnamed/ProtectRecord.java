package unnamed;

/**
 * The PROTECT record (sid 0x12) of a sheet or of the workbook: whether the sheet's cells, or the
 * workbook's structure, are protected.
 */
public final class ProtectRecord extends BooleanRecord {
    public static final short sid = 0x12;

    public ProtectRecord(boolean flagSet) {
        super(flagSet);
    }

    public ProtectRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isFlagSet() {
        return this.value;
    }
}
