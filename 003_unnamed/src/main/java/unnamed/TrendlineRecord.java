package unnamed;

/**
 * The chart record SERAUXTREND (sid 0x104B): type and order of a trend line, its intercept,
 * whether the equation and R-squared are shown, and its forward and backward forecast; the
 * numbers are kept as their 8 raw bytes.
 */
public final class TrendlineRecord extends BiffRecord {
    public static final short sid = 0x104B;

    private byte type;
    private byte degree;
    private long intercept;
    private byte showEquation;
    private byte showRSquared;
    private long forecast;
    private long backcast;

    public TrendlineRecord() {
    }

    public TrendlineRecord(LittleEndianInput in) {
        this.type = in.readByte();
        this.degree = in.readByte();
        this.intercept = in.readLong();
        this.showEquation = in.readByte();
        this.showRSquared = in.readByte();
        this.forecast = in.readLong();
        this.backcast = in.readLong();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 28;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeByte(this.type);
        out.writeByte(this.degree);
        out.writeLong(this.intercept);
        out.writeByte(this.showEquation);
        out.writeByte(this.showRSquared);
        out.writeLong(this.forecast);
        out.writeLong(this.backcast);
    }

    public final byte getType() {
        return this.type;
    }

    public final byte getDegree() {
        return this.degree;
    }

    public final long getSeed() {
        return this.intercept;
    }

    public final byte getMaxValue() {
        return this.showEquation;
    }

    public final byte getMinValue() {
        return this.showRSquared;
    }

    public final long getLastTime() {
        return this.forecast;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final void setDegree(byte degree) {
        this.degree = degree;
    }

    public final void setIntercept(long intercept) {
        this.intercept = intercept;
    }

    public final void setShowEquation(byte showEquation) {
        this.showEquation = showEquation;
    }

    public final void setShowRSquared(byte showRSquared) {
        this.showRSquared = showRSquared;
    }

    public final void setForecast(long forecast) {
        this.forecast = forecast;
    }
}
