package unnamed;

/**
 * The USESELFS record (sid 0x160): whether natural language formulas are used.
 */
public final class UseSelFsRecord extends BooleanRecord {
    public static final short sid = 0x160;

    public UseSelFsRecord(boolean value) {
        super(value);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
