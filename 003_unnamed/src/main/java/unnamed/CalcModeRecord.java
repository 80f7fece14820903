package unnamed;

/**
 * The CALCMODE record (sid 0x0D): 0 manual, 1 automatic, -1 automatic except tables.
 */
public final class CalcModeRecord extends ShortRecord {
    public static final short sid = 0x0D;

    public CalcModeRecord(short flags) {
        this.value = flags;
    }

    public CalcModeRecord(LittleEndianInput in) {
        this.value = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getFlags() {
        return this.value;
    }
}
