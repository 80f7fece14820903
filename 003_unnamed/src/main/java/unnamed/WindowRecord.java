package unnamed;

/**
 * The chart record BOPPOP (sid 0x1061): a bar-of-pie or pie-of-pie chart group: type, auto
 * split, split type and position, split percent, second pie size, gap, split value and flags
 * (shadow 0x1).
 */
public final class WindowRecord extends BiffRecord {
    public static final short sid = 0x1061;

    private byte type;
    private byte autoSplit;
    private short split;
    private short splitPosition;
    private short splitPercent;
    private short secondSize;
    private short gap;
    private double splitValue;
    private short flags;

    public WindowRecord() {
    }

    public WindowRecord(LittleEndianInput in) {
        this.type = in.readByte();
        this.autoSplit = in.readByte();
        this.split = in.readShort();
        this.splitPosition = in.readShort();
        this.splitPercent = in.readShort();
        this.secondSize = in.readShort();
        this.gap = in.readShort();
        this.splitValue = in.readDouble();
        this.flags = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 22;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeByte(this.type);
        out.writeByte(this.autoSplit);
        out.writeShort(this.split);
        out.writeShort(this.splitPosition);
        out.writeShort(this.splitPercent);
        out.writeShort(this.secondSize);
        out.writeShort(this.gap);
        out.writeDouble(this.splitValue);
        out.writeShort(this.flags);
    }

    public final byte getFirstRow() {
        return this.type;
    }

    public final byte getFirstColumn() {
        return this.autoSplit;
    }

    public final short getLastRow() {
        return this.split;
    }

    public final short getLastColumn() {
        return this.splitPosition;
    }

    public final short getScrollX() {
        return this.splitPercent;
    }

    public final short getScrollY() {
        return this.secondSize;
    }

    public final short getCellPosition() {
        return this.gap;
    }

    public final double getSplitPosition() {
        return this.splitValue;
    }

    /** The slices have a shadow. */
    public final boolean getEnabled() {
        return (this.flags & 0x1) != 0;
    }

    public final void setSplitType(byte type) {
        this.type = type;
    }

    public final void setSplit(short split) {
        this.split = split;
    }

    public final void setSplitPosition(short splitPosition) {
        this.splitPosition = splitPosition;
    }

    public final void setSplitPercent(short splitPercent) {
        this.splitPercent = splitPercent;
    }

    public final void setSecondPieSize(short secondSize) {
        this.secondSize = secondSize;
    }

    public final void setGap(short gap) {
        this.gap = gap;
    }

    public final void setSplitValue(double splitValue) {
        this.splitValue = splitValue;
    }

    public final void setAutoSplit(byte autoSplit) {
        this.autoSplit = autoSplit;
    }

    public final void setShadow(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }
}
