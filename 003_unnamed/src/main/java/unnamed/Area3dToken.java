package unnamed;

/**
 * A reference to a rectangle of cells of another sheet (token 0x3b): the index of the sheet in
 * the workbook's EXTERNSHEET table, then the area as in AreaToken.
 */
public final class Area3dToken extends AreaToken {

    private int externSheetIndex;

    public Area3dToken(int firstRow, int lastRow, int firstColumn, int lastColumn, boolean firstRowRelative,
            boolean lastRowRelative, boolean firstColumnRelative, boolean lastColumnRelative, int externSheetIndex) {
        super(firstRow, lastRow, firstColumn, lastColumn, firstRowRelative, lastRowRelative, firstColumnRelative,
                lastColumnRelative);
        this.externSheetIndex = externSheetIndex;
    }

    public Area3dToken(RecordInput in) {
        this(in.readUnsignedShort(), in);
    }

    private Area3dToken(int externSheetIndex, RecordInput in) {
        super(in);
        this.externSheetIndex = externSheetIndex;
    }

    @Override
    public int getType() {
        return 0x3b;
    }

    @Override
    public int getSize() {
        return 11;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        putShort(out, offset + 1, externSheetIndex);
        writeArea(out, offset + 3);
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
