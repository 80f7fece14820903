package unnamed;

/**
 * The FORMULA record (sid 0x06) of one cell: row, column, cell format, the cached result, options
 * (0x01 always recalculate, 0x08 part of a shared formula) and the formula tokens. The result is
 * a number unless its last two bytes are 0xFFFF; then its first byte tells a string (that a
 * STRING record follows), a boolean, an error or an empty string. getResultType gives 0 for a
 * number, 1 for a string, 4 for a boolean and 5 for an error.
 */
public final class ChainNode extends BiffRecord {
    public static final short sid = 0x06;

    private static final int SHARED = 0x08;

    private int row;
    private int column;
    private short style;
    private int resultType;
    private double numericValue;
    private int specialValue;
    private short options;
    private InstructionBytes formula;

    public ChainNode() {
    }

    public ChainNode(LittleEndianInput in) {
        this.row = in.readUShort();
        this.column = in.readUShort();
        this.style = in.readShort();
        long bits = in.readLong();
        if ((bits >>> 48) == 0xFFFF) {
            int type = (int) (bits & 0xFF);
            this.specialValue = (int) ((bits >> 16) & 0xFF);
            this.resultType = type == 1 ? 4 : type == 2 ? 5 : 1;
        } else {
            this.resultType = 0;
            this.numericValue = Double.longBitsToDouble(bits);
        }
        this.options = in.readShort();
        in.readInt();
        int codeLength = in.readUShort();
        this.formula = InstructionBytes.read(codeLength, in, in.available());
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 20 + this.formula.getByteLength();
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.row);
        out.writeShort(this.column);
        out.writeShort(this.style);
        if (this.resultType == 0) {
            out.writeDouble(this.numericValue);
        } else {
            int type = this.resultType == 4 ? 1 : this.resultType == 5 ? 2 : this.resultType == 3 ? 3 : 0;
            out.writeByte(type);
            out.writeByte(0);
            out.writeByte(this.specialValue);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(0xFFFF);
        }
        out.writeShort(this.options);
        out.writeInt(0);
        this.formula.writeWithLength(out);
    }

    public final int getRow() {
        return this.row;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final void setColumn(short column) {
        this.column = column;
    }

    public final short getXfIndex() {
        return this.style;
    }

    public final void setStyle(short style) {
        this.style = style;
    }

    public final InstructionBytes getFormula() {
        return this.formula;
    }

    public final void setFormula(InstructionBytes formula) {
        this.formula = formula;
    }

    public final boolean isShared() {
        return (this.options & SHARED) != 0;
    }

    /**
     * Whether the cell belongs to an array formula. A formula that refers to a formula of a cell
     * range (set first with setFormula) and is not part of an array is part of a shared formula.
     */
    public final void setPartOfArray(boolean partOfArray) {
        boolean shared = !partOfArray && this.formula != null && this.formula.getRangeInfo() != null;
        this.options = (short) (shared ? this.options | SHARED : this.options & ~SHARED);
    }

    public final int getResultType() {
        return this.resultType;
    }

    public final double getNumericValue() {
        return this.numericValue;
    }

    public final boolean getBooleanResult() {
        return this.specialValue != 0;
    }

    public final int getErrorResult() {
        return this.specialValue;
    }

    public final void setResultNumber(double value) {
        this.resultType = 0;
        this.numericValue = value;
    }

    /**
     * A string result; its text goes into the STRING record written after this one.
     */
    public final void setResultString() {
        this.resultType = 1;
        this.specialValue = 0;
    }

    public final void setResultBoolean(boolean value) {
        this.resultType = 4;
        this.specialValue = value ? 1 : 0;
    }

    public final void setResultError(byte code) {
        this.resultType = 5;
        this.specialValue = code & 0xFF;
    }

    /**
     * An empty result (result type 3, which reads back as an empty string).
     */
    public final void setResultBlank() {
        this.resultType = 3;
        this.specialValue = 0;
    }
}
