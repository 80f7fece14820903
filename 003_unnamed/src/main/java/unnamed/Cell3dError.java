package unnamed;

/**
 * A reference to one cell of another sheet that has become invalid (token 0x3c, shown as
 * Sheet!#REF!): the EXTERNSHEET index, then 4 unused bytes.
 */
public final class Cell3dError extends OperandToken {

    private int externSheetIndex;

    public Cell3dError(int externSheetIndex) {
        this.externSheetIndex = externSheetIndex;
    }

    public Cell3dError(RecordInput in) {
        this.externSheetIndex = in.readUnsignedShort();
        in.readInt();
    }

    @Override
    public int getType() {
        return 0x3c;
    }

    @Override
    public int getSize() {
        return 7;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        putShort(out, offset + 1, externSheetIndex);
        putInt(out, offset + 3, 0);
    }

    public int getExternSheetIndex() {
        return externSheetIndex;
    }
}
