package unnamed;

/**
 * The GUIDTYPELIB record (sid 0x897) of a workbook with a VBA project: the GUID of the project's
 * type library, kept as its raw data.
 */
public final class ProtectionInfo extends RawDataRecord {
    public static final short sid = 0x897;

    public ProtectionInfo(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
