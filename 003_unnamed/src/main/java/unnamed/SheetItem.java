package unnamed;

/**
 * The HFPICTURE record (sid 0x866): a picture of a sheet's header or footer, kept as read.
 */
public final class SheetItem extends RawDataRecord {
    public static final short sid = 0x866;

    public SheetItem(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
