package unnamed;

/**
 * A reference to one cell of another sheet (token 0x3a): the index of the sheet in the
 * workbook's EXTERNSHEET table, then the cell as in RefToken.
 */
public final class Cell7 extends RefToken {

    private int externSheetIndex;

    public Cell7(int externSheetIndex, int row, int column, boolean rowRelative, boolean columnRelative) {
        super(row, column, rowRelative, columnRelative);
        this.externSheetIndex = externSheetIndex;
    }

    public Cell7(RecordInput in) {
        this(in.readUnsignedShort(), in);
    }

    private Cell7(int externSheetIndex, RecordInput in) {
        super(in);
        this.externSheetIndex = externSheetIndex;
    }

    @Override
    public int getType() {
        return 0x3a;
    }

    @Override
    public int getSize() {
        return 7;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        putShort(out, offset + 1, externSheetIndex);
        writeCell(out, offset + 3);
    }

    public int getExternSheetIndex() {
        return externSheetIndex;
    }

    public void setExternSheetIndex(int externSheetIndex) {
        this.externSheetIndex = externSheetIndex;
    }

    @Override
    public String toString() {
        return super.toString() + " sheet " + externSheetIndex;
    }
}
