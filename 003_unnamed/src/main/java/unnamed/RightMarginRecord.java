package unnamed;

/**
 * The RIGHTMARGIN record (sid 0x27): the right page margin in inches.
 */
public final class RightMarginRecord extends PageMarginRecord {
    public static final short sid = 0x27;

    public RightMarginRecord(double margin) {
        super(margin);
    }

    public RightMarginRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
