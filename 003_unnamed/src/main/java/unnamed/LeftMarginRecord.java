package unnamed;

/**
 * The LEFTMARGIN record (sid 0x26): the left page margin in inches.
 */
public final class LeftMarginRecord extends PageMarginRecord {
    public static final short sid = 0x26;

    public LeftMarginRecord(double margin) {
        super(margin);
    }

    public LeftMarginRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
