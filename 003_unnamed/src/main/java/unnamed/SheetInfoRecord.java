package unnamed;

/**
 * The AUTOFILTERINFO record (sid 0x9D): the number of columns of the AutoFilter range, each of
 * which gets a drop-down button.
 */
public final class SheetInfoRecord extends BiffRecord {
    public static final short sid = 0x9D;

    private short columnCount;

    public SheetInfoRecord(short columnCount) {
        this.columnCount = columnCount;
    }

    public SheetInfoRecord(LittleEndianInput in) {
        this.columnCount = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.columnCount);
    }

    public final short getColumnCount() {
        return this.columnCount;
    }

    public final void setColumnCount(short columnCount) {
        this.columnCount = columnCount;
    }
}
