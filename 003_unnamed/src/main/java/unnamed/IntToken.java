package unnamed;

/**
 * A whole number 0..65535 (token 0x1e): 16 bits.
 */
public final class IntToken extends FormulaToken {

    private final int value;

    public IntToken(int value) {
        this.value = value;
    }

    /** True when the number can be written as an IntToken. */
    public static boolean fits(double value) {
        return value >= 0 && value <= 0xffff && value == Math.floor(value);
    }

    @Override
    public int getType() {
        return 0x1e;
    }

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = 0x1e;
        putShort(out, offset + 1, value);
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "IntToken [" + value + "]";
    }
}
