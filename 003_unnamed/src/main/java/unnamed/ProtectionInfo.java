package unnamed;

/**
 * The GUIDTYPELIB record (sid 0x897) of a workbook with a VBA project: the GUID of the project's
 * type library, kept as its raw data.
 */
public final class ProtectionInfo extends BiffRecord {
    public static final short sid = 0x897;

    private final byte[] data;

    public ProtectionInfo(LittleEndianInput in) {
        this.data = in.readRestBytes();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return this.data.length;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.write(this.data);
    }
}
