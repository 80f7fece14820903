package unnamed;

/**
 * A condition of an AutoFilter12 rule, in the CONTINUEFRT12 record (sid 0x87F) that follows it:
 * the range it belongs to and its operand (comparison and value).
 */
public final class ConditionValue extends BiffRecord {
    public static final short sid = 0x87F;

    public CellRange3 range = new CellRange3(0, 0, 0, 0);
    public CellRange2.Operand value = CellRange2.Operand.ofType((byte) 0);

    public ConditionValue() {
    }

    public ConditionValue(LittleEndianInput in) {
        in.readShort();
        in.readShort();
        this.range = new CellRange3(in);
        int[] length = {0};
        CellRange2.Operand operand = CellRange2.Operand.read(in, length);
        if (operand.getType() == 6) {
            operand = operand.withText(readUnicode(in, length[0]));
        }
        this.value = operand;
    }

    public final void setRange(CellRange3 range) {
        this.range = range;
    }

    public final void setOperand(CellRange2.Operand operand) {
        this.value = operand;
    }

    public final CellRange2.Operand getValueObject() {
        return this.value;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        String text = this.value.text();
        return 22 + (text != null ? unicodeSize(text) : 0);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(sid);
        out.writeShort(1);
        this.range.writeTo(out);
        this.value.write(out);
        String text = this.value.text();
        if (text != null) {
            writeUnicode(out, text);
        }
    }
}
