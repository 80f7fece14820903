package unnamed;

/**
 * The BLANK record (sid 0x201): a cell with a format and no value.
 */
public final class MulRkRecord extends CellValueRecord {
    public static final short sid = 0x201;

    public MulRkRecord() {
    }

    public MulRkRecord(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        readFields(in);
    }

    public final void set(int row, short column, short style) {
        this.row = row;
        this.column = column;
        this.styleIndex = style;
    }

    public final short getStyle() {
        return getXfIndex();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final String getTypeName() {
        return "BLANK";
    }

    @Override
    protected final void appendDescription(StringBuilder sb) {
    }

    @Override
    protected final int getValueSize() {
        return 0;
    }

    @Override
    protected final void writeValue(DataRecord out) {
    }
}
