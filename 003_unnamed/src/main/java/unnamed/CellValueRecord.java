package unnamed;

/**
 * A record of one cell: its row, column and cell format (XF index, the style index), then the
 * value that the subclass reads and writes.
 */
public abstract class CellValueRecord extends BiffRecord {
    protected int row;
    protected int column;
    protected int styleIndex;

    protected CellValueRecord() {
    }

    protected CellValueRecord(int row, int column, int styleIndex) {
        this.row = row;
        this.column = column;
        this.styleIndex = styleIndex;
    }

    /**
     * Reads row, column and format; the subclass reads its value after them.
     */
    public void readFields(LittleEndianInput in) {
        this.row = in.readUShort();
        this.column = in.readUShort();
        this.styleIndex = in.readUShort();
    }

    public final int getRow() {
        return this.row;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final void setColumn(int column) {
        this.column = column;
    }

    public final short getXfIndex() {
        return (short) this.styleIndex;
    }

    public final void setXfIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }

    protected final void copyTo(CellValueRecord target) {
        target.row = this.row;
        target.column = this.column;
        target.styleIndex = this.styleIndex;
    }

    protected abstract String getTypeName();

    protected abstract void appendDescription(StringBuilder sb);

    protected abstract int getValueSize();

    protected abstract void writeValue(DataRecord out);

    @Override
    protected final int getDataSize() {
        return 6 + getValueSize();
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.row);
        out.writeShort(this.column);
        out.writeShort(this.styleIndex);
        writeValue(out);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(getTypeName()).append("] row=").append(this.row).append(" col=")
                .append(this.column).append(" xf=").append(this.styleIndex);
        appendDescription(sb);
        return sb.toString();
    }
}
