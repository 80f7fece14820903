package unnamed;

/**
 * A cell reference that has become invalid (token 0x2a, shown as #REF!): 4 unused bytes.
 */
public final class RefErrToken extends OperandToken {

    public RefErrToken() {
    }

    public RefErrToken(RecordInput in) {
        in.readInt();
    }

    @Override
    public int getType() {
        return 0x2a;
    }

    @Override
    public int getSize() {
        return 5;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        putInt(out, offset + 1, 0);
    }
}
