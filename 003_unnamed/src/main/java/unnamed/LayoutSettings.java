package unnamed;

/**
 * The PLS record (sid 0x4D): the printer settings of a sheet, kept as read.
 */
public final class LayoutSettings extends BiffRecord {
    public static final short sid = 0x4D;

    private final byte[] data;

    public LayoutSettings(LittleEndianInput in) {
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
