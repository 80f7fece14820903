package unnamed;

/**
 * The BOTTOMMARGIN record (sid 0x29): the bottom page margin in inches.
 */
public final class BottomMarginRecord extends PageMarginRecord {
    public static final short sid = 0x29;

    public BottomMarginRecord(double margin) {
        super(margin);
    }

    public BottomMarginRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
