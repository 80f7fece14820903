package unnamed;

/**
 * A token with an operand class: references, names, function calls and array constants. Its id
 * is the base id (0x20..0x3f) plus the class (CLASS_REF 0x00, CLASS_VALUE 0x20, CLASS_ARRAY
 * 0x40).
 */
public abstract class OperandToken extends FormulaToken {

    private byte tokenClass = CLASS_REF;

    @Override
    public final boolean isBaseToken() {
        return false;
    }

    @Override
    public final byte getTokenClass() {
        return tokenClass;
    }

    @Override
    public final void setTokenClass(byte tokenClass) {
        this.tokenClass = tokenClass;
    }

    /** The id written for this token: its type plus its operand class. */
    protected final byte getId() {
        return (byte) (getType() + tokenClass);
    }
}
