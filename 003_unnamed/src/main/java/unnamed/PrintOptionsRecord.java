package unnamed;

/**
 * The USESELFS record (sid 0x160): whether natural language formulas are used.
 */
public final class PrintOptionsRecord extends BooleanRecord {
    public static final short sid = 0x160;

    public PrintOptionsRecord(boolean value) {
        super(value);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
