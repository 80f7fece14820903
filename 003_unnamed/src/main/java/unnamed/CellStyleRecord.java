package unnamed;

/**
 * The chart record AXCEXT (sid 0x1062): the date scale of a category axis and its flags (auto
 * minimum 0x1, maximum 0x2, major 0x4, minor 0x8, date axis 0x10, auto base 0x20, auto cross
 * 0x40, auto date 0x80).
 */
public final class CellStyleRecord extends BiffRecord {
    public static final short sid = 0x1062;

    private short minimum;
    private short maximum;
    private short majorUnit;
    private short majorTimeUnit;
    private short minorUnit;
    private short minorTimeUnit;
    private short baseUnit;
    private short crossDate;
    private short flags;

    public CellStyleRecord() {
    }

    public CellStyleRecord(LittleEndianInput in) {
        this.minimum = in.readShort();
        this.maximum = in.readShort();
        this.majorUnit = in.readShort();
        this.majorTimeUnit = in.readShort();
        this.minorUnit = in.readShort();
        this.minorTimeUnit = in.readShort();
        this.baseUnit = in.readShort();
        this.crossDate = in.readShort();
        this.flags = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 18;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.minimum);
        out.writeShort(this.maximum);
        out.writeShort(this.majorUnit);
        out.writeShort(this.majorTimeUnit);
        out.writeShort(this.minorUnit);
        out.writeShort(this.minorTimeUnit);
        out.writeShort(this.baseUnit);
        out.writeShort(this.crossDate);
        out.writeShort(this.flags);
    }

    public final short getMinimum() {
        return this.minimum;
    }

    public final short getMaximum() {
        return this.maximum;
    }

    public final short getMajorUnit() {
        return this.majorUnit;
    }

    public final short getMajorTimeUnit() {
        return this.majorTimeUnit;
    }

    public final short getMinorUnit() {
        return this.minorUnit;
    }

    public final short getMinorTimeUnit() {
        return this.minorTimeUnit;
    }

    public final short getBaseUnit() {
        return this.baseUnit;
    }

    public final short getCrossDate() {
        return this.crossDate;
    }

    public final boolean getAutoMinimum() {
        return (this.flags & 0x1) != 0;
    }

    public final boolean getAutoMaximum() {
        return (this.flags & 0x2) != 0;
    }

    public final boolean getAutoMajorUnit() {
        return (this.flags & 0x4) != 0;
    }

    public final boolean getAutoMinorUnit() {
        return (this.flags & 0x8) != 0;
    }

    public final boolean getDateAxis() {
        return (this.flags & 0x10) != 0;
    }

    public final boolean getAutoBaseUnit() {
        return (this.flags & 0x20) != 0;
    }

    public final boolean getAutoCrossDate() {
        return (this.flags & 0x40) != 0;
    }

    public final boolean getAutoDate() {
        return (this.flags & 0x80) != 0;
    }

    public final void setMinimum(short minimum) {
        this.minimum = minimum;
    }

    public final void setMaximum(short maximum) {
        this.maximum = maximum;
    }

    public final void setMajorUnit(short majorUnit) {
        this.majorUnit = majorUnit;
    }

    public final void setMajorUnitType(short majorTimeUnit) {
        this.majorTimeUnit = majorTimeUnit;
    }

    public final void setMinorUnit(short minorUnit) {
        this.minorUnit = minorUnit;
    }

    public final void setMinorUnitType(short minorTimeUnit) {
        this.minorTimeUnit = minorTimeUnit;
    }

    public final void setBaseUnit(short baseUnit) {
        this.baseUnit = baseUnit;
    }

    public final void setCrossDate(short crossDate) {
        this.crossDate = crossDate;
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

    public final void setDateAxis(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x10) : (this.flags & ~0x10));
    }

    public final void setAutoBase(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x20) : (this.flags & ~0x20));
    }

    public final void setAutoCross(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x40) : (this.flags & ~0x40));
    }

    public final void setAutoDate(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x80) : (this.flags & ~0x80));
    }
}
