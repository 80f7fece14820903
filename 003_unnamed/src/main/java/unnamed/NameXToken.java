package unnamed;

/**
 * A name of an external workbook or an add-in function (token 0x39): the EXTERNSHEET index of
 * the book, the name's position in that book's names (written one-based), 2 unused bytes.
 */
public final class NameXToken extends OperandToken {

    private final int externSheetIndex;
    private final int nameIndex;

    /** nameIndex: zero-based position of the name. */
    public NameXToken(int externSheetIndex, int nameIndex) {
        this.externSheetIndex = externSheetIndex;
        this.nameIndex = nameIndex;
    }

    public NameXToken(RecordInput in) {
        this.externSheetIndex = in.readUnsignedShort();
        this.nameIndex = in.readUnsignedShort() - 1;
        in.readUnsignedShort();
    }

    @Override
    public int getType() {
        return 0x39;
    }

    @Override
    public int getSize() {
        return 7;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        putShort(out, offset + 1, externSheetIndex);
        putShort(out, offset + 3, nameIndex + 1);
        putShort(out, offset + 5, 0);
    }

    public int getExternSheetIndex() {
        return externSheetIndex;
    }

    /** The zero-based position of the name. */
    public int getNameIndex() {
        return nameIndex;
    }

    @Override
    public String toString() {
        return "NameXToken [sheet " + externSheetIndex + ", name " + nameIndex + "]";
    }
}
