package unnamed;

/**
 * The REFRESHALL record (sid 0x1B7): whether external data is refreshed on load.
 */
public final class RefreshAllRecord extends BooleanRecord {
    public static final short sid = 0x1B7;

    public RefreshAllRecord(boolean value) {
        super(value);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
