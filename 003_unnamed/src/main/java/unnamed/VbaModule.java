package unnamed;

/**
 * The CODENAME record (sid 0x1BA): the name of the VBA module of the workbook or of a sheet.
 */
public final class VbaModule extends BiffRecord {
    public static final short sid = 0x1BA;

    private final String name;

    public VbaModule(LittleEndianInput in) {
        this.name = readUnicode(in, in.readUShort());
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2 + unicodeSize(this.name);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.name.length());
        writeUnicode(out, this.name);
    }
}
