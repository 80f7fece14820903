/*
 * Formats dates with SimpleDateFormat and then fills in elapsed hours, minutes and seconds and
 * fractions of a second derived from a day fraction. Each constructor rewrites the pattern through
 * preprocessPattern before SimpleDateFormat sees it, turning elapsed-time codes into private-use
 * characters that SimpleDateFormat copies as literal text. format lets the superclass format the
 * date and then swaps those characters for numbers computed from dayFraction. setDayFraction must
 * be called before format, and its value stays for later calls until set again.
 */
package unnamed;

import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * a {@link SimpleDateFormat} subclass which also fills in elapsed time and
 * fractions of a second from a day fraction
 *
 */
public final class ChineseDateFormat extends SimpleDateFormat {
  private static final long serialVersionUID = 166373261168091361L;

  /**
   * Time in days, e.g. 1.5 for a day and a half; it starts at 0 and is read only by format.
   */
  private double dayFraction;
  /**
   * The first two formatters round down and the last two half up; format uses decimalFormatDay for
   * U+E010, U+E012 and U+E014 and decimalFormatHour for U+E011, U+E013 and U+E015.
   */
  private DecimalFormat decimalFormatDay;
  private DecimalFormat decimalFormatHour;
  private DecimalFormat decimalFormatMinute;
  private DecimalFormat decimalFormatSecond;

  public ChineseDateFormat() {
    super();
    decimalFormatDay = new DecimalFormat("");
    decimalFormatHour = new DecimalFormat("");
    decimalFormatMinute = new DecimalFormat("");
    decimalFormatSecond = new DecimalFormat("");

    CellValueFormatter.applyRoundingMode(decimalFormatDay, RoundingMode.DOWN);
    CellValueFormatter.applyRoundingMode(decimalFormatHour, RoundingMode.DOWN);
    CellValueFormatter.applyHalfUpRounding(decimalFormatMinute);
    CellValueFormatter.applyHalfUpRounding(decimalFormatSecond);
    dayFraction = 0;
  }

  public ChineseDateFormat(String pattern) {
    super(preprocessPattern(pattern));
    decimalFormatDay = new DecimalFormat("");
    decimalFormatHour = new DecimalFormat("");
    decimalFormatMinute = new DecimalFormat("");
    decimalFormatSecond = new DecimalFormat("");

    CellValueFormatter.applyRoundingMode(decimalFormatDay, RoundingMode.DOWN);
    CellValueFormatter.applyRoundingMode(decimalFormatHour, RoundingMode.DOWN);
    CellValueFormatter.applyHalfUpRounding(decimalFormatMinute);
    CellValueFormatter.applyHalfUpRounding(decimalFormatSecond);
    dayFraction = 0;
  }

  public ChineseDateFormat(String pattern, DateFormatSymbols formatSymbols) {
    super(preprocessPattern(pattern), formatSymbols);
    decimalFormatDay = new DecimalFormat("");
    decimalFormatHour = new DecimalFormat("");
    decimalFormatMinute = new DecimalFormat("");
    decimalFormatSecond = new DecimalFormat("");

    CellValueFormatter.applyRoundingMode(decimalFormatDay, RoundingMode.DOWN);
    CellValueFormatter.applyRoundingMode(decimalFormatHour, RoundingMode.DOWN);
    CellValueFormatter.applyHalfUpRounding(decimalFormatMinute);
    CellValueFormatter.applyHalfUpRounding(decimalFormatSecond);
    dayFraction = 0;
  }

  public ChineseDateFormat(String pattern, Locale locale) {
    super(preprocessPattern(pattern), locale);
    decimalFormatDay = new DecimalFormat("");
    decimalFormatHour = new DecimalFormat("");
    decimalFormatMinute = new DecimalFormat("");
    decimalFormatSecond = new DecimalFormat("");

    CellValueFormatter.applyRoundingMode(decimalFormatDay, RoundingMode.DOWN);
    CellValueFormatter.applyRoundingMode(decimalFormatHour, RoundingMode.DOWN);
    CellValueFormatter.applyHalfUpRounding(decimalFormatMinute);
    CellValueFormatter.applyHalfUpRounding(decimalFormatSecond);
    dayFraction = 0;

    // Only this constructor applies locale symbols, after the decimal formats are ready.
    LocaleFormats.applyLocaleSymbols(this, locale);
  }

