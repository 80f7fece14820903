/*
 * Recognises a date typed as text and converts it to a date serial. The public parse method is the
 * only entry point and tries one reading after another, in this order: the 年/月/日 forms for Chinese
 * and Japanese, then Japanese era forms, then the locale's own month names, then an optional
 * "month day, year" form, then English month names, then numeric forms split by '/', '-' or '.'.
 * Those numeric forms follow the locale's date order, with year-first tried last. Each helper
 * matches a regex, widens two-digit years, and builds a Calendar at midnight. It rejects days that
 * roll into the next month, then tags the resulting CellValue3 with a kind number or an explicit
 * format text. The only state shared between calls is the static compiled patterns, which are only
 * read.
 */
package unnamed;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns date text into a CellValue3 that holds a serial number from CalendarConverter, using the
 * locale's language, month names and date order. Every method returns null when nothing fits.
 */
public class DateParser {
  /**
   * The index of each entry is the zero-based Calendar month. Full English names are resolved by
   * taking the first entry that is a prefix of the lower-cased name, so "september" starts with
   * "sep" and gives index 8.
   */
  private static final String[] monthAbbrevs = {
    "jan", "feb", "mar", "apr", "may", "jun", 
    "jul", "aug", "sep", "oct", "nov", "dec"
  };
  
  /**
   * All three CJK patterns are used with matches(), so the whole substring must fit. A year-month
   * string therefore never matches the year-month-day pattern, and the reverse also holds.
   * Whitespace is allowed around the 年, 月 and 日 markers.
   */
  static Pattern monthDayPattern = Pattern.compile("(\\d{1,2})\\s*月\\s*(\\d{1,2})\\s*日");
  static Pattern yearMonthPattern = Pattern.compile("(\\d{1,4})\\s*年\\s*(\\d{1,2})\\s*月");
  static Pattern yearMonthDayPattern = Pattern.compile("(\\d{1,4})\\s*年\\s*(\\d{1,2})\\s*月\\s*(\\d{1,2})\\s*日");
  
