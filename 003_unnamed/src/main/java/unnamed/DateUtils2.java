/*
 * Converts between java.util.Date and DateParts and gives month lengths; fromDate stores the
 * Date-style year offset from 1900, a zero-based month and, in the millis field, the day of the
 * month.
 */
package unnamed;

import java.util.Date;

public final class DateUtils2 {

  /**
   * Adds 1900 to undo the offset, so year 124, month 1, day 29 is true, since 2024 is a leap year.
   */
  public static boolean isEndOfMonth(DateParts parts) {
    return monthLength(parts.year + 1900, parts.month) == parts.millis;
  }

  public static Date toDate(DateParts parts) {
    return new Date(parts.year, parts.month, parts.millis, parts.hour, parts.minute, parts.second);
  }

  private static final int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

  public static int monthLength(int year, int month) {

    int days = daysInMonth[month];
    // Month 1 is February, which gains a day in Gregorian leap years: 2000 gives 29, 1900 gives
    // 28.
    if (month == 1) {
      boolean leap = false;
      if (year % 4 == 0)
        leap = true;
      if (year % 100 == 0 && year % 400 != 0)
        leap = false;
      if (leap)
        days += 1;
    }
    return days;
  }

  public static DateParts fromDate(Date date) {
    DateParts dateParts = new DateParts();
    dateParts.year = date.getYear();
    dateParts.month = date.getMonth();
    dateParts.millis = date.getDate();
    dateParts.hour = date.getHours();
    dateParts.minute = date.getMinutes();
    dateParts.second = date.getSeconds();
    return dateParts;
  }

}
