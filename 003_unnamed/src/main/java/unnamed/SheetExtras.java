package unnamed;

/**
 * The VERTICALPAGEBREAKS record (sid 0x1A): the manual page breaks left of columns of a sheet,
 * kept as read.
 */
public final class SheetExtras extends RawDataRecord {
    public static final short sid = 0x1A;

    public SheetExtras(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
