package unnamed;

/**
 * The HORIZONTALPAGEBREAKS record (sid 0x1B): the manual page breaks above rows of a sheet, kept
 * as read.
 */
public final class SheetView3 extends BiffRecord {
    public static final short sid = 0x1B;

    private final byte[] data;

    public SheetView3(LittleEndianInput in) {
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
