package unnamed;

/**
 * A date group of an AutoFilter12 rule, in the CONTINUEFRT12 record (sid 0x87F) that follows it:
 * the range it belongs to, a date and time, and the part of it the group matches (period code:
 * 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second).
 */
public final class DateGroupRecord extends BiffRecord {
    public static final short sid = 0x87F;

    private CellRange3 range = new CellRange3(0, 0, 0, 0);
    private short year;
    private short month;
    private short day;
    private short hour;
    private short minute;
    private short second;
    private int grouping;

    public DateGroupRecord() {
    }

    public DateGroupRecord(LittleEndianInput in) {
        in.readShort();
        in.readShort();
        this.range = new CellRange3(in);
        this.year = in.readShort();
        this.month = in.readShort();
        this.day = in.readShort();
        this.hour = in.readShort();
        this.minute = in.readShort();
        this.second = in.readShort();
        in.readInt();
        this.grouping = in.readInt();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 32;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(sid);
        out.writeShort(1);
        this.range.writeTo(out);
        out.writeShort(this.year);
        out.writeShort(this.month);
        out.writeShort(this.day);
        out.writeShort(this.hour);
        out.writeShort(this.minute);
        out.writeShort(this.second);
        out.writeInt(0);
        out.writeInt(this.grouping);
    }

    public final int getPeriodCode() {
        return this.grouping;
    }

    public final void setGrouping(int grouping) {
        this.grouping = grouping;
    }

    public final void setRange(CellRange3 range) {
        this.range = range;
    }

    public final short getYear() {
        return this.year;
    }

    public final void setYear(short year) {
        this.year = year;
    }

    public final short getMonth() {
        return this.month;
    }

    public final void setMonth(short month) {
        this.month = month;
    }

    public final short getDay() {
        return this.day;
    }

    public final void setDay(short day) {
        this.day = day;
    }

    public final short getHour() {
        return this.hour;
    }

    public final void setHour(short hour) {
        this.hour = hour;
    }

    public final short getMinute() {
        return this.minute;
    }

    public final void setMinute(short minute) {
        this.minute = minute;
    }

    public final short getSecond() {
        return this.second;
    }

    public final void setSecond(short second) {
        this.second = second;
    }
}
