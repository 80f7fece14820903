package unnamed;

/**
 * An area reference that has become invalid (token 0x2b, shown as #REF!): 8 unused bytes.
 */
public final class AreaErrToken extends OperandToken {

    public AreaErrToken() {
    }

    public AreaErrToken(RecordInput in) {
        in.readInt();
        in.readInt();
    }

    @Override
    public int getType() {
        return 0x2b;
    }

    @Override
    public int getSize() {
        return 9;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        putInt(out, offset + 1, 0);
        putInt(out, offset + 5, 0);
    }
}
