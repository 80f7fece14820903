package unnamed;

/**
 * The PLS record (sid 0x4D): the printer settings of a sheet, kept as read.
 */
public final class LayoutSettings extends RawDataRecord {
    public static final short sid = 0x4D;

    public LayoutSettings(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
