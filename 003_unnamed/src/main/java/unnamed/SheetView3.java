package unnamed;

/**
 * The HORIZONTALPAGEBREAKS record (sid 0x1B): the manual page breaks above rows of a sheet, kept
 * as read.
 */
public final class SheetView3 extends RawDataRecord {
    public static final short sid = 0x1B;

    public SheetView3(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
