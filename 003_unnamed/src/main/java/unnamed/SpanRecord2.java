package unnamed;

/**
 * The chart record PLOTGROWTH (sid 0x1064): how much the fonts of the chart grow with the plot
 * area, horizontally and vertically, each a 16.16 fixed-point factor.
 */
public final class SpanRecord2 extends BiffRecord {
    public static final short sid = 0x1064;

    private int highValue;
    private int lowValue;

    public SpanRecord2() {
    }

    public SpanRecord2(LittleEndianInput in) {
        this.highValue = in.readInt();
        this.lowValue = in.readInt();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 8;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeInt(this.highValue);
        out.writeInt(this.lowValue);
    }

    /** The horizontal growth. */
    public final void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    /** The vertical growth. */
    public final void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }
}
