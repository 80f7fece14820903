package unnamed;

/**
 * The DIMENSIONS record (sid 0x200): the first and last used row and column of a sheet. The
 * record stores one past the last row and column; the accessors give the last ones themselves.
 */
public final class DimensionRecord extends BiffRecord {
    public static final short sid = 0x200;

    private int firstRow;
    private int lastRow;
    private short firstColumn;
    private short lastColumn;

    public DimensionRecord() {
    }

    public DimensionRecord(LittleEndianInput in) {
        this.firstRow = in.readInt();
        this.lastRow = in.readInt() - 1;
        this.firstColumn = in.readShort();
        this.lastColumn = (short) (in.readShort() - 1);
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 14;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeInt(this.firstRow);
        out.writeInt(this.lastRow + 1);
        out.writeShort(this.firstColumn);
        out.writeShort(this.lastColumn + 1);
        out.writeShort(0);
    }

    public final int getFirstRow() {
        return this.firstRow;
    }

    public final void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public final int getLastRow() {
        return this.lastRow;
    }

    public final void setLastRow(int lastRow) {
        this.lastRow = lastRow;
    }

    public final short getFirstColumn() {
        return this.firstColumn;
    }

    public final void setFirstColumn(short firstColumn) {
        this.firstColumn = firstColumn;
    }

    public final short getLastColumn() {
        return this.lastColumn;
    }

    public final void setLastColumn(short lastColumn) {
        this.lastColumn = lastColumn;
    }
}
