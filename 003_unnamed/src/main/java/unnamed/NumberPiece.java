package unnamed;

/**
 * A number constant (token 0x1f): an IEEE double.
 */
public final class NumberPiece extends FormulaToken {

    private final double value;

    public NumberPiece(double value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 0x1f;
    }

    @Override
    public int getSize() {
        return 9;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = 0x1f;
        putDouble(out, offset + 1, value);
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "NumberPiece [" + value + "]";
    }
}
