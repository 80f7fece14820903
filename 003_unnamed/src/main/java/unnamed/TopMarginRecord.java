package unnamed;

/**
 * The TOPMARGIN record (sid 0x28): the top page margin in inches.
 */
public final class TopMarginRecord extends PageMarginRecord {
    public static final short sid = 0x28;

    public TopMarginRecord(double margin) {
        super(margin);
    }

    public TopMarginRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
