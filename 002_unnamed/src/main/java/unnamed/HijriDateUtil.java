package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for Hijri calendar dates and Arabic date text produced by number
 * formats.
 */
public final class HijriDateUtil {

  /** Pattern to match Saudi Riyal currency symbol (Arabic). */
  private static final Pattern currencyPattern = Pattern.compile("\u0631.\u0633.");

  /** Pattern to match digit sequences. */
  private static final Pattern digitsPattern = Pattern.compile("\\d+");

  /** Pattern to match time with AM/PM in Arabic. */
  private static final Pattern amPmTimePattern = Pattern.compile("(\\d+:\\d+(?::\\d+)? )(\u0635|\u0645)");

  /**
   * Adjusts formatted date text for Arabic locale and Hijri calendar formats.
   * <p>
   * Depending on the format and the current language, the Arabic AM/PM marker
   * is moved in front of the time, digits are replaced and the currency symbol
   * is moved to the end.
   * </p>
   * 
   * @param dateValue        Not used
   * @param format           The date format string (checked for Arabic markers)
   * @param timeText         The formatted date/text
   * @param skipTimeReorder  Not used
   * @param reverseCurrency  True to move the AM/PM marker in front of the time,
   *                         unless the calendar type is 6
   * @return Adjusted date text
   */
  public static String normalizeDate(double dateValue, String format, String timeText, boolean skipTimeReorder,
      boolean reverseCurrency) {
    // Calendar type comes from the descriptor. Without one, an unquoted "B2" gives 6 and an
    // unquoted "B1d" gives 0xB.
    NumeralDescriptor dateDescriptor = NumeralDescriptor.parse(format);
    byte calendarType = 0;
    byte numeralType = 0;

    if (dateDescriptor != null) {
      numeralType = dateDescriptor.getNumeralShape();
      calendarType = dateDescriptor.getCalendarType();
    } else if (hasB2Marker(format)) {
      calendarType = 0x06; // Hijri calendar
    } else {
      int index = format.indexOf("B1d");

      if (index >= 0 && !NumberFormat2.isInsideQuotes(format, index, index + 2))
        calendarType = 0xB;
    }

    String text = timeText;

    if (reverseCurrency && calendarType == 6) {
      text = timeText;
    } else if (reverseCurrency) {
      // Moves the marker and a space before the time. "10:30 " followed by marker m becomes m, a
      // space, then "10:30 ".
      Matcher makeFraction = amPmTimePattern.matcher(text);

      if (makeFraction.find()) {
        StringBuffer buffer = new StringBuffer(text);
        buffer.delete(makeFraction.start(2), makeFraction.end(2));
        buffer.insert(makeFraction.start(1), makeFraction.group(2) + " ");
        text = buffer.toString();
      }
    }

    boolean isArabicLanguage = false;

    if (numeralType == 2 || numeralType == 3) {
      text = toWesternDigits(timeText);
    }

    // The Arabic-language branch works on the original timeText. With '*' in the format, the
    // currency symbol moves to the end; without it, digits are replaced only when the symbol
    // precedes the first digit.
    if (LocaleFormats.isSaudiArabic(LocaleFormats.currentLanguage)) {
      Matcher currencyMatcher = currencyPattern.matcher(timeText);

      if (currencyMatcher.find()) {
        int currencyIndex = currencyMatcher.start();
        isArabicLanguage = (format.indexOf('*') != -1);

        Matcher digitMatcher = digitsPattern.matcher(timeText);

        if (!isArabicLanguage && digitMatcher.find() && currencyIndex < digitMatcher.start()) {
          text = toWesternDigits(timeText);
        } else if (isArabicLanguage && digitMatcher.find()) {
          StringBuffer buffer = new StringBuffer(timeText);
          buffer.delete(currencyMatcher.start(), currencyMatcher.end());
          buffer.append(currencyMatcher.group());
          text = buffer.toString();
        }
      }
    }

    return text;
  }

