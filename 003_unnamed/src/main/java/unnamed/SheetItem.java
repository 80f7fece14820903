package unnamed;

/**
 * The HFPICTURE record (sid 0x866): a picture of a sheet's header or footer, kept as read.
 */
public final class SheetItem extends BiffRecord {
    public static final short sid = 0x866;

    private final byte[] data;

    public SheetItem(LittleEndianInput in) {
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
