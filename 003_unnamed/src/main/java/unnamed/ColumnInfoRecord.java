package unnamed;

/**
 * The COLINFO record (sid 0x7D): width (in 1/256 of a character), cell format and options (hidden
 * 0x01, outline level 0x700, collapsed 0x1000) of a run of columns.
 */
public final class ColumnInfoRecord extends BiffRecord {
    public static final short sid = 0x7D;

    private int firstColumn;
    private int lastColumn;
    private int columnWidth;
    private short styleIndex;
    private short flags;

    public ColumnInfoRecord() {
    }

    public ColumnInfoRecord(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        this.firstColumn = in.readUShort();
        this.lastColumn = in.readUShort();
        this.columnWidth = in.readUShort();
        this.styleIndex = in.readShort();
        this.flags = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 12;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.firstColumn);
        out.writeShort(this.lastColumn);
        out.writeShort(this.columnWidth);
        out.writeShort(this.styleIndex);
        out.writeShort(this.flags);
        out.writeShort(0);
    }

    public final int getFirstColumn() {
        return this.firstColumn;
    }

    public final void setFirstColumn(int firstColumn) {
        this.firstColumn = firstColumn;
    }

    public final int getLastColumn() {
        return this.lastColumn;
    }

    public final void setLastColumn(int lastColumn) {
        this.lastColumn = lastColumn;
    }

    public final int getColumnWidth() {
        return this.columnWidth;
    }

    public final void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public final short getStyleIndex() {
        return this.styleIndex;
    }

    public final void setStyleIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }
}
