package unnamed;

/**
 * The LABEL record (sid 0x204): a cell holding its string itself, as older writers store text.
 */
public final class RecordType15 extends CellValueRecord {
    public static final short sid = 0x204;

    private String value = "";

    public RecordType15() {
    }

    public RecordType15(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        readFields(in);
        this.value = readUnicode(in, in.readUShort());
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final String getTypeName() {
        return "LABEL";
    }

    @Override
    protected final void appendDescription(StringBuilder sb) {
        sb.append(" value=").append(this.value);
    }

    @Override
    protected final int getValueSize() {
        return 2 + unicodeSize(this.value);
    }

    @Override
    protected final void writeValue(DataRecord out) {
        out.writeShort(this.value.length());
        writeUnicode(out, this.value);
    }
}
