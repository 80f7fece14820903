package unnamed;

/**
 * The DV record (sid 0x1BE): one data validation of a sheet. Its option word holds the data type,
 * the error style, the operator and the flags (explicit list, blanks allowed, no drop-down, show
 * the input and the error message); then the titles and texts of the two messages (a lone "\0"
 * when empty), the two formulas and the ranges it covers.
 */
public final class ArrayRecordReader extends BiffRecord {
    public static final short sid = 0x1BE;

    private static final BitField DATA_TYPE = new BitField(0x0000000F);
    private static final BitField ERROR_STYLE = new BitField(0x00000070);
    private static final BitField EXPLICIT_LIST = new BitField(0x00000080);
    private static final BitField ALLOW_BLANK = new BitField(0x00000100);
    private static final BitField SUPPRESS_DROP_DOWN = new BitField(0x00000200);
    private static final BitField SHOW_INPUT = new BitField(0x00040000);
    private static final BitField SHOW_ERROR = new BitField(0x00080000);
    private static final BitField OPERATOR = new BitField(0x00F00000);

    private int options;
    private String promptTitle;
    private String errorTitle;
    private String promptText;
    private String errorText;
    private InstructionBytes formula1;
    private InstructionBytes formula2;
    private RegionList regions;

    public ArrayRecordReader(int dataType, int operator, int errorStyle, boolean showErrorMessage,
            boolean showInputMessage, boolean explicitList, boolean allowBlank, String promptText,
            String errorText, boolean suppressDropDown, String promptTitle, String errorTitle,
            FormulaToken[] formula1, FormulaToken[] formula2, RegionList regions) {
        int options = DATA_TYPE.setValue(0, dataType);
        options = OPERATOR.setValue(options, operator);
        options = ERROR_STYLE.setValue(options, errorStyle);
        options = SHOW_ERROR.setBoolean(options, showErrorMessage);
        options = SHOW_INPUT.setBoolean(options, showInputMessage);
        options = EXPLICIT_LIST.setBoolean(options, explicitList);
        options = ALLOW_BLANK.setBoolean(options, allowBlank);
        this.options = SUPPRESS_DROP_DOWN.setBoolean(options, suppressDropDown);
        this.promptText = orEmpty(promptText);
        this.errorText = orEmpty(errorText);
        this.promptTitle = orEmpty(promptTitle);
        this.errorTitle = orEmpty(errorTitle);
        this.formula1 = InstructionBytes.fromInstructions(formula1);
        this.formula2 = InstructionBytes.fromInstructions(formula2);
        this.regions = regions;
    }

    public ArrayRecordReader(LittleEndianInput in) {
        this.options = in.readInt();
        this.promptTitle = readUnicode(in, in.readUShort());
        this.errorTitle = readUnicode(in, in.readUShort());
        this.promptText = readUnicode(in, in.readUShort());
        this.errorText = readUnicode(in, in.readUShort());
        int length1 = in.readUShort();
        in.readUShort();
        this.formula1 = InstructionBytes.read(length1, in);
        int length2 = in.readUShort();
        in.readUShort();
        this.formula2 = InstructionBytes.read(length2, in);
        this.regions = new RegionList(in);
    }

    private static String orEmpty(String text) {
        return text == null || text.length() == 0 ? "\0" : text;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final int getDataType() {
        return DATA_TYPE.getValue(this.options);
    }

    public final int getOperator() {
        return OPERATOR.getValue(this.options);
    }

    public final int getErrorStyle() {
        return ERROR_STYLE.getValue(this.options);
    }

    public final boolean isShowDropDown() {
        return SUPPRESS_DROP_DOWN.isSet(this.options);
    }

    public final boolean isShowInputMessage() {
        return SHOW_INPUT.isSet(this.options);
    }

    public final boolean isShowErrorMessage() {
        return SHOW_ERROR.isSet(this.options);
    }

    public final String getPromptTitle() {
        return this.promptTitle;
    }

    public final String getPromptText() {
        return this.promptText;
    }

    public final String getErrorTitle() {
        return this.errorTitle;
    }

    public final String getErrorText() {
        return this.errorText;
    }

    public final InstructionBytes getFormula1() {
        return this.formula1;
    }

    public final InstructionBytes getFormula2() {
        return this.formula2;
    }

    public final RegionList getRegions() {
        return this.regions;
    }

    @Override
    protected final int getDataSize() {
        return 4 + 2 + unicodeSize(this.promptTitle) + 2 + unicodeSize(this.errorTitle) + 2
                + unicodeSize(this.promptText) + 2 + unicodeSize(this.errorText) + 4
                + this.formula1.getCodeLength() + 4 + this.formula2.getCodeLength() + this.regions.getSize();
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeInt(this.options);
        for (String text : new String[] {this.promptTitle, this.errorTitle, this.promptText, this.errorText}) {
            out.writeShort(text.length());
            writeUnicode(out, text);
        }
        out.writeShort(this.formula1.getCodeLength());
        out.writeShort(0);
        this.formula1.writeCode(out);
        out.writeShort(this.formula2.getCodeLength());
        out.writeShort(0);
        this.formula2.writeCode(out);
        this.regions.writeTo(out);
    }
}
