package unnamed;

/**
 * The chart record VALUERANGE (sid 0x101F): the scale of a value axis and its flags (auto
 * minimum 0x1, maximum 0x2, major 0x4, minor 0x8, crossing 0x10, log scale 0x20, reversed 0x40).
 */
public final class ValueRangeRecord extends BiffRecord {
    public static final short sid = 0x101F;

    private double minimum;
    private double maximum;
    private double majorUnit;
    private double minorUnit;
    private double cross;
    private short flags;

    public ValueRangeRecord() {
    }

    public ValueRangeRecord(LittleEndianInput in) {
        this.minimum = in.readDouble();
        this.maximum = in.readDouble();
        this.majorUnit = in.readDouble();
        this.minorUnit = in.readDouble();
        this.cross = in.readDouble();
        this.flags = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 42;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeDouble(this.minimum);
        out.writeDouble(this.maximum);
        out.writeDouble(this.majorUnit);
        out.writeDouble(this.minorUnit);
        out.writeDouble(this.cross);
        out.writeShort(this.flags);
    }

    public final double getScaleMinimum() {
        return this.minimum;
    }

    public final double getScaleMaximum() {
        return this.maximum;
    }

    public final double getScaleMajorUnit() {
        return this.majorUnit;
    }

    public final double getScaleMinorUnit() {
        return this.minorUnit;
    }

    public final double getScaleCross() {
        return this.cross;
    }

    public final boolean getScaleAutoMinimum() {
        return (this.flags & 0x1) != 0;
    }

    public final boolean getScaleAutoMaximum() {
        return (this.flags & 0x2) != 0;
    }

    public final boolean getScaleAutoMajor() {
        return (this.flags & 0x4) != 0;
    }

    public final boolean getScaleAutoMinor() {
        return (this.flags & 0x8) != 0;
    }

    public final boolean getScaleAutoCross() {
        return (this.flags & 0x10) != 0;
    }

    public final boolean getLogScale() {
        return (this.flags & 0x20) != 0;
    }

    public final boolean getScaleReversed() {
        return (this.flags & 0x40) != 0;
    }

    public final boolean getMaxCross() {
        return (this.flags & 0x80) != 0;
    }

    public final void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public final void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public final void setMajorUnit(double majorUnit) {
        this.majorUnit = majorUnit;
    }

    public final void setMinorUnit(double minorUnit) {
        this.minorUnit = minorUnit;
    }

    public final void setCrossValue(double cross) {
        this.cross = cross;
    }

    public final void setAutoMinimum(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setAutoMaximum(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setAutoMajor(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }

    public final void setAutoMinor(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x8) : (this.flags & ~0x8));
    }

    public final void setAutoCross(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x10) : (this.flags & ~0x10));
    }

    public final void setLogScale(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x20) : (this.flags & ~0x20));
    }

    public final void setReversed(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x40) : (this.flags & ~0x40));
    }

    public final void setMaxCross(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x80) : (this.flags & ~0x80));
    }
}
