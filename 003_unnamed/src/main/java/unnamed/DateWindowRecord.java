package unnamed;

/**
 * The DSF record (sid 0x161): whether the file also holds a BIFF5 stream.
 */
public final class DateWindowRecord extends BooleanRecord {
    public static final short sid = 0x161;

    public DateWindowRecord(boolean value) {
        super(value);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
