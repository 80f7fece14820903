package unnamed;

/**
 * The PROT4REV record (sid 0x1AF): whether the shared workbook's revision log is protected.
 */
public final class Prot4RevRecord extends BooleanRecord {
    public static final short sid = 0x1AF;

    public Prot4RevRecord(boolean value) {
        super(value);
    }

    public Prot4RevRecord(LittleEndianInput in) {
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
