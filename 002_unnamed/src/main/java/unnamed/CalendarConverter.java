package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Converts between spreadsheet date serials (days since 1900-01-00, or since 1904-01-01 in the
 * 1904 date system, with the day's time as the fraction) and Java dates, and tells which number
 * formats show dates or times.
 */
public final class CalendarConverter {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** The serial of 10000-01-01: larger values are no dates. */
    private static final double MAX_SERIAL = 2958466.0;

    /** Whether the value can be shown as a date: from 0 up to the end of the year 9999. */
    public static boolean isDateValue(double serial) {
        return serial >= 0 && serial < MAX_SERIAL;
    }

    /**
     * The local date and time of a serial. In the 1900 system serial 60 is the non-existent
     * 1900-02-29 and is shown as 1900-03-01.
     */
    public static Calendar toCalendar(double serial, boolean date1904) {
        int days = (int) Math.floor(serial);
        int millis = (int) Math.round((serial - days) * DAY_MILLIS);
        if (millis >= DAY_MILLIS) {
            days++;
            millis -= DAY_MILLIS;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (date1904) {
            calendar.set(1904, Calendar.JANUARY, 1);
        }
        else {
            calendar.set(1899, Calendar.DECEMBER, 31);
            // The 1900 system counts a 29 February 1900 that never was.
            if (days > 60)
                days--;
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.add(Calendar.MILLISECOND, millis);
        return calendar;
    }

    public static Date toDate(double serial, boolean date1904) {
        return toCalendar(serial, date1904).getTime();
    }

    public static double toSerial(Calendar calendar, boolean date1904) {
        Calendar start = Calendar.getInstance(calendar.getTimeZone());
        start.clear();
        if (date1904)
            start.set(1904, Calendar.JANUARY, 1);
        else
            start.set(1899, Calendar.DECEMBER, 31);
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long offset = day.getTimeInMillis() + day.get(Calendar.ZONE_OFFSET) + day.get(Calendar.DST_OFFSET)
                - start.getTimeInMillis() - start.get(Calendar.ZONE_OFFSET) - start.get(Calendar.DST_OFFSET);
        double days = Math.round((double) offset / DAY_MILLIS);
        if (!date1904 && days > 59)
            days++;
        double fraction = (calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE) * 60000L
                + calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND)) / (double) DAY_MILLIS;
        return days + fraction;
    }

    public static double toSerial(Date date, boolean date1904) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return toSerial(calendar, date1904);
    }

    /** Whether the number format shows a date or a time. */
    public static boolean isDatePattern(int formatIndex, String pattern) {
        return dateTimeKind(formatIndex, pattern) != 0;
    }

    /**
     * 0 for a format that shows no date or time, 1 for a date, 2 for a time, 3 for both. The
     * built-in date and time formats are known by index; other formats are read for the date and
     * time letters outside quoted text, escapes and bracketed colours or conditions (an elapsed
     * time such as [h] counts as a time).
     */
    public static int dateTimeKind(int formatIndex, String pattern) {
        switch (formatIndex) {
            case 14: case 15: case 16: case 17: case 27: case 28: case 29: case 30: case 31:
            case 34: case 35: case 36: case 50: case 51: case 52: case 53: case 54: case 57:
            case 58:
                return 1;
            case 18: case 19: case 20: case 21: case 32: case 33: case 45: case 46: case 47:
            case 55: case 56:
                return 2;
            case 22:
                return 3;
            default:
                break;
        }
        if (pattern == null)
            return 0;
        boolean date = false;
        boolean time = false;
        boolean seconds = false;
        boolean quoted = false;
        String lower = pattern.toLowerCase();
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            if (quoted) {
                if (c == '"')
                    quoted = false;
                continue;
            }
            if (c == '"') {
                quoted = true;
            }
            else if (c == '\\' || c == '_' || c == '*') {
                i++;
            }
            else if (c == ';') {
                // Only the first section decides.
                break;
            }
            else if (c == '[') {
                int end = lower.indexOf(']', i);
                if (end < 0)
                    return 0;
                if (lower.substring(i + 1, end).matches("h+|m+|s+"))
                    time = true;
                i = end;
            }
            else if (lower.startsWith("am/pm", i)) {
                time = true;
                i += 4;
            }
            else if (lower.startsWith("a/p", i)) {
                time = true;
                i += 2;
            }
            else if (c == 'y' || c == 'd' || c == 'e' || c == 'g' || c == 'b') {
                date = true;
            }
            else if (c == 'h') {
                time = true;
            }
            else if (c == 's') {
                time = true;
                seconds = true;
            }
            else if (c == 'm') {
                // "m" next to hours or seconds is minutes; otherwise a month.
                if (nearTime(lower, i))
                    time = true;
                else
                    date = true;
            }
            else if (c == '0') {
                // Digits only as a fraction of the seconds; otherwise it is a number format.
                if (!seconds)
                    return 0;
            }
            else if (Character.isLetterOrDigit(c) && c < 0x80) {
                // Any other letter or digit, as in "General" or "#0", makes no date.
                return 0;
            }
            else if (c == '#' || c == '?' || c == '%' || c == '@') {
                return 0;
            }
        }
        return date ? (time ? 3 : 1) : (time ? 2 : 0);
    }

    private static boolean nearTime(String pattern, int at) {
        for (int i = at - 1; i >= 0; i--) {
            char c = pattern.charAt(i);
            if (c == 'h' || c == ']' && pattern.substring(pattern.lastIndexOf('[', i) + 1, i).matches("h+"))
                return true;
            if (c == ']')
                break;
            if (Character.isLetter(c) && c != 'm')
                return false;
        }
        for (int i = at + 1; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == 's')
                return true;
            if (Character.isLetter(c) && c != 'm')
                return false;
        }
        return false;
    }

    /**
     * The format with its padding ("_x") and fill ("*x") marks taken out, which never show in a
     * date.
     */
    public static String toDatePattern(String pattern) {
        StringBuilder out = new StringBuilder(pattern.length());
        boolean quoted = false;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '"')
                quoted = !quoted;
            if (!quoted && (c == '_' || c == '*') && i + 1 < pattern.length()) {
                i++;
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }
}
