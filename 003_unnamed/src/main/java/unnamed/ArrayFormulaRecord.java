package unnamed;

/**
 * The CF record (sid 0x1B1): one rule of a conditional format. Its condition (type 1 compares
 * the cell value with the comparison operator, type 2 evaluates a formula), its two formulas, and
 * the formatting it applies: a font, borders and a fill, each block present only when applied,
 * with bits telling which of their properties change. A set bit in the record means "unchanged".
 */
public final class ArrayFormulaRecord extends BiffRecord {
    public static final short sid = 0x1B1;

    private static final int LEFT = 0x00000400;
    private static final int RIGHT = 0x00000800;
    private static final int TOP = 0x00001000;
    private static final int BOTTOM = 0x00002000;
    private static final int DIAGONAL_DOWN = 0x00004000;
    private static final int DIAGONAL_UP = 0x00008000;
    private static final int PATTERN = 0x00010000;
    private static final int FOREGROUND = 0x00020000;
    private static final int BACKGROUND = 0x00040000;
    private static final int BORDERS = LEFT | RIGHT | TOP | BOTTOM | DIAGONAL_DOWN | DIAGONAL_UP;
    private static final int FILLS = PATTERN | FOREGROUND | BACKGROUND;
    private static final int FONT_BLOCK = 0x04000000;
    private static final int BORDER_BLOCK = 0x10000000;
    private static final int FILL_BLOCK = 0x20000000;

    private byte conditionType;
    private byte comparisonOperator;
    private int options = 0x003FFFFF | 0x00380000 | 0x03C00000;
    private ShapeStyle5 font;
    private BorderData border;
    private Color3 fill;
    private InstructionBytes formula1;
    private InstructionBytes formula2;

    private ArrayFormulaRecord() {
    }

    public ArrayFormulaRecord(LittleEndianInput in) {
        this.conditionType = in.readByte();
        this.comparisonOperator = in.readByte();
        int length1 = in.readUShort();
        int length2 = in.readUShort();
        this.options = in.readInt();
        in.readShort();
        if ((this.options & FONT_BLOCK) != 0) {
            this.font = new ShapeStyle5(in);
        }
        if ((this.options & 0x08000000) != 0) {
            in.readLong();
        }
        if ((this.options & BORDER_BLOCK) != 0) {
            this.border = new BorderData(in);
        }
        if ((this.options & FILL_BLOCK) != 0) {
            this.fill = new Color3(in);
        }
        if ((this.options & 0x40000000) != 0) {
            in.readShort();
        }
        this.formula1 = InstructionBytes.read(length1, in);
        this.formula2 = InstructionBytes.read(length2, in);
    }

    /**
     * A rule without formatting yet; null formulas are empty.
     */
    public static ArrayFormulaRecord create(byte conditionType, byte comparisonOperator, FormulaToken[] formula1,
            FormulaToken[] formula2) {
        ArrayFormulaRecord record = new ArrayFormulaRecord();
        record.conditionType = conditionType;
        record.comparisonOperator = comparisonOperator;
        record.formula1 = InstructionBytes.fromInstructions(formula1);
        record.formula2 = InstructionBytes.fromInstructions(formula2);
        return record;
    }

