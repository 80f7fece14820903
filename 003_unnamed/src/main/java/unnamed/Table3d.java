package unnamed;

/**
 * The NAME record (sid 0x18): a defined name of the workbook. A built-in name (print area, filter
 * database...) is stored as its type code; a user name as its text. The sheet index is one-based,
 * 0 meaning the name belongs to the whole workbook. The formula is kept encoded.
 */
public final class Table3d extends BiffRecord {
    public static final short sid = 0x18;

    private static final int HIDDEN = 0x0001;
    private static final int FUNCTION = 0x0002;
    private static final int BUILTIN = 0x0020;

    /** Texts of the built-in names by type code. */
    private static final String[] BUILTIN_NAMES = {"Consolidate_Area", "Auto_Open", "Auto_Close",
            "Extract", "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form",
            "Auto_Activate", "Auto_Deactivate", "Sheet_Title", "_FilterDatabase"};

    private int options;
    private byte keyboardShortcut;
    private int sheetIndex;
    private byte builtinType;
    private String name = "";
    private InstructionBytes formula = InstructionBytes.fromInstructions(null);

    /** A user name of the workbook. */
    public Table3d() {
    }

    /** A built-in name of the sheet at the one-based index. */
    public Table3d(byte builtinType, int sheetIndex) {
        this.options = BUILTIN;
        this.builtinType = builtinType;
        this.sheetIndex = sheetIndex;
    }

    public Table3d(LittleEndianInput in) {
        this.options = in.readUShort();
        this.keyboardShortcut = in.readByte();
        int nameLength = in.readUByte();
        int formulaLength = in.readUShort();
        in.readUShort();
        this.sheetIndex = in.readUShort();
        int stringLengths = in.readUByte() + in.readUByte() + in.readUByte() + in.readUByte();
        String text = readUnicode(in, nameLength);
        if (isBuiltin()) {
            this.builtinType = (byte) text.charAt(0);
        } else {
            this.name = text;
        }
        // Array constants of the formula follow its code; the menu, description, help and status
        // texts come last and are dropped.
        this.formula = stringLengths == 0 ? InstructionBytes.read(formulaLength, in, in.available())
                : InstructionBytes.read(formulaLength, in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isBuiltin() {
        return (this.options & BUILTIN) != 0;
    }

    public final byte getBuiltinType() {
        return this.builtinType;
    }

    /** A function or command macro name. */
    public final boolean isFunctionName() {
        return (this.options & FUNCTION) != 0;
    }

    /** True when the name stands for a formula (not a macro) and has one. */
    public final boolean hasFormula() {
        return !isFunctionName() && this.formula.getCodeLength() > 0;
    }

    public final boolean isHidden() {
        return (this.options & HIDDEN) != 0;
    }

    public final void setHidden(boolean hidden) {
        this.options = hidden ? this.options | HIDDEN : this.options & ~HIDDEN;
    }

    /** The name's text; a built-in name gives the text of its type. */
    public final String getName() {
        if (isBuiltin()) {
            return this.builtinType >= 0 && this.builtinType < BUILTIN_NAMES.length
                    ? BUILTIN_NAMES[this.builtinType] : String.valueOf((char) this.builtinType);
        }
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /** One-based index of the sheet the name belongs to, 0 for the workbook. */
    public final int getSheetIndex() {
        return this.sheetIndex;
    }

    public final void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public final FormulaToken[] getTokens() {
        return InstructionBytes.toInstructions(this.formula, true);
    }

    public final void setTokens(FormulaToken[] tokens) {
        this.formula = InstructionBytes.fromInstructions(tokens);
    }

    @Override
    protected final int getDataSize() {
        int nameSize = isBuiltin() ? 2 : unicodeSize(this.name);
        return 14 + nameSize + this.formula.getByteLength() - 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.options);
        out.writeByte(this.keyboardShortcut);
        out.writeByte(isBuiltin() ? 1 : this.name.length());
        out.writeShort(this.formula.getCodeLength());
        out.writeShort(0);
        out.writeShort(this.sheetIndex);
        out.writeInt(0);
        if (isBuiltin()) {
            out.writeByte(0);
            out.writeByte(this.builtinType);
        } else {
            writeUnicode(out, this.name);
        }
        this.formula.writeCode(out);
        this.formula.writeRemainder(out);
    }
}
