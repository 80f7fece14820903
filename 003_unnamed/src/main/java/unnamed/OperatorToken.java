package unnamed;

/**
 * The tokens without payload (0x03..0x16): the binary operators +, -, *, /, ^, &amp;, the
 * comparisons, intersection (space), union (,) and range (:), unary plus and minus, percent, the
 * parentheses the formula text had, and an argument left out. One shared instance each.
 */
public final class OperatorToken extends FormulaToken {

    public static final OperatorToken ADD = new OperatorToken(0x03, "+", 2);
    public static final OperatorToken SUB = new OperatorToken(0x04, "-", 2);
    public static final OperatorToken MUL = new OperatorToken(0x05, "*", 2);
    public static final OperatorToken DIV = new OperatorToken(0x06, "/", 2);
    public static final OperatorToken POWER = new OperatorToken(0x07, "^", 2);
    public static final OperatorToken CONCAT = new OperatorToken(0x08, "&", 2);
    public static final OperatorToken LESS = new OperatorToken(0x09, "<", 2);
    public static final OperatorToken LESS_EQUAL = new OperatorToken(0x0a, "<=", 2);
    public static final OperatorToken EQUAL = new OperatorToken(0x0b, "=", 2);
    public static final OperatorToken GREATER_EQUAL = new OperatorToken(0x0c, ">=", 2);
    public static final OperatorToken GREATER = new OperatorToken(0x0d, ">", 2);
    public static final OperatorToken NOT_EQUAL = new OperatorToken(0x0e, "<>", 2);
    public static final OperatorToken INTERSECT = new OperatorToken(0x0f, " ", 2);
    public static final OperatorToken UNION = new OperatorToken(0x10, ",", 2);
    public static final OperatorToken RANGE = new OperatorToken(0x11, ":", 2);
    public static final OperatorToken PLUS = new OperatorToken(0x12, "+", 1);
    public static final OperatorToken MINUS = new OperatorToken(0x13, "-", 1);
    public static final OperatorToken PERCENT = new OperatorToken(0x14, "%", 1);
    public static final OperatorToken PARENS = new OperatorToken(0x15, "()", 1);
    public static final OperatorToken MISSING_ARG = new OperatorToken(0x16, "", 0);

    private static final OperatorToken[] BY_ID = {
        null, null, null, ADD, SUB, MUL, DIV, POWER, CONCAT, LESS, LESS_EQUAL, EQUAL, GREATER_EQUAL,
        GREATER, NOT_EQUAL, INTERSECT, UNION, RANGE, PLUS, MINUS, PERCENT, PARENS, MISSING_ARG
    };

    private final int type;
    private final String symbol;
    private final int operandCount;

    private OperatorToken(int type, String symbol, int operandCount) {
        this.type = type;
        this.symbol = symbol;
        this.operandCount = operandCount;
    }

    /** The instance for a token id 0x03..0x16. */
    public static OperatorToken forId(int id) {
        return BY_ID[id];
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = (byte) type;
    }

    /** The symbol in formula text. */
    public String getSymbol() {
        return symbol;
    }

    /** The number of operands it takes from the stack (0 for a missing argument). */
    public int getOperandCount() {
        return operandCount;
    }

    @Override
    public OperatorToken clone() {
        return this;
    }

    @Override
    public String toString() {
        return "OperatorToken [" + symbol + "]";
    }
}
