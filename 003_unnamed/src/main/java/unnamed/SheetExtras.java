package unnamed;

/**
 * The VERTICALPAGEBREAKS record (sid 0x1A): the manual page breaks left of columns of a sheet,
 * kept as read.
 */
public final class SheetExtras extends BiffRecord {
    public static final short sid = 0x1A;

    private final byte[] data;

    public SheetExtras(LittleEndianInput in) {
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
