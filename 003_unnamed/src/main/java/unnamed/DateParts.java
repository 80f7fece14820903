/*
 * Mutable holder for year, month, hour, minute, second and millisecond values.
 */
package unnamed;

final class DateParts {
    public int hour;
    public int millis;
    public int minute;
    public int month;
    public int second;
    public int year;
}