  /**
   * Static because it runs inside the super(...) argument before any field exists; format reads
   * U+E010 and U+E011 as hours, U+E012 and U+E013 as minutes, and U+E014 and U+E015 as seconds.
   */
  private static String preprocessPattern(String pattern) {
    pattern = pattern.replaceAll("MMMMM", "");
    // replace elapsed-time codes with placeholder characters
    pattern = pattern.replaceAll("", String
        .valueOf('\ue010'));
    pattern = pattern.replaceAll("", String
        .valueOf('\ue011'));
    pattern = pattern.replaceAll("", String
        .valueOf('\ue012'));
    pattern = pattern.replaceAll("", String
        .valueOf('\ue013'));
    pattern = pattern.replaceAll("", String
        .valueOf('\ue014'));
    pattern = pattern.replaceAll("", String
        .valueOf('\ue015'));
    pattern = pattern.replaceAll("", "");
    pattern = pattern.replaceAll("", "");
    pattern = pattern.replaceAll("", "");
    pattern = pattern.replaceAll("", "");

    // process weekday characters
    Matcher matcher = FormatPatterns.weekdayPattern.matcher(pattern);
    // Only the first weekday match is rewritten: a three-character code gets its own replacement
    // and any other length becomes EEEE, the full weekday name.
    if (matcher.find()) {
      if (matcher.group().length() == 3) {
				pattern = matcher.replaceFirst("");
      } else {
        pattern = matcher.replaceFirst("EEEE");
      }
    }

    return pattern;
  }

  final public void setDayFraction(double fraction) {
    dayFraction = fraction;
  }

  @Override
  final public StringBuffer format(Date date, StringBuffer toAppendTo,
                                   FieldPosition fieldPosition) {
    // The whole of toAppendTo, including any text it held before, is processed; a new buffer is
    // returned and toAppendTo keeps the unreplaced characters.
    String dateString = super.format(date, toAppendTo, fieldPosition)
        .toString();

    if (dateString.indexOf('\ue001') != -1) {
			dateString = dateString.replaceAll("", "");
    }

    // elapsed hours
    if (dateString.indexOf('\ue010') != -1
        || dateString.indexOf('\ue011') != -1) {
      // Elapsed hours count the whole day fraction, not the time of day: 1.5 days gives 36 hours,
      // written rounded down by both formatters.
      float hour = (float) dayFraction * 24;
      dateString = dateString.replaceAll(String
          .valueOf('\ue010'), decimalFormatDay.format(hour));
      dateString = dateString.replaceAll(String
          .valueOf('\ue011'), decimalFormatHour.format(hour));
    }

    // elapsed minutes
    if (dateString.indexOf('\ue012') != -1
        || dateString.indexOf('\ue013') != -1) {
      // Same idea in minutes: 1.5 days gives 2160.
      float minute = (float) dayFraction * 24 * 60;
      dateString = dateString.replaceAll(String
          .valueOf('\ue012'), decimalFormatDay.format(minute));
      dateString = dateString.replaceAll(String
          .valueOf('\ue013'), decimalFormatHour
          .format(minute));
    }

    // elapsed seconds
    if (dateString.indexOf('\ue014') != -1
        || dateString.indexOf('\ue015') != -1) {
      // Here the multiplication is done in double before the cast; 1.5 days gives 129600 seconds.
      float second = (float) (dayFraction * 24 * 60 * 60);
      dateString = dateString.replaceAll(String
          .valueOf('\ue014'), decimalFormatDay
          .format(second));
      dateString = dateString.replaceAll(String
          .valueOf('\ue015'), decimalFormatHour
          .format(second));
    }

    // tenths and hundredths of a second
    if (dateString.indexOf('\ue016') != -1
        || dateString.indexOf('\ue017') != -1) {
      // Only the fractional day counts and second2 keeps the part of a second: 0.500006 days is
      // about 43200.518 seconds, so second2 is about 0.518, giving 5.18 tenths and 51.8 hundredths
      // before half-up rounding.
      float second1 = (float) ((dayFraction - Math.floor(dayFraction)) * 24 * 60 * 60);
      float second2 = second1 - (int) second1;
      dateString = dateString.replaceAll(String
          .valueOf('\ue016'), decimalFormatMinute
          .format(second2 * 10));
      dateString = dateString.replaceAll(String
          .valueOf('\ue017'), decimalFormatSecond
          .format(second2 * 100));
    }

    // replace AM/PM markers
    Pattern p = Pattern.compile(
                                DateNames
                                    .joinPatterns(DateNames.ampmNames, ""));
    Matcher matcher = p.matcher(dateString);
    while (matcher.find()) {
      // The marker depends on the calendar's AM_PM field, which super.format set from the date
      // just formatted.
      if (getCalendar().get(Calendar.AM_PM) == Calendar.AM) {
        dateString = matcher.replaceAll(DateNames.ampmNames[0]);
      } else {
        dateString = matcher.replaceAll(DateNames.ampmNames[1]);
      }
    }

    return new StringBuffer(dateString);
  }
}
