package unnamed;

/**
 * The LABELSST record (sid 0xFD): a cell holding a string of the shared string table, given by
 * its index.
 */
public final class BoolCellRecord extends CellValueRecord {
    public static final short sid = 0xFD;

    private int stringIndex;

    public BoolCellRecord() {
    }

    public BoolCellRecord(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        readFields(in);
        this.stringIndex = in.readInt();
    }

    public final void set(int row, short column, short style, int stringIndex) {
        this.row = row;
        this.column = column;
        this.styleIndex = style;
        this.stringIndex = stringIndex;
    }

    public final int getIntValue() {
        return this.stringIndex;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final String getTypeName() {
        return "LABELSST";
    }

    @Override
    protected final void appendDescription(StringBuilder sb) {
        sb.append(" sst=").append(this.stringIndex);
    }

    @Override
    protected final int getValueSize() {
        return 4;
    }

    @Override
    protected final void writeValue(DataRecord out) {
        out.writeInt(this.stringIndex);
    }
}
