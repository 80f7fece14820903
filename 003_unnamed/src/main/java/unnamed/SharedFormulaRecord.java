package unnamed;

/**
 * The SHRFMLA record (sid 0x4BC) that holds the formula shared by a range of cells, or the ARRAY
 * record (sid 0x221) that holds the formula of an array range; both follow the FORMULA record of
 * the range's first cell. The formula's references are relative to each cell.
 */
public final class SharedFormulaRecord extends BiffRecord {
    public static final short sid = 0x4BC;
    private static final short ARRAY_SID = 0x221;

    private final short recordSid;
    private final CellRange3 range;
    private final InstructionBytes formula;

    public SharedFormulaRecord(LittleEndianInput in) {
        this.recordSid = in.getSid();
        int firstRow = in.readUShort();
        int lastRow = in.readUShort();
        int firstColumn = in.readUByte();
        int lastColumn = in.readUByte();
        this.range = new CellRange3(firstRow, lastRow, firstColumn, lastColumn);
        if (this.recordSid == ARRAY_SID) {
            // options and a reserved int
            in.readShort();
            in.readInt();
        } else {
            // a reserved byte and the count of cells using the formula
            in.readUByte();
            in.readUByte();
        }
        int codeLength = in.readUShort();
        this.formula = InstructionBytes.read(codeLength, in, in.available());
    }

    public SharedFormulaRecord(InstructionBytes formula, CellRange3 range) {
        this(sid, formula, range);
    }

    private SharedFormulaRecord(short recordSid, InstructionBytes formula, CellRange3 range) {
        this.recordSid = recordSid;
        this.formula = formula;
        this.range = range;
    }

    /**
     * The ARRAY record of the array formula over range.
     */
    public static SharedFormulaRecord createArrayRecord(CellRange3 range, InstructionBytes formula) {
        return new SharedFormulaRecord(ARRAY_SID, formula, range);
    }

    @Override
    public final short getSid() {
        return this.recordSid;
    }

    @Override
    protected final int getDataSize() {
        return (this.recordSid == ARRAY_SID ? 12 : 8) + this.formula.getByteLength();
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.range.getFirstRow());
        out.writeShort(this.range.getLastRow());
        out.writeByte(this.range.getFirstColumn());
        out.writeByte(this.range.getLastColumn());
        if (this.recordSid == ARRAY_SID) {
            out.writeShort(0);
            out.writeInt(0);
        } else {
            out.writeByte(0);
            out.writeByte(this.range.getRowCount() * this.range.getColumnCount());
        }
        this.formula.writeWithLength(out);
    }

    public final int getFirstRow() {
        return this.range.getFirstRow();
    }

    public final int getLastRow() {
        return this.range.getLastRow();
    }

    public final int getFirstColumn() {
        return this.range.getFirstColumn();
    }

    public final int getLastColumn() {
        return this.range.getLastColumn();
    }

    public final InstructionBytes getFormulaTokens() {
        return this.formula;
    }
}
