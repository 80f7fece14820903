package unnamed;

/**
 * An area reference to another sheet that has become invalid (token 0x3d, shown as
 * Sheet!#REF!): the EXTERNSHEET index, then 8 unused bytes.
 */
public final class Area3dError extends OperandToken {

    private int externSheetIndex;

    public Area3dError(int externSheetIndex) {
        this.externSheetIndex = externSheetIndex;
    }

    public Area3dError(RecordInput in) {
        this.externSheetIndex = in.readUnsignedShort();
        in.readInt();
        in.readInt();
    }

    @Override
    public int getType() {
        return 0x3d;
    }

    @Override
    public int getSize() {
        return 11;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        putShort(out, offset + 1, externSheetIndex);
        putInt(out, offset + 3, 0);
        putInt(out, offset + 7, 0);
    }

    public int getExternSheetIndex() {
        return externSheetIndex;
    }
}
