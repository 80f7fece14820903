package unnamed;

/**
 * The TABID record (sid 0x13D): the ids of the sheets in tab order.
 */
public final class SheetIndexRecord extends BiffRecord {
    public static final short sid = 0x13D;

    private short[] sheetIds = new short[0];

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return this.sheetIds.length * 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        for (short id : this.sheetIds) {
            out.writeShort(id);
        }
    }

    public final void setSheetIds(short[] sheetIds) {
        this.sheetIds = sheetIds;
    }
}
