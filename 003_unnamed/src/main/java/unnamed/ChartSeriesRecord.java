package unnamed;

/**
 * The chart record SERIES (sid 0x1003): the data types of the category, value and bubble
 * size data and the number of each.
 */
public final class ChartSeriesRecord extends BiffRecord {
    public static final short sid = 0x1003;

    private short categoryType;
    private short valueType;
    private short categoryCount;
    private short valueCount;
    private short bubbleType;
    private short bubbleCount;

    public ChartSeriesRecord() {
    }

    public ChartSeriesRecord(LittleEndianInput in) {
        this.categoryType = in.readShort();
        this.valueType = in.readShort();
        this.categoryCount = in.readShort();
        this.valueCount = in.readShort();
        this.bubbleType = in.readShort();
        this.bubbleCount = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 12;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.categoryType);
        out.writeShort(this.valueType);
        out.writeShort(this.categoryCount);
        out.writeShort(this.valueCount);
        out.writeShort(this.bubbleType);
        out.writeShort(this.bubbleCount);
    }

    public final short getFirstIndex() {
        return this.categoryType;
    }

    public final short getSecondIndex() {
        return this.valueType;
    }

    public final short getThirdIndex() {
        return this.categoryCount;
    }

    public final short getFourthIndex() {
        return this.valueCount;
    }

    public final short getFifthIndex() {
        return this.bubbleType;
    }

    public final short getSixthIndex() {
        return this.bubbleCount;
    }

    public final void setCategoryDataType(short categoryType) {
        this.categoryType = categoryType;
    }

    public final void setValueDataType(short valueType) {
        this.valueType = valueType;
    }

    public final void setCategoryCount(short categoryCount) {
        this.categoryCount = categoryCount;
    }

    public final void setValueCount(short valueCount) {
        this.valueCount = valueCount;
    }

    public final void setBubbleDataType(short bubbleType) {
        this.bubbleType = bubbleType;
    }

    public final void setBubbleCount(short bubbleCount) {
        this.bubbleCount = bubbleCount;
    }
}
