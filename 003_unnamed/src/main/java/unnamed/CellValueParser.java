/*
 * Turns raw cell text into a CellValue through a fixed sequence of checks. The text is normalised,
 * its digits are translated, and any character outside a small allowed set makes it a plain
 * string. Otherwise the parser tries booleans and error literals, then dates, times and
 * date-plus-time, then currency, percent and plain numbers and simple fractions, and falls back to
 * a string of code 3. Date and time helpers return a Double day count that is stored as code 2,
 * while numbers and fractions are stored as code 1. makeDate checks ranges and lets Calendar
 * reject impossible days before CalendarConverter.toSerial produces the serial value.
 */
package unnamed;

import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CellValueParser {

    /**
     * Arrays.binarySearch in parse needs this list kept in ascending char order; any character not
     * listed, upper-case letters included, makes the text a plain string.
     */
    private static final char allowedChars[] = {
        ' ', '!', '#', '$', '%', '+', ',', '-', '.', '/', '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', ':', '?', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'i', 'j', 'l', 'm', 'n', 'o', 'p',
        'r', 's', 't', 'u', 'v', 'y'};

    /**
     * Matches an optional sign, digits with optional comma groups of three or more digits, an
     * optional fraction and a lower-case exponent of one to three digits, e.g. -1,234.5e3.
     */
    private static final Pattern numberPattern
            = Pattern.compile("(\\+|\\-)?(\\d+(\\,\\d{3,})*)(\\.\\d*)?(e(\\+|\\-)?\\d{1,3})?$");
    /**
     * Group 1 is the sign plus the optional whole part, group 3 is the whole part alone, and
     * groups 4 and 5 are the numerator and denominator, e.g. -2 3/4.
     */
    private static final Pattern fractionPattern
            = Pattern.compile("((\\+|\\-)?(\\d+\\s+)?)(\\d{1,5})\\s*/\\s*(\\d{1,5})$");

    private static final String monthNames[] =
            {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};

    private static final Pattern dayMonthYearPattern
            = Pattern.compile("(\\d{1,2})[ \\-/]([a-z]{3})[ \\-/](\\d{1,4})$");

    private static final Pattern dayMonthPattern
            = Pattern.compile("(\\d{1,2})[ \\-/]([a-z]{3})$");

    private static final Pattern monthYearPattern
            = Pattern.compile("([a-z]{3})[ \\-/](\\d{1,4})$");

    /**
     * Each part may have up to four digits; parseDate decides which is the day, month and year by
     * trying orders in turn.
     */
    private static final Pattern threePartDatePattern
            = Pattern.compile("(\\d{1,4})[ \\-/](\\d{1,4})[ \\-/](\\d{1,4})$");

    private static final Pattern slashDatePattern
            = Pattern.compile("(\\d{1,4})[ \\-/](\\d{1,4})$");

    /**
     * With only two parts the optional first group is skipped, so 10:30 is read as 10 minutes and
     * 30 seconds, while 1:02:03 fills hours, minutes and seconds.
     */
    private static final Pattern timePattern
            = Pattern.compile("(\\d{1,4}:)?(\\d{1,4}):(\\d{1,4}(\\.\\d{1,4})?)$");

    private static Double makeDate(int y, int m, int d) {
        Double result;
        Calendar c = Calendar.getInstance();
        // Years below 30 map to the 2000s and 30 to 99 to the 1900s, so 25 becomes 2025 and 95
        // becomes 1995; a negative year means the current year.
        if (y < 0) {
            y = c.get(Calendar.YEAR);
        } else if (y < 30) {
            y += 2000;
        } else if (y < 100) {
            y += 1900;
        } else if (y < 1900 || y >= 10000) {
            result = null;
            return result;
        }
        if (m <= 0 || m > 12) {
            result = null;
            return result;
        }
        if (d <= 0 || d > 31) {
            result = null;
            return result;
        }
        // Calendar is lenient by default, so a day past the month's end rolls over; comparing
        // DAY_OF_MONTH afterwards rejects it, e.g. 30 February comes back as 2 March and returns
        // null.
        c.set(y, m - 1, d, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.get(Calendar.DAY_OF_MONTH) != d) {
            result = null;
        } else {
            result = CalendarConverter.toSerial(c, false);
        }
        return result;
    }

    /**
     * Each branch returns as soon as a type is decided, so order matters: a text that parses as a
     * date is never treated as a number.
     */
    public static CellValue parse(String theText) {
        CellValue result = null;
        if (theText == null || theText.length() == 0) {
            result = new CellValue((byte) 3, "");
            return result;
        }
        String text = CellParser.normalizeText(theText);
        if (text == null || text.length() == 0) {
            result = new CellValue((byte) 3, "");
            return result;
        }
        // Arabic-Indic digits
        String translated =
                DigitTranslator.translate(text, "\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669");
        if (translated == null || translated.length() == 0) {
            result = new CellValue((byte) 3, "");
            return result;
        }
        int len = translated.length();
        for (int i = 0; i < len; i++) {
            char ch = translated.charAt(i);
            int idx = Arrays.binarySearch(allowedChars, ch);
            if (idx < 0) {
                result = new CellValue((byte) 3, translated);
                return result;

            }
        }
        // Only t and f lead to the boolean check, and texts such as feb 2020 that fail it break
        // out to the date parsing below; a leading # always returns inside this switch.
        switch (translated.charAt(0)) { // case sensitive;
            case 't':
            case 'f':
                Boolean tmpValue;
                if (translated.equals("true")) {
                    tmpValue = true;
                } else if (translated.equals("false")) {
                    tmpValue = false;
                } else {
                    tmpValue = null;
                }
                if (tmpValue != null) {
                    result = new CellValue((byte) 4, tmpValue);
                    return result;
                }
                break;
            case '#':
                if (translated.charAt(0) == '#') {
                    // Lengths are switched first so each literal is compared only with candidates
                    // of its own length; an unknown # text keeps err at -1 and falls back to a
                    // string.
                    short err = -1;
                    switch (translated.length()) {
                        case 4:
                            if (translated.equals("#n/a")) {
                                err = 42;
                            }
                            break;
                        case 5:
                            if (translated.equals("#ref!")) {
                                err = 23;
                            } else if (translated.equals("#num!")) {
                                err = 36;
                            }
                            break;
                        case 6:
                            if (translated.equals("#name?")) {
                                err = 29;
                            } else if (translated.equals("#null!")) {
                                err = 0;
                            }
                            break;
                        case 7:
                            if (translated.equals("#div/0!")) {
                                err = 7;
                            } else if (translated.equals("#value!")) {
                                err = 15;
                            }
                            break;
                    }
                    if (err >= 0) {
                        result = new CellValue((byte) 5, (double) err);
                    }
                }
                if (result == null) {
                    result = new CellValue((byte) 3, translated);
                }
                return result;
        }
        Double data;
        data = parseDate(translated);
        if (data == null) {
            data = parseTime(translated);
        }
        if (data == null) {
            // Only the first space splits the date from the time, so 31/12/2020 10:30 works but 1
            // jan 2020 10:30 does not, because 1 alone is not a date.
            int pos = translated.indexOf(' ');
            if (pos >= 0) {
                Double datePart = parseDate(translated.substring(0, pos));
                if (datePart != null) {
                    Double tmpValue = parseTime(translated.substring(pos + 1));

                    if (tmpValue != null) {
                        // Time values are fractions of a day, so adding them to the date's serial
                        // value gives a combined date-time.
                        data = datePart + tmpValue;
                    }
                }
            }
        }
        if (data != null) {
            result = new CellValue((byte) 2, data);
        }
        if (result == null) {
            // A leading $ or trailing % is stripped and the rest is parsed as is; these branches
            // do not try fractions.
            if (translated.charAt(0) == '$') {
                result = parseNumber(translated.substring(1));
            } else if (translated.charAt(translated.length() - 1) == '%') {
                result = parseNumber(translated.substring(0, translated.length() - 1));
            } else {
                result = parseNumber(translated);
                if (result == null) {
                    // Fractions are tried only after a plain number fails, e.g. 1 1/2 gives 1.5.
                    Matcher m = fractionPattern.matcher(translated);
                    if (m.matches()) {
                        long w = 0;
                        String wholeStr = m.group(1);
                        // group(3) is the whole-number part; without it, as in -1/2, w stays 0 and
                        // only the sign in group 1 is used.
                        if (wholeStr != null && m.group(3) != null) {
                            w = Long.valueOf(wholeStr.trim());
                        }
                        long n = Long.valueOf(m.group(4));
                        long d = Long.valueOf(m.group(5));
                        // Casting to double first avoids integer division, and a zero denominator
                        // yields Infinity or NaN instead of an exception.
                        double r = ((double) n) / d;
                        // The whole part already carries the sign, so for -1 1/2 w is -1 and
                        // subtracting 0.5 gives -1.5.
                        r = wholeStr != null && wholeStr.startsWith("-") ? w - r : w + r;
                        result = new CellValue((byte) 1, r);
                    }
                }
            }
        }
        if (result == null) {
            result = new CellValue((byte) 3, translated);
        }
        return result;
    }

    /**
     * Commas are removed before Double.valueOf because the pattern allows them as group
     * separators, e.g. 1,234.5 becomes 1234.5; the catch leaves null for anything Double rejects.
     */
    private static CellValue parseNumber(String theText) {
        CellValue result = null;
        if (numberPattern.matcher(theText).matches()) {
            StringBuilder buffer = new StringBuilder(theText.length());
            int len = theText.length();
            for (int i = 0; i < len; i++) {
                char ch = theText.charAt(i);
                if (ch == ',' || ch == ' ') {
                    continue;
                }
                buffer.append(ch);
            }
            try {
                Double r = Double.valueOf(buffer.toString());
                result = new CellValue((byte) 1, r);
            } catch (NumberFormatException exc) {
                // not a number; result stays null
            }
        }
        return result;
    }

    private static Double parseDate(String str) {
        Double result = null;
        Matcher m = dayMonthYearPattern.matcher(str);
        if (m.matches()) {
            // Month names must be exact lower-case three-letter abbreviations; an unknown name
            // such as abc leaves the result null.
            int m2 = monthIndex(m.group(2));
            if (m2 >= 0) {
                int day = Integer.valueOf(m.group(1));
                int year = Integer.valueOf(m.group(3));
                result = makeDate(year, m2 + 1, day);
            }
        } else {
            m = dayMonthPattern.matcher(str);
            if (m.matches()) {
                int m2 = monthIndex(m.group(2));
                if (m2 >= 0) {
                    int day = Integer.valueOf(m.group(1));
                    // Without a year, the -1 marker makes makeDate use the current year.
                    result = makeDate(-1, m2 + 1, day);
                }
            } else {
                m = monthYearPattern.matcher(str);
                if (m.matches()) {
                    int m2 = monthIndex(m.group(1));
                    if (m2 >= 0) {
                        int year = Integer.valueOf(m.group(2));
                        // A month and year alone give the first day of that month.
                        result = makeDate(year, m2 + 1, 1);
                    }
                } else {
                    m = threePartDatePattern.matcher(str);
                    if (m.matches()) {
                        int d1 = Integer.valueOf(m.group(1));
                        int d2 = Integer.valueOf(m.group(2));
                        int d3 = Integer.valueOf(m.group(3));
                        if (result == null) {
                            // Orders are tried as day/month/year, then year/month/day, then
                            // month/day/year. For 12/31/2020 the first two fail on the month range
                            // and the third succeeds as 31 December 2020.
                            result = makeDate(d3, d2, d1);
                        }
                        if (result == null) {
                            result = makeDate(d1, d2, d3);
                        }
                        if (result == null) {
                            result = makeDate(d3, d1, d2);
                        }
                    } else {
                        m = slashDatePattern.matcher(str);
                        if (m.matches()) {
                            int d1 = Integer.valueOf(m.group(1));
                            int d2 = Integer.valueOf(m.group(2));
                            // the date of this form is evaluated but not returned
                            Double slashDate = makeDate(-1, d2, d1);
                            if (slashDate == null) {
                                slashDate = makeDate(d2, d1, 1);
                            }
                            if (slashDate == null) {
                                slashDate = makeDate(d1, d2, 1);
                            }
                            if (slashDate == null) {
                                slashDate = makeDate(-1, d1, d2);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the zero-based position in monthNames, or -1 when the name is absent.
     */
    private static int monthIndex(final String name) {
        int result;
        for (int i = 0; i < monthNames.length; i++) {
            if (monthNames[i].equals(name)) {
                result = i;
                return result;
            }
        }
        result = -1;
        return result;
    }

    private static Double parseTime(String text) {
        Double result;
        Matcher m = timePattern.matcher(text);
        if (!m.matches()) {
            result = null;
        } else {
            int h = 0;
            String hString = m.group(1);
            if (hString != null && hString.length() > 0) {
                // Drops the trailing colon captured with the hour digits.
                hString = hString.substring(0, hString.length() - 1);
                h = Integer.valueOf(hString);
            }
            int n = Integer.valueOf(m.group(2));
            double v = Double.valueOf(m.group(3));
            // Hours, minutes and seconds are converted to fractions of a day, e.g. 1:02:03 gives
            // 1/24 + 2/1440 + 3/86400 ≈ 0.04309.
            result = h / 24.0 + n / 24.0 / 60.0 + v / 24.0 / 60.0 / 60.0;
        }
        return result;
    }
}
