/*
 * Date and time value made of minute, hour, day, month, year and weekday, fixed by a constructor
 * since no method changes them afterwards. The no-argument form gives minute 0, hour 0, day 1,
 * month 1, year 1900 and weekday 0. duplicate starts from Object.clone, which works because the
 * class implements Cloneable, and clone delegates to duplicate. equals and hashCode both use all
 * six fields, so equal values always hash alike.
 */
package unnamed;

public final class DateTimeValue implements Cloneable {
    private int minute;
    private int hour;
    private int day;
    private int month;
    private int year;
    private int weekday;

    public DateTimeValue() {
        this(0, 0, 1, 1, 1900, 0);
    }

    public DateTimeValue(int minute, int hour, int day, int month, int year, int weekday) {
        this.minute = minute;
        this.hour = hour;
        this.day = day;
        this.month = month;
        this.year = year;
        this.weekday = weekday;
    }

    public final int getWeekday() {
        return this.weekday;
    }

    public final DateTimeValue duplicate() throws CloneNotSupportedException {
        DateTimeValue result = (DateTimeValue)super.clone();
        result.day = this.day;
        result.hour = this.hour;
        result.minute = this.minute;
        result.month = this.month;
        result.weekday = this.weekday;
        result.year = this.year;
        return result;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.duplicate();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof DateTimeValue) {
            DateTimeValue oth = (DateTimeValue)obj;
            if (this.minute == oth.minute && this.hour == oth.hour && this.day == oth.day && this.month == oth.month && this.year == oth.year && this.weekday == oth.weekday) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order; the default value gives
        // ((((0*31+0)*31+1)*31+1)*31+1900)*31+0 = 89652.
        return ((((this.minute * 31 + this.hour) * 31 + this.day) * 31 + this.month) * 31 + this.year) * 31 + this.weekday;
    }

    public final int getDay() {
        return this.day;
    }

    public final int getHour() {
        return this.hour;
    }

    public final int getMinute() {
        return this.minute;
    }

    public final int getMonth() {
        return this.month;
    }

    public final int getYear() {
        return this.year;
    }
}
