package unnamed;

/**
 * A defined name of this workbook (token 0x23): the name's position in the workbook's name
 * table, written one-based, then 2 unused bytes.
 */
public final class NameRefToken extends OperandToken {

    private final int index;

    /** index: zero-based position of the name. */
    public NameRefToken(int index) {
        this.index = index;
    }

    public NameRefToken(RecordInput in) {
        this.index = in.readUnsignedShort() - 1;
        in.readUnsignedShort();
    }

    @Override
    public int getType() {
        return 0x23;
    }

    @Override
    public int getSize() {
        return 5;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        putShort(out, offset + 1, index + 1);
        putShort(out, offset + 3, 0);
    }

    /** The zero-based position of the name. */
    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "NameRefToken [" + index + "]";
    }
}
