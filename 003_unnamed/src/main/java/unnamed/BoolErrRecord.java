package unnamed;

/**
 * The BOOLERR record (sid 0x205): a cell holding a boolean or an error code (0x00 #NULL!, 0x07
 * #DIV/0!, 0x0F #VALUE!, 0x17 #REF!, 0x1D #NAME?, 0x24 #NUM!, 0x2A #N/A).
 */
public final class BoolErrRecord extends CellValueRecord {
    public static final short sid = 0x205;

    private byte value;
    private boolean error;

    public BoolErrRecord() {
    }

    public BoolErrRecord(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        readFields(in);
        this.value = in.readByte();
        this.error = in.readByte() != 0;
    }

    public final void setBoolean(int row, short column, short style, boolean value) {
        this.row = row;
        this.column = column;
        this.styleIndex = style;
        this.value = (byte) (value ? 1 : 0);
        this.error = false;
    }

    public final void setError(int row, short column, short style, byte code) {
        this.row = row;
        this.column = column;
        this.styleIndex = style;
        this.value = code;
        this.error = true;
    }

    public final boolean isBoolean() {
        return !this.error;
    }

    public final boolean getBooleanValue() {
        return this.value != 0;
    }

    public final byte getErrorValue() {
        return this.value;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final String getTypeName() {
        return "BOOLERR";
    }

    @Override
    protected final void appendDescription(StringBuilder sb) {
        sb.append(this.error ? " error=" : " boolean=").append(this.value);
    }

    @Override
    protected final int getValueSize() {
        return 2;
    }

    @Override
    protected final void writeValue(DataRecord out) {
        out.writeByte(this.value);
        out.writeByte(this.error ? 1 : 0);
    }
}