  /**
   * Converts a Calendar to a Hijri (Islamic) date if Hijri format is detected.
   * <p>
   * If the calendar type is 6 or 0x17, or there is no descriptor and the format
   * has a "B2" marker, the calendar fields are converted from Gregorian to
   * Hijri. Otherwise, returns the calendar's date unchanged.
   * </p>
   * 
   * @param calendar        Calendar to convert
   * @param dateDescriptor  Optional NumeralDescriptor to check calendar type
   * @param format          Format string to check for Hijri markers
   * @return Converted Date in Hijri calendar if applicable, otherwise regular
   *         Date
   */
  public static Date toDate(Calendar calendar, NumeralDescriptor dateDescriptor, String format) {
    byte type = 0;

    if (dateDescriptor != null)
      type = dateDescriptor.getCalendarType();

    // This mutates the passed calendar. Example: year 2000, day 183 gives 1421.25, so year 1421
    // and day 91. The day is passed as a day of January, and a lenient Calendar rolls it into a
    // later month.
    if (type == 0x06 || type == 0x17 || (dateDescriptor == null && hasB2Marker(format))) {
      int hijriYear = calendar.get(Calendar.YEAR);
      double elapsedDays = calendar.get(Calendar.DAY_OF_YEAR);
      double gregorianYear = hijriYear + elapsedDays / 365.242199074075;
      double days = 1.0 + (gregorianYear - 622.539368124766) / 0.9702248953526057;
      hijriYear = (int) days;
      days -= hijriYear;
      days = days * 365.242199074075;
      double hours = days - (int) days;
      hours = hours * 24;
      double minutes = hours - (int) hours;
      minutes = minutes * 60;
      double seconds = minutes - (int) minutes;
      seconds = seconds * 60;
      calendar.set(hijriYear, Calendar.JANUARY, (int) days, (int) hours, (int) minutes, (int) seconds);
    }

    return calendar.getTime();
  }

  /**
   * Replaces each ASCII digit with the first character of the matching entry in
   * {@link DateNames#digitStrings}.
   * 
   * @param text Text containing ASCII digits
   * @return Text with the digits replaced
   */
  private static String toWesternDigits(String text) {

    String arabicDigits[] = DateNames.digitStrings;
    StringBuffer buffer = new StringBuffer(text);

    // Only ASCII '0'-'9' are replaced. A digit whose index is past the end of digitStrings is left
    // unchanged.
    for (int i = 0; i < buffer.length(); i++) {
      char c = buffer.charAt(i);
      int numericValue = -1;

      switch (c) {
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
        numericValue = Character.getNumericValue(c);
        break;
      default:
        break;
      }
      if (numericValue >= 0 && numericValue < arabicDigits.length) {
        buffer.setCharAt(i, arabicDigits[numericValue].charAt(0));
      }
    }

    return buffer.toString();
  }

  /**
   * Checks if format contains unquoted "B2" marker for Hijri calendar.
   * 
   * @param format Format string to check
   * @return true if unquoted "B2" marker found, false otherwise
   */
  public static boolean hasB2Marker(String format) {
    int index = format.indexOf("B2");
    if (index >= 0) {
      return !NumberFormat2.isInsideQuotes(format, index, index + "B2".length());
    }
    return false;
  }

  /**
   * Removes the first unquoted "B2" marker, or else the "B1" of the first
   * unquoted "B1d" marker, from the format string.
   * 
   * @param format Format string to clean
   * @return Format string with the marker removed
   */
  public static String stripB2Marker(String format) {
    // Removes just two characters. "B2yyyy" becomes "yyyy" and "B1dd/mm" becomes "dd/mm". A quoted
    // marker leaves the format unchanged.
    int index = format.indexOf("B2");
    if (index < 0 || NumberFormat2.isInsideQuotes(format, index, index + 2)) {
      index = format.indexOf("B1d");
      if (index < 0 || NumberFormat2.isInsideQuotes(format, index, index + 2)) {
        return format;
      }
    }
    StringBuffer buffer = new StringBuffer(format);
    buffer.delete(index, index + 2);
    return buffer.toString();
  }

}
