package unnamed;

/**
 * The CRN record (sid 0x5A): cached values of a run of cells in one row of a sheet of another
 * workbook, as numbers (Double), texts, booleans, errors (ErrorCarrier) or ArrayUtil.EMPTY.
 */
public final class SheetRow extends BiffRecord {
    public static final short sid = 0x5A;

    private int firstColumn;
    private int lastColumn;
    private int rowIndex;
    private Object[] values;

    private SheetRow(int firstColumn, int lastColumn, int rowIndex, Object[] values) {
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
        this.rowIndex = rowIndex;
        this.values = values;
    }

    public SheetRow(LittleEndianInput in) {
        this.lastColumn = in.readUByte();
        this.firstColumn = in.readUByte();
        this.rowIndex = in.readUShort();
        this.values = ArrayUtil.readValues(in, this.lastColumn - this.firstColumn + 1);
    }

    /** The values of the columns firstColumn to lastColumn of the row. */
    public static SheetRow create(int firstColumn, int lastColumn, int rowIndex, Object[] values) {
        return new SheetRow(firstColumn, lastColumn, rowIndex, values);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final int getRowIndex() {
        return this.rowIndex;
    }

    public final int getFirstColumn() {
        return this.firstColumn;
    }

    public final int getLastColumn() {
        return this.lastColumn;
    }

    /** The value cached for a column of the run. */
    public final Object getValue(int column) {
        return this.values[column - this.firstColumn];
    }

    @Override
    protected final int getDataSize() {
        return 4 + ArrayUtil.getEncodedSize(this.values);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeByte(this.lastColumn);
        out.writeByte(this.firstColumn);
        out.writeShort(this.rowIndex);
        ArrayUtil.writeValues(out, this.values);
    }
}
