/*
 * Stores a reference date-time split into fields plus a period unit. matches tests whether another
 * date-time agrees with it on every field from that unit up to the year.
 */
package unnamed;

public final class PeriodRule {

    public PeriodType period;

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public PeriodRule(PeriodType p,
                      int y,
                      int m,
                      int d,
                      int h,
                      int mi,
                      int s) {

        period = p;
        year = y;
        month = m;
        day = d;
        hour = h;
        minute = mi;
        second = s;
    }

    /*
     * Compares the values from the unit of period up to the year.
     */
    public final boolean matches(int _year, int _month,
                           int _day, int _hour, int _minute, int _second) {

        // The cases have no breaks, so each falls through to the coarser ones down to YEAR. With
        // DAY, the day, month and year are compared and the hour, minute and second are ignored. A
        // null period throws NullPointerException at the switch.
        switch (period) {
            case SECOND:
                if (_second != second) {
                    return false;
                }
            case MINUTE:
                if (_minute != minute) {
                    return false;
                }
            case HOUR:
                if (_hour != hour) {
                    return false;
                }
            case DAY:
                if (_day != day) {
                    return false;
                }
            case MONTH:
                if (_month != month) {
                    return false;
                }
            case YEAR:
                if (_year != year) {
                    return false;
                }
        }
        return true;
    }

    public enum PeriodType {

        YEAR,
        MONTH,
        DAY,
        HOUR,
        MINUTE,
        SECOND;
    }
}