  /**
   * Flag 2 is Pattern.CASE_INSENSITIVE. The two separators are captured separately and need not be
   * equal, so "h2.1/5" matches. Era letter h, s, t or m, then year within the era, month and day.
   */
  static Pattern eraShortPattern = Pattern.compile("(h|s|t|m)(\\d{1,2})(\\.|/|\\-)(\\d{1,2})(\\.|/|\\-)(\\d{1,2})", 2);
  /**
   * Kanji era name, year within the era, then month and day. No whitespace is allowed between the
   * parts.
   */
  static Pattern eraFullPattern = Pattern.compile("(平成|昭和|大正|明治)(\\d{1,2})年(\\d{1,2})月(\\d{1,2})日");
  /**
   * Tries month-day, then year-month, then year-month-day on text[start2, end2). The first form
   * that passes its range and calendar checks wins. Month-day uses the current year, and
   * year-month uses day 1. The language decides whether a kind number or a literal format text is
   * attached.
   */
  private static CellValue3 parseCjkDate(String text, int start2, int end2, NumberFormatSpec spec) {
    String subtext = text.substring(start2, end2);
    
    // getInstance starts from the current date and time. The later set calls overwrite year
    // through second, and set(14, 0) clears MILLISECOND, so the serial has no time-of-day
    // fraction.
    Calendar calendar = Calendar.getInstance();
    Matcher mdmatcher = monthDayPattern.matcher(subtext);
    if (mdmatcher.matches()) {
      int month = Integer.valueOf(mdmatcher.group(1));
      int day = Integer.valueOf(mdmatcher.group(2));
      if ((month > 0) && (month <= 12) && (day > 0) && (day <= 31)) {
        int year = calendar.get(1);
        month--;
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(14, 0);
        // Calendar is lenient by default, so an impossible day rolls into the next month. For
        // example, February 30 becomes March 2 (or March 1 in a leap year). Comparing DAY_OF_MONTH
        // (field 5) with the typed day rejects such input.
        if (calendar.get(5) == day) {
          Double dval = CalendarConverter.toSerial(calendar, spec.flag);
          CellValue3 d = new CellValue3(dval);
          // Chinese is detected by primary language id, so every Chinese variant enters here. Only
          // simplified Chinese gets kind 28; the other variants get an explicit month-day format
          // text. Any other language also gets that format text.
          if (spec.language.getPrimaryId() == LanguageId.LANGUAGE_CHINESE.getPrimaryId()) {
            if (spec.language == LanguageId.LANGUAGE_CHINESE_SIMPLIFIED) {
              d.setKind(28);
            } else {
              d.setText("m\"月\"d\"日\"");
            }
          } else if (spec.language.getPrimaryId() == LanguageId.LANGUAGE_JAPANESE.getPrimaryId()) {
            d.setKind(35);
          } else {
            d.setText("m\"月\"d\"日\"");
          }
          d.setFlag2();
          
          return d;
        }
      }
    }
    // Year-month gives the first day of that month. A typed "5年3月" is widened to 2005, giving
    // March 1, 2005.
    Matcher ymmatcher = yearMonthPattern.matcher(subtext);
    if (ymmatcher.matches()) {
      int year = Integer.valueOf(ymmatcher.group(1));
      int month = Integer.valueOf(ymmatcher.group(2));
      
      // Two-digit year window: 0 to 29 become 2000 to 2029, and 30 to 99 become 1930 to 1999. A
      // three- or four-digit year is kept as typed and must then fall in 1900 to 9999.
      if (year < 30) {
        year += 2000;
      } else if (year < 100) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month > 0) && (month <= 12)) {
        month--;
        calendar.set(year, month, 1, 0, 0, 0);
        calendar.set(14, 0);
        Double v = CalendarConverter.toSerial(calendar, spec.flag);
        CellValue3 d = new CellValue3(v);
        
        if (spec.language.getPrimaryId() == LanguageId.LANGUAGE_CHINESE.getPrimaryId()) {
          if (spec.language == LanguageId.LANGUAGE_CHINESE_SIMPLIFIED) {
            d.setKind(27);
          } else {
            d.setText("yyyy\"年\"m\"月\"");
          }
        } else if (spec.language.getPrimaryId() == LanguageId.LANGUAGE_JAPANESE.getPrimaryId()) {
          d.setKind(34);
        } else {
          d.setText("yyyy\"年\"m\"月\"");
        }
        d.setFlag2();
        
        return d;
      }
    }
    // Chinese and Japanese both get kind 31 here. Any other language gets a full year-month-day
    // format text.
    Matcher ymdmatcher = yearMonthDayPattern.matcher(subtext);
    if (ymdmatcher.matches()) {
      int year = Integer.valueOf(ymdmatcher.group(1));
      int month = Integer.valueOf(ymdmatcher.group(2));
      int day = Integer.valueOf(ymdmatcher.group(3));
      
      if (year < 30) {
        year += 2000;
      } else if (year < 100) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month > 0) && (month <= 12) && (day > 0) && (day <= 31)) {
        calendar.set(year, month - 1, day, 0, 0, 0);
        calendar.set(14, 0);
        if (calendar.get(5) == day) {
          Double v = CalendarConverter.toSerial(calendar, spec.flag);
          CellValue3 d = new CellValue3(v);
          
          if (spec.language.getPrimaryId() == LanguageId.LANGUAGE_CHINESE.getPrimaryId()) {
            d.setKind(31);
          } else if (spec.language.getPrimaryId() == LanguageId.LANGUAGE_JAPANESE.getPrimaryId()) {
            d.setKind(31);
          } else {
            d.setText("yyyy\"年\"m\"月\"d\"日\"");
          }
          d.setFlag2();
          
          return d;
        }
      }
    }
    return null;
  }
  
  /**
   * Year-first reading with the given separator, tried in three shapes: year/month/day, then a
   * two-number form that may be month/day or day/month, then year/month. The first shape that
   * matches and passes its checks decides the result. Text outside [start, end) is ignored.
   */
  private static CellValue3 parseYmdWithSeparator(String text, int start, int end, LanguageId language, boolean flag, char sep) {
    String subtext = text.substring(start, end);
    
    Calendar calendar = Calendar.getInstance();
    
    // The separator is escaped with a backslash so that '.', '/' and '-' are taken literally.
    // Whitespace is allowed around each separator. The pattern is compiled anew on every call.
    Pattern pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,4})\\s*\\").append(sep).append("\\s*(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,2})").toString());
    Matcher matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int year = Integer.valueOf(matcher.group(1));
      int month = Integer.valueOf(matcher.group(2));
      int day = Integer.valueOf(matcher.group(3));
      
      if (year < 30) {
        year += 2000;
      }
      else if (year < 100) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month > 0) && (month <= 12) && (day > 0) && (day <= 31)) {
        calendar.set(year, month - 1, day, 0, 0, 0);
        calendar.set(14, 0);
        // The day check also rejects day counts a month cannot have. For example, 2023/4/31 rolls
        // over to May 1, so 1 != 31 and this shape gives no result.
        if (calendar.get(5) == day) {
          CellValue3 d = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
          d.setKind(14);
          d.setFlag2();
          return d;
        }
      }
    }
    // For two numbers of at most two digits, the first is read as the month if it is at most 12.
    // Otherwise the numbers are swapped. The bound of 31 on the first number lets "25/3" reach the
    // swapped reading.
    pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,2})").toString());
    matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int month = Integer.valueOf(matcher.group(1));
      int day = Integer.valueOf(matcher.group(2));
      if ((month > 0) && (month <= 31) && 
        (day > 0) && (day <= 31)) {
        // Month-first attempt in the current year. "3/5" becomes March 5. If the day check fails
        // here, for example "2/30", control falls through to the swapped reading below.
        if (month <= 12) {
          calendar.set(calendar.get(1), month - 1, day, 0, 0, 0);
          calendar.set(14, 0);
          if (calendar.get(5) == day) {
            Double dval = CalendarConverter.toSerial(calendar, flag);
            CellValue3 d = new CellValue3(dval);
            if (language.getPrimaryId() == LanguageId.LANGUAGE_CHINESE.getPrimaryId()) {
              if (language == LanguageId.LANGUAGE_CHINESE_SIMPLIFIED) {
                d.setKind(28);
              } else {
                d.setText("m\"月\"d\"日\"");
              }
            } else if (language.getPrimaryId() == LanguageId.LANGUAGE_JAPANESE.getPrimaryId()) {
              d.setKind(35);
            } else if (language.getPrimaryId() == LanguageId.LANGUAGE_KOREAN.getPrimaryId()) {
              d.setText("mm\"월\" dd\"일\"");
            } else {
              d.setKind(16);
            }
            d.setFlag2();
            return d;
          }
        } 
        // fall back to reading the two numbers as day and month
        if (day <= 12) {
          // Swapped reading: the second number is the month and the first is the day. "25/3" gives
          // March 25 of the current year. The DAY_OF_MONTH check compares against the first
          // number, which is now the day.
          calendar.set(calendar.get(1), day - 1, month, 0, 0, 0);
          calendar.set(14, 0);
          if (calendar.get(5) == month) {
            Double dval = CalendarConverter.toSerial(calendar, flag);
            CellValue3 d = new CellValue3(dval);
            if (language.getPrimaryId() == LanguageId.LANGUAGE_CHINESE.getPrimaryId()) {
              if (language == LanguageId.LANGUAGE_CHINESE_SIMPLIFIED) {
                d.setKind(28);
              } else {
                d.setText("m\"月\"d\"日\"");
              }
            } else if (language.getPrimaryId() == LanguageId.LANGUAGE_JAPANESE.getPrimaryId()) {
              d.setKind(35);
            } else if (language.getPrimaryId() == LanguageId.LANGUAGE_KOREAN.getPrimaryId()) {
              d.setText("mm\"월\" dd\"일\"");
            } else {
              d.setKind(16);
            }
            d.setFlag2();
            return d;
          }
        }
      }
    }
    // Year/month shape, taking day 1. It is reached only when the two-number shape did not produce
    // a date. For example, "2024/5" gives May 1, 2024, and "45/6" widens 45 to 1945 and gives June
    // 1, 1945. A year of 0 is not widened here and so fails the 1900 bound.
    pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,4})\\s*\\").append(sep).append("\\s*(\\d{1,2})").toString());
    matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int year = Integer.valueOf(matcher.group(1));
      int month = Integer.valueOf(matcher.group(2));
      if ((year > 0) && (year < 30)) {
        year += 2000;
      } else if ((30 <= year) && (year < 100)) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month > 0) && (month <= 12)) {
        month--;
        calendar.set(year, month, 1, 0, 0, 0);
        calendar.set(14, 0);
        CellValue3 d = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
        d.setKind(17);
        d.setFlag2();
        return d;
      }
    }
    return null;
  }
  
  /**
   * English month names or their three-letter forms, matched case-insensitively. Three shapes are
   * tried in turn: day-month-year (kind 15), month-year on day 1 (kind 17), then day-month in the
   * current year (kind 16). The separator may be '-', '/' or a space.
   */
  private static CellValue3 parseEnglishMonthDate(String text, int start, int end, boolean flag) {
    String subtext = text.substring(start, end);
    
    Calendar calendar = Calendar.getInstance();
    
    // Day, separator, month name, separator, year. "12-Jan-99" gives January 12, 1999. The two
    // separators are independent groups and may differ.
    Pattern pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,2})\\s*(\\-|/| )\\s*(jan|january|feb|february|mar|march|apr|april|may|jun|june|jul|july|aug|august|sep|september|oct|october|nov|november|dec|december").append(")\\s*(\\-|/| )\\s*(\\d{1,4})").toString(), 2);
    
    Matcher matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int day = Integer.valueOf(matcher.group(1));
      String monthStr = matcher.group(3);
      
      int year = Integer.valueOf(matcher.group(5));
      int month = 0;
      for (; month < monthAbbrevs.length; month++) {
        if (monthStr.toLowerCase().startsWith(monthAbbrevs[month])) {
          break;
        }
      }
      // The regex only admits the twelve names, so the loop always finds an index. The value 13
      // serves as a sentinel that the bound of 11 below rejects.
      if (month >= monthAbbrevs.length) {
        month = 13;
      }
      if (year < 30) {
        year += 2000;
      } else if (year < 100) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month <= 11) && (day > 0) && (day <= 31)) {
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(14, 0);
        if (calendar.get(5) == day) {
          CellValue3 d = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
          d.setKind(15);
          d.setFlag2();
          return d;
        }
      }
    }
    // Month name and year only, for example "mar 2024", which resolves to March 1, 2024.
    pattern = Pattern.compile(new StringBuilder(100).append("(jan|january|feb|february|mar|march|apr|april|may|jun|june|jul|july|aug|august|sep|september|oct|october|nov|november|dec|december").append(")\\s*(\\-|/| )\\s*(\\d{1,4})").toString(), 2);
    
    matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      String monthStr = matcher.group(1);
      int year = Integer.valueOf(matcher.group(3));
      int month = 0;
      for (; month < monthAbbrevs.length; month++) {
        if (monthStr.toLowerCase().startsWith(monthAbbrevs[month])) {
          break;
        }
      }
      if (month >= monthAbbrevs.length) {
        month = 13;
      }
      if (year < 30) {
        year += 2000;
      } else if (year < 100) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month <= 11)) {
        calendar.set(year, month, 1, 0, 0, 0);
        calendar.set(14, 0);
        CellValue3 d = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
        d.setKind(17);
        d.setFlag2();
        return d;
      }
    }
    // Day and month name with no year, for example "5 jan". The current year from the fresh
    // Calendar is used.
    pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,2})\\s*(\\-|/| )\\s*(jan|january|feb|february|mar|march|apr|april|may|jun|june|jul|july|aug|august|sep|september|oct|october|nov|november|dec|december").append(")").toString(), 2);
    
    matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int day = Integer.valueOf(matcher.group(1));
      String monthStr = matcher.group(3);
      int month = 0;
      for (; month < monthAbbrevs.length; month++) {
        if (monthStr.toLowerCase().startsWith(monthAbbrevs[month])) {
          break;
        }
      }
      if (month >= monthAbbrevs.length) {
        month = 13;
      }
      if ((month <= 11) && (day > 0) && (day <= 31)) {
        calendar.set(calendar.get(1), month, day, 0, 0, 0);
        calendar.set(14, 0);
        if (calendar.get(5) == day) {
          CellValue3 d = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
          d.setKind(16);
          d.setFlag2();
          return d;
        }
      }
    }
    return null;
  }
  
  /**
   * Orchestrates all readings and returns the first non-null result. The CJK, era and month-name
   * paths read the whole numstr, while the remaining helpers use only numstr[start, end).
   */
  public static CellValue3 parse(String numstr, int start, int end, NumberFormatSpec info) {
    CellValue3 result;
    // Chinese of any variant tries only the 年/月/日 forms here. A miss falls through to the later
    // readings.
    if (info.language.getPrimaryId() == LanguageId.LANGUAGE_CHINESE.getPrimaryId()) {
      result = parseCjkDate(numstr, 0, numstr.length(), info);
      if (result != null) {
        return result;
      }
    } else if (info.language == LanguageId.LANGUAGE_JAPANESE) {
      int len = numstr.length();
      result = parseCjkDate(numstr, 0, len, info);
      if (result == null) {
        String lower = numstr.substring(0, len).toLowerCase();
        Calendar calendar = Calendar.getInstance();
        
        // Japanese era dates, year counted from the start of the era
        Matcher matcher = eraShortPattern.matcher(lower);
        // result is already null on entry, so only the match itself decides this branch. A failed
        // range or day check leaves result null, which allows the full-era pattern to be tried
        // next.
        if ((result == null) && (matcher.matches())) {
          int year = Integer.valueOf(matcher.group(2)).intValue();
          int month = Integer.valueOf(matcher.group(4)).intValue();
          int day = Integer.valueOf(matcher.group(6)).intValue();
          // The era letter adds a fixed offset to the year within the era. For example, "h2.1.5"
          // gives 2 + 1988 = 1990, which is January 5, 1990. The regex admits only these four
          // letters, so no default case is needed.
          switch (matcher.group(1).charAt(0)) {
          case 'h': 
            year += 1988;
            break;
          case 's': 
            year += 1925;
            break;
          case 't': 
            year += 1911;
            break;
          case 'm': 
            year += 1867;
          }
          // Eras that would land before 1900 are rejected by the lower bound. For example, m10
          // gives 1877 and is refused.
          if ((year >= 1900) && (year < 10000) && (month > 0) && (month <= 12) && (day > 0) && (day <= 31)) {
            calendar.set(year, month - 1, day, 0, 0, 0);
            calendar.set(14, 0);
            if (calendar.get(5) == day) {
              Double v = CalendarConverter.toSerial(calendar, info.flag);
              result = new CellValue3(v);
              result.setKind(50);
              result.setFlag2();
            }
          }
        }
        // Both matchers run on the lower-cased copy, which leaves kanji and digits unchanged. Only
        // the era strings listed here can match, and they use the same offsets as the short
        // letters.
        matcher = eraFullPattern.matcher(lower);
        if ((result == null) && (matcher.matches())) {
          int year = Integer.valueOf(matcher.group(2)).intValue();
          int month = Integer.valueOf(matcher.group(3)).intValue();
          int day = Integer.valueOf(matcher.group(4)).intValue();
          String era = matcher.group(1);
          if (era.equals("平成")) {
            year += 1988;
          } else if (era.equals("昭和")) {
            year += 1925;
          } else if (era.equals("大正")) {
            year += 1911;
          } else if (era.equals("明治")) {
            year += 1867;
          }
          if ((year >= 1900) && (year < 10000) && (month > 0) && (month <= 12) && (day > 0) && (day <= 31)) {
            calendar.set(year, month - 1, day, 0, 0, 0);
            calendar.set(14, 0);
            if (calendar.get(5) == day) {
              Double v = CalendarConverter.toSerial(calendar, info.flag);
              result = new CellValue3(v);
              result.setKind(51);
              result.setFlag2();
            }
          }
        }
      }
      if (result != null) {
        return result;
      }
    }
    // Reads "day month year" using the locale's twelve month names. Either the leading day or the
    // trailing year may be missing, but not both. Leaving the labelled block through break keeps
    // result null, so the later readings are still tried.
    if (info.rules.config.monthNames != null) {
      int len = numstr.length();
      boolean flag = info.flag;
      String[] monthNames = info.rules.config.monthNames;
      assert (monthNames.length == 12);
      
      Calendar calendar = Calendar.getInstance();
      int day = -1;
      int dayEnd = 0;
      // "day month year" with locale month names; day or year may be left out
      parseMonthName: {
        // dayEnd advances over the leading run of digits. If the whole string is digits, or the
        // string is empty, dayEnd reaches len and the else branch below ends with day left at -1,
        // so this reading fails.
        while ((dayEnd < len) && (numstr.charAt(dayEnd) >= '0') && (numstr.charAt(dayEnd) <= '9')) {
          dayEnd++;
        }
        if (dayEnd < len) {
          char ch = numstr.charAt(dayEnd);
          // There is no leading number, so the day defaults to 1. Setting dayEnd to -1 makes the
          // month text start at index 0 and marks the day as missing.
          if (dayEnd == 0) {
            day = 1;
            dayEnd = -1;
          }
          else {
            // The day must be followed directly by a space, '-' or '/'. For example, "5March" is
            // refused, while in "5-March-2024" dayEnd is 1 and the day is 5.
            if ((ch != ' ') && (ch != '-') && (ch != '/')) {
              result = null;
              break parseMonthName;
            }
            try {
              day = Integer.valueOf(numstr.substring(0, dayEnd));
            } catch (NumberFormatException e) {
              result = null;
              break parseMonthName;
            }
            if ((day <= 0) || (day > 31)) {
              result = null;
              break parseMonthName;
            }
          }
        } else {
          dayEnd = -1;
        }
        // The day is -1 only when the string was entirely digits or empty, and that case is
        // refused.
        if (day >= 0)
        {
          int year = -1;
          int yearStart = -1;
          int pos = len - 1;
          // pos scans back over trailing digits. In "5-March-2024", pos stops at index 7 on the
          // '-', so the year text is "2024" and yearStart is 8.
          while ((pos >= 0) && (numstr.charAt(pos) >= '0') && (numstr.charAt(pos) <= '9')) {
            pos--;
          }
          if (pos >= 0) {
            char ch = numstr.charAt(pos);
            // There are no trailing digits, so the current year is used. A yearStart of len + 1
            // makes yearStart - 1 equal len, so the month text runs to the end of the string, and
            // it also marks the year as missing.
            if (pos == len - 1) {
              year = calendar.get(1);
              yearStart = len + 1;
            }
            else {
              // The same separator rule applies before the year. Integer.valueOf can still fail on
              // a digit run longer than int allows, and that failure is caught below.
              if ((ch != ' ') && (ch != '-') && (ch != '/')) {
                result = null;
                break parseMonthName;
              }
              try {
                year = Integer.valueOf(numstr.substring(pos + 1, len));
              } catch (NumberFormatException e) {
                result = null;
                break parseMonthName;
              }
              yearStart = pos + 1;
              if (year < 30) {
                year += 2000;
              } else if (year < 100) {
                year += 1900;
              }
              if ((year < 1900) || (year >= 10000)) {
                result = null;
                break parseMonthName;
              }
            }
          }
          
          // The month text lies strictly between the two separators and must not be empty. In
          // "5-March-2024" it is substring(2, 7), which gives "March". Any extra spaces stay in
          // the text and defeat the name comparison.
          if ((year >= 0) && 
            (dayEnd + 1 < yearStart - 1)) {
            String str = numstr.substring(dayEnd + 1, yearStart - 1);
            int month = -1;
            // The name must equal a locale month name ignoring case. No prefix or abbreviation
            // matching is done here.
            for (int i = 0; i < 12; i++) {
              if (monthNames[i].equalsIgnoreCase(str)) {
                month = i;
                break;
              }
            }
            if (month < 0) {
              result = null;
            } else {
              calendar.set(year, month, day, 0, 0, 0);
              calendar.set(14, 0);
              if (calendar.get(5) != day)
                result = null;
              else {
                result = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
                // A string with neither a day nor a year, such as a bare month name, is refused
                // even though a date was computed.
                if ((dayEnd == -1) && (yearStart == len + 1)) {
                  result = null;
                } else {
                  // The kind records which parts were typed. Month and year only give kind 17, day
                  // and month only give kind 16, and all three give kind 15.
                  if (dayEnd == -1) {
                    result.setKind(17);
                  } else if (yearStart == len + 1) {
                    result.setKind(16);
                  } else {
                    result.setKind(15);
                  }
                  result.setFlag2();
                }
              }
            }
          } else {
            result = null; }
        } else { result = null;
        }
      }
      if (result != null) {
        return result;
      }
    }
    // The "month day, year" form is tried only when the locale config enables it.
    if (info.rules.config.tryPattern) {
      result = parseMonthNameCommaDate(numstr, start, end, info.flag);
      if (result != null) {
        return result;
      }
    }
    // English month names are tried for every locale, after the locale's own names.
    result = parseEnglishMonthDate(numstr, start, end, info.flag);
    if (result != null) {
      return result;
    }
    // The locale's date order chooses day-first or month-first numeric readings. '/' is tried
    // before '-', and '.' is tried only when the locale's separators contain it.
    if (info.rules.config.order == LocaleInfo.DateOrder.DMY) {
      result = parseDmyWithSeparator(numstr, start, end, info.language, info.flag, '/');
      
      if (result == null) {
        result = parseDmyWithSeparator(numstr, start, end, info.language, info.flag, '-');
      }
      
      if ((result == null) && (info.rules.config.separators.indexOf('.') >= 0)) {
        result = parseDmyWithSeparator(numstr, start, end, info.language, info.flag, '.');
      }
      if (result != null) {
        return result;
      }
    } else if (info.rules.config.order == LocaleInfo.DateOrder.MDY) {
      result = parseMdyWithSeparator(numstr, start, end, info.language, info.flag, '/');
      
      if (result == null) {
        result = parseMdyWithSeparator(numstr, start, end, info.language, info.flag, '-');
      }
      
      if ((result == null) && (info.rules.config.separators.indexOf('.') >= 0)) {
        result = parseMdyWithSeparator(numstr, start, end, info.language, info.flag, '.');
      }
      if (result != null) {
        return result;
      }
    }
    // Every earlier branch returns when it finds a result, so result is always null here. The
    // year-first readings therefore run as the final attempt for every date order, not only YMD.
    if ((result == null) || (info.rules.config.order == LocaleInfo.DateOrder.YMD)) {
      result = parseYmdWithSeparator(numstr, start, end, info.language, info.flag, '/');
      
      if (result == null) {
        result = parseYmdWithSeparator(numstr, start, end, info.language, info.flag, '-');
      }
      
      if ((result == null) && (info.rules.config.separators.indexOf('.') >= 0)) {
        result = parseYmdWithSeparator(numstr, start, end, info.language, info.flag, '.');
      }
      if (result != null) {
        return result;
      }
    }
    return null;
  }
  
  /**
   * Day-first counterpart of the year-first helper. It tries day/month/year (kind 14), then
   * day/month in the current year, then month/year on day 1 (kind 17).
   */
  private static CellValue3 parseDmyWithSeparator(String text, int start, int end, LanguageId language, boolean flag, char sep) {
    String subtext = text.substring(start, end);
    
    Calendar calendar = Calendar.getInstance();
    
    // The year is last and may have up to four digits. "31/12/99" gives December 31, 1999.
    Pattern pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,4})").toString());
    Matcher matcher = pattern.matcher(text.substring(start, end));
    if (matcher.matches()) {
      int year = Integer.valueOf(matcher.group(3));
      int month = Integer.valueOf(matcher.group(2));
      int day = Integer.valueOf(matcher.group(1));
      if (year < 30) {
        year += 2000;
      } else if (year < 100) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month > 0) && (month <= 12) && (day > 0) && (day <= 31)) {
        calendar.set(year, month - 1, day, 0, 0, 0);
        calendar.set(14, 0);
        if (calendar.get(5) == day) {
          CellValue3 d = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
          d.setKind(14);
          d.setFlag2();
          return d;
        }
      }
    }
    // Day then month, in the current year. There is no swapped retry, so "13/25" is not a valid
    // reading for this shape.
    pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,2})").toString());
    matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int day = Integer.valueOf(matcher.group(1));
      int month = Integer.valueOf(matcher.group(2));
      if ((day > 0) && (day <= 31) && 
        (month > 0) && (month <= 12)) {
        calendar.set(calendar.get(1), month - 1, day, 0, 0, 0);
        calendar.set(14, 0);
        if (calendar.get(5) == day) {
          Double dval = CalendarConverter.toSerial(calendar, flag);
          CellValue3 d2 = new CellValue3(dval);
          if (language.getPrimaryId() == LanguageId.LANGUAGE_CHINESE.getPrimaryId()) {
            if (language == LanguageId.LANGUAGE_CHINESE_SIMPLIFIED) {
              d2.setKind(28);
            } else {
              d2.setText("m\"月\"d\"日\"");
            }
          } else if (language.getPrimaryId() == LanguageId.LANGUAGE_JAPANESE.getPrimaryId()) {
            d2.setKind(35);
          } else {
            d2.setKind(16);
          }
          d2.setFlag2();
          return d2;
        }
      }
    }
    // Month and year only, reached when the day-month shape fails. "3/2024" gives March 1, 2024,
    // and "3/45" gives March 1, 1945.
    pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,4})").toString());
    matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int year = Integer.valueOf(matcher.group(2));
      int month = Integer.valueOf(matcher.group(1));
      // Unlike the other windows, a year of 0 is left at 0 here and then fails the 1900 bound.
      if ((year > 0) && (year < 30)) {
        year += 2000;
      } else if ((30 <= year) && (year < 100)) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month > 0) && (month <= 12)) {
        month--;
        calendar.set(year, month, 1, 0, 0, 0);
        calendar.set(14, 0);
        CellValue3 d3 = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
        d3.setKind(17);
        d3.setFlag2();
        return d3;
      }
    }
    return null;
  }
  
  /**
   * Matches a month name followed by day, comma and year, such as "Jan 5, 2024". At least one
   * whitespace character is required after the comma. The Calendar is created only after the range
   * checks pass.
   */
  private static CellValue3 parseMonthNameCommaDate(String text, int start, int end, boolean flag) {
    String subtext = text.substring(start, end);
    
    // The first group uses the same month alternatives as the English helper. Flag 2 makes the
    // match case-insensitive.
    Pattern pattern = Pattern.compile(new StringBuilder(100).append("(jan|january|feb|february|mar|march|apr|april|may|jun|june|jul|july|aug|august|sep|september|oct|october|nov|november|dec|december").append(")\\s*(\\-|/| )\\s*(\\d{1,2})\\s*,\\s+(\\d{1,4})").toString(), 2);
    
    Matcher matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      String monthStr = matcher.group(1);
      int day = Integer.valueOf(matcher.group(3));
      int year = Integer.valueOf(matcher.group(4));
      int month = 0;
      for (; month < monthAbbrevs.length; month++) {
        if (monthStr.toLowerCase().startsWith(monthAbbrevs[month])) {
          break;
        }
      }
      if (month >= monthAbbrevs.length) {
        month = 13;
      }
      if (year < 30) {
        year += 2000;
      } else if (year < 100) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month <= 11) && (day > 0) && (day <= 31)) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(14, 0);
        if (calendar.get(5) == day) {
          CellValue3 d = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
          d.setKind(15);
          d.setFlag2();
          return d;
        }
      }
    }
    return null;
  }
  
  /**
   * Month-first counterpart of the day-first helper, with the same three shapes and kinds. Only
   * the roles of the first two numbers are swapped.
   */
  private static CellValue3 parseMdyWithSeparator(String text, int start, int end, LanguageId language, boolean flag, char sep) {
    String subtext = text.substring(start, end);
    
    Calendar calendar = Calendar.getInstance();
    
    // Month, day, then a year of up to four digits. "12/31/99" gives December 31, 1999.
    Pattern pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,4})").toString());
    Matcher matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int year = Integer.valueOf(matcher.group(3));
      int month = Integer.valueOf(matcher.group(1));
      int day = Integer.valueOf(matcher.group(2));
      if (year < 30) {
        year += 2000;
      } else if (year < 100) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month > 0) && (month <= 12) && (day > 0) && (day <= 31)) {
        calendar.set(year, month - 1, day, 0, 0, 0);
        calendar.set(14, 0);
        if (calendar.get(5) == day) {
          CellValue3 d = new CellValue3(Double.valueOf(CalendarConverter.toSerial(calendar, flag)));
          d.setKind(14);
          d.setFlag2();
          return d;
        }
      }
    }
    // Month then day, in the current year. "12/31" gives December 31. A first number above 12 is
    // refused rather than swapped.
    pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,2})").toString());
    matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int day = Integer.valueOf(matcher.group(2));
      int month = Integer.valueOf(matcher.group(1));
      if ((day > 0) && (day <= 31) && 
        (month > 0) && (month <= 12)) {
        calendar.set(calendar.get(1), month - 1, day, 0, 0, 0);
        calendar.set(14, 0);
        if (calendar.get(5) == day) {
          Double v = CalendarConverter.toSerial(calendar, flag);
          CellValue3 d = new CellValue3(v);
          
          if (language.getPrimaryId() == LanguageId.LANGUAGE_CHINESE.getPrimaryId()) {
            if (language == LanguageId.LANGUAGE_CHINESE_SIMPLIFIED) {
              d.setKind(28);
            } else {
              d.setText("m\"月\"d\"日\"");
            }
          } else if (language.getPrimaryId() == LanguageId.LANGUAGE_JAPANESE.getPrimaryId()) {
            d.setKind(35);
          } else {
            d.setKind(16);
          }
          d.setFlag2();
          
          return d;
        }
      }
    }
    // Month and year only, with day 1. "12/2024" gives December 1, 2024. Like the other month-year
    // shapes, this does not widen a year of 0, so 0 fails the 1900 bound.
    pattern = Pattern.compile(new StringBuilder(100).append("(\\d{1,2})\\s*\\").append(sep).append("\\s*(\\d{1,4})").toString());
    matcher = pattern.matcher(subtext);
    if (matcher.matches()) {
      int year = Integer.valueOf(matcher.group(2));
      int month = Integer.valueOf(matcher.group(1));
      if ((year > 0) && (year < 30)) {
        year += 2000;
      } else if ((30 <= year) && (year < 100)) {
        year += 1900;
      }
      if ((1900 <= year) && (year < 10000) && (month > 0) && (month <= 12)) {
        month--;
        calendar.set(year, month, 1, 0, 0, 0);
        calendar.set(14, 0);
        Double v = Double.valueOf(CalendarConverter.toSerial(calendar, flag));
        CellValue3 d = new CellValue3(v);
        d.setKind(17);
        d.setFlag2();
        return d;
      }
    }
    return null;
  }
}
