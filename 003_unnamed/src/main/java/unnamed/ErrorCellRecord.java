package unnamed;

/**
 * The NUMBER record (sid 0x203): a cell holding a floating-point number.
 */
public final class ErrorCellRecord extends CellValueRecord {
    public static final short sid = 0x203;

    private double value;

    public ErrorCellRecord() {
    }

    public ErrorCellRecord(short row, int column, int styleIndex, double value) {
        super(row, column, styleIndex);
        this.value = value;
    }

    public ErrorCellRecord(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        readFields(in);
        this.value = in.readDouble();
    }

    public final void set(int row, short column, short style, double value) {
        this.row = row;
        this.column = column;
        this.styleIndex = style;
        this.value = value;
    }

    public final double getNumericValue() {
        return this.value;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final String getTypeName() {
        return "NUMBER";
    }

    @Override
    protected final void appendDescription(StringBuilder sb) {
        sb.append(" value=").append(this.value);
    }

    @Override
    protected final int getValueSize() {
        return 8;
    }

    @Override
    protected final void writeValue(DataRecord out) {
        out.writeDouble(this.value);
    }
}
