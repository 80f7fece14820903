package unnamed;

/**
 * TRUE or FALSE (token 0x1d): one byte.
 */
public final class BoolToken extends FormulaToken {

    public static final BoolToken TRUE = new BoolToken(true);
    public static final BoolToken FALSE = new BoolToken(false);

    private final boolean value;

    private BoolToken(boolean value) {
        this.value = value;
    }

    public static BoolToken valueOf(boolean value) {
        return value ? TRUE : FALSE;
    }

    @Override
    public int getType() {
        return 0x1d;
    }

    @Override
    public int getSize() {
        return 2;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = 0x1d;
        out[offset + 1] = (byte) (value ? 1 : 0);
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public BoolToken clone() {
        return this;
    }

    @Override
    public String toString() {
        return value ? "TRUE" : "FALSE";
    }
}
