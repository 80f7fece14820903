package unnamed;

/**
 * The EOF record (sid 0x0A) that closes each substream. It has no data.
 */
public final class EndOfStreamRecord extends NoDataRecord {
    public static final short sid = 0x0A;

    public static final EndOfStreamRecord INSTANCE = new EndOfStreamRecord();

    private EndOfStreamRecord() {
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
