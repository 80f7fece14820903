package unnamed;

/**
 * The OBPROJ record (sid 0xD3): marks a workbook that has a VBA project. It has no data.
 */
public final class DirectoryRecord extends NoDataRecord {
    public static final short sid = 0xD3;

    public DirectoryRecord(LittleEndianInput in) {
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
