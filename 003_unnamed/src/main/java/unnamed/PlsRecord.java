package unnamed;

/**
 * The PLS record (sid 0x4D): the printer settings of a sheet, kept as read.
 */
public final class PlsRecord extends RawDataRecord {
    public static final short sid = 0x4D;

    public PlsRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