    /**
     * A copy sharing nothing with this record, made by writing it out and reading it back.
     */
    @Override
    public final ArrayFormulaRecord clone() {
        byte[] data = new byte[getSize()];
        serialize(0, data);
        LittleEndianInput in = new LittleEndianInput(new PtgReader(data));
        in.nextRecord();
        return new ArrayFormulaRecord(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        int size = 12;
        if (this.font != null && (this.options & FONT_BLOCK) != 0) {
            size += 118;
        }
        if (this.border != null && (this.options & BORDER_BLOCK) != 0) {
            size += 8;
        }
        if (this.fill != null && (this.options & FILL_BLOCK) != 0) {
            size += 4;
        }
        return size + this.formula1.getCodeLength() + this.formula2.getCodeLength();
    }

    @Override
    protected final void writeData(DataRecord out) {
        int options = this.options & ~0x48000000;
        if (this.font == null) {
            options &= ~FONT_BLOCK;
        }
        if (this.border == null) {
            options &= ~BORDER_BLOCK;
        }
        if (this.fill == null) {
            options &= ~FILL_BLOCK;
        }
        out.writeByte(this.conditionType);
        out.writeByte(this.comparisonOperator);
        out.writeShort(this.formula1.getCodeLength());
        out.writeShort(this.formula2.getCodeLength());
        out.writeInt(options);
        out.writeShort(0);
        if ((options & FONT_BLOCK) != 0) {
            out.write(this.font.toByteArray());
        }
        if ((options & BORDER_BLOCK) != 0) {
            this.border.writeTo(out);
        }
        if ((options & FILL_BLOCK) != 0) {
            this.fill.writeTo(out);
        }
        this.formula1.writeCode(out);
        this.formula2.writeCode(out);
    }

    public final byte getConditionType() {
        return this.conditionType;
    }

    public final byte getComparisonOperator() {
        return this.comparisonOperator;
    }

    public final FormulaToken[] getFormula1() {
        return InstructionBytes.toInstructions(this.formula1, false);
    }

    public final FormulaToken[] getFormula2() {
        return InstructionBytes.toInstructions(this.formula2, false);
    }

    public final boolean hasFont() {
        return this.font != null && (this.options & FONT_BLOCK) != 0;
    }

    public final ShapeStyle5 getFont() {
        return this.font;
    }

    public final void setFont(ShapeStyle5 font) {
        this.font = font;
        this.options |= FONT_BLOCK;
    }

    public final boolean hasBorder() {
        return this.border != null && (this.options & BORDER_BLOCK) != 0;
    }

    public final BorderData getBorder() {
        return this.border;
    }

    public final void setBorder(BorderData border) {
        this.border = border;
    }

    public final void setBorderApplied(boolean applied) {
        this.options = applied ? this.options | BORDER_BLOCK : this.options & ~BORDER_BLOCK;
    }

    /**
     * Marks every border line as changed by the rule, or as unchanged.
     */
    public final void setBorderModified(boolean modified) {
        this.options = modified ? this.options & ~BORDERS : this.options | BORDERS;
    }

    public final boolean hasLeftBorder() {
        return (this.options & LEFT) == 0;
    }

    public final boolean hasRightBorder() {
        return (this.options & RIGHT) == 0;
    }

    public final boolean hasTopBorder() {
        return (this.options & TOP) == 0;
    }

    public final boolean hasBottomBorder() {
        return (this.options & BOTTOM) == 0;
    }

    public final boolean hasDiagonalDownBorder() {
        return (this.options & DIAGONAL_DOWN) == 0;
    }

    public final boolean hasDiagonalUpBorder() {
        return (this.options & DIAGONAL_UP) == 0;
    }

    public final boolean hasFill() {
        return this.fill != null && (this.options & FILL_BLOCK) != 0;
    }

    public final Color3 getFill() {
        return this.fill;
    }

    public final void setFill(Color3 fill) {
        this.fill = fill;
    }

    public final void setFillApplied(boolean applied) {
        this.options = applied ? this.options | FILL_BLOCK : this.options & ~FILL_BLOCK;
    }

    /**
     * Marks the pattern and both fill colours as changed by the rule, or as unchanged.
     */
    public final void setFillModified(boolean modified) {
        this.options = modified ? this.options & ~FILLS : this.options | FILLS;
    }

    public final boolean hasFillPattern() {
        return (this.options & PATTERN) == 0;
    }

    public final boolean hasFillForeground() {
        return (this.options & FOREGROUND) == 0;
    }

    public final boolean hasFillBackground() {
        return (this.options & BACKGROUND) == 0;
    }
}
