package unnamed;

/**
 * A control token (0x19): an option byte and a 16-bit value. The options mark a formula with
 * volatile functions (0x01), the jumps of IF (0x02), CHOOSE (0x04, followed by its jump table)
 * and the end of a branch (0x08), SUM with one argument (0x10), and spaces or line breaks in the
 * formula text (0x40).
 */
public final class AttrToken extends FormulaToken {

    private static final int SEMI_VOLATILE = 0x01;
    private static final int IF = 0x02;
    private static final int CHOOSE = 0x04;
    private static final int SKIP = 0x08;
    private static final int SUM = 0x10;
    private static final int SPACE = 0x40;

    private final int options;
    private final int data;
    private final int[] jumpTable;

    private AttrToken(int options, int data) {
        this.options = options;
        this.data = data;
        this.jumpTable = null;
    }

    /** Reads the payload (the id is read). */
    public AttrToken(RecordInput in) {
        this.options = in.readUnsignedByte();
        this.data = in.readUnsignedShort();
        if ((options & CHOOSE) != 0) {
            jumpTable = new int[data + 1];
            for (int i = 0; i < jumpTable.length; i++) {
                jumpTable[i] = in.readUnsignedShort();
            }
        } else {
            jumpTable = null;
        }
    }

    /** Jumps over the true branch of IF (distance bytes) when the condition is false. */
    public static AttrToken ifJump(int distance) {
        return new AttrToken(IF, distance);
    }

    /** Jumps over distance + 1 bytes, from the end of an IF branch to the end of the call. */
    public static AttrToken skip(int distance) {
        return new AttrToken(SKIP, distance);
    }

    /** SUM of its one argument. */
    public static AttrToken sum() {
        return new AttrToken(SUM, 0);
    }

    /** Marks a formula that has volatile functions; it comes first. */
    public static AttrToken semiVolatile() {
        return new AttrToken(SEMI_VOLATILE, 0);
    }

    @Override
    public int getType() {
        return 0x19;
    }

    @Override
    public int getSize() {
        return 4 + (jumpTable == null ? 0 : jumpTable.length * 2);
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = 0x19;
        out[offset + 1] = (byte) options;
        putShort(out, offset + 2, data);
        if (jumpTable != null) {
            for (int i = 0; i < jumpTable.length; i++) {
                putShort(out, offset + 4 + i * 2, jumpTable[i]);
            }
        }
    }

    public boolean isSemiVolatile() {
        return (options & SEMI_VOLATILE) != 0;
    }

    public boolean isIf() {
        return (options & IF) != 0;
    }

    public boolean isChoose() {
        return (options & CHOOSE) != 0;
    }

    public boolean isSkip() {
        return (options & SKIP) != 0;
    }

    public boolean isSum() {
        return (options & SUM) != 0;
    }

    /** True for spaces and line breaks, which only lay out the formula text. */
    public boolean isSpace() {
        return (options & SPACE) != 0;
    }

    /**
     * For a space: the kind (0 spaces and 1 line breaks before the next operand, 2 and 3 before
     * an opening parenthesis, 4 and 5 before a closing one, 6 spaces before the '=') in the low
     * byte and the count in the high byte. For the jumps, the distance.
     */
    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AttrToken [" + Integer.toHexString(options) + " " + data + "]";
    }
}
