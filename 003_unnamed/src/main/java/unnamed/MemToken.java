package unnamed;

/**
 * The head of a sub-expression whose value Excel may keep (tokens 0x26 area, 0x27 error, 0x28 no
 * memory, 0x29 function): the size of the tokens that follow and belong to it. The tokens of the
 * sub-expression give its value, so evaluation passes over this one.
 */
public final class MemToken extends OperandToken {

    private final int type;
    private final int length;

    public MemToken(int type, RecordInput in) {
        this.type = type;
        if (type != 0x29) {
            in.readInt();
        }
        this.length = in.readUnsignedShort();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getSize() {
        return type == 0x29 ? 3 : 7;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        if (type == 0x29) {
            putShort(out, offset + 1, length);
        } else {
            putInt(out, offset + 1, 0);
            putShort(out, offset + 5, length);
        }
    }

    /** The size in bytes of the sub-expression's tokens. */
    public int getLength() {
        return length;
    }
}
