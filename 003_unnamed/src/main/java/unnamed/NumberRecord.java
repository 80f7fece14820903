package unnamed;

/**
 * The RK record (sid 0x27E): a cell holding a number in the 32-bit RK form. Bit 1 marks a
 * 30-bit integer, otherwise the upper 30 bits are the top of an IEEE double; bit 0 marks a value
 * multiplied by 100.
 */
public final class NumberRecord extends CellValueRecord {
    public static final short sid = 0x27E;

    private int rkValue;

    public NumberRecord() {
    }

    public NumberRecord(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        readFields(in);
        this.rkValue = in.readInt();
    }

    /**
     * The number an RK value stands for.
     */
    static double decode(int rk) {
        double d;
        if ((rk & 0x02) != 0) {
            d = rk >> 2;
        } else {
            d = Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
        }
        return (rk & 0x01) != 0 ? d / 100 : d;
    }

    public final void set(int row, short column, short style, int rkValue) {
        this.row = row;
        this.column = column;
        this.styleIndex = style;
        this.rkValue = rkValue;
    }

    public final int getRkValue() {
        return this.rkValue;
    }

    public final double getNumberValue() {
        return decode(this.rkValue);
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
        return "RK";
    }

    @Override
    protected final void appendDescription(StringBuilder sb) {
        sb.append(" value=").append(getNumberValue());
    }

    @Override
    protected final int getValueSize() {
        return 4;
    }

    @Override
    protected final void writeValue(DataRecord out) {
        out.writeInt(this.rkValue);
    }
}
