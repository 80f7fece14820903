/*
 * Static helpers for spreadsheet-style number format strings: rounding a value to the digits a
 * format shows, splicing bracketed currency text into an already formatted number, rewriting digit
 * placeholders, stripping quoted, escaped or bracketed parts, changing the decimal places of each
 * section, and building an elapsed-hours pattern. fillPlaceholder, stripLiterals, stripBrackets
 * and applyDecimals each clear and refill the one static scratch buffer and return its toString,
 * so calls into them must not overlap, whether from several threads or nested inside one another.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberFormat2 {

    public static final String HASH_FILL;

    private static final StringBuffer scratch;

    /**
     * Group 1 is a run of '0' or '#' placeholders and optional group 2 is a '.' followed by
     * another run; the possessive quantifiers never give characters back.
     */
    private static final Pattern DIGITS_PATTERN;

    static {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 255; i++) {
            sb.append('#');
        }
        HASH_FILL = sb.toString();

        scratch = new StringBuffer();

        DIGITS_PATTERN = Pattern.compile("([0#]++)(\\.[0#]++)?");
    }

    /**
     * Characters accepted here never become literalIndex in fillPlaceholder and are the only
     * characters it uses to anchor the currency text.
     */
    public static boolean isLiteralChar(char c) {
        switch (c) {
            case '^':
            case '~':
            case ' ':
            case '$':
            case '(':
            case ')':
            case '{':
            case '}':
            case '=':
            case '<':
            case '>':
            case '+':
            case '-':
            case '/':
            case ':':
            case 0x27:
            case '&':
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns a pattern, not a formatted value: after "[h]" becomes "H", a serial above 1 is
     * formatted, the hours before the first ':' are read back and whole days times 24 are added,
     * then ":mm:ss" is appended. A serial of 2.5 whose formatted text starts "12:" yields 2*24+12
     * = 60, giving "60:mm:ss". A serial of 1 or less, text without ':' or a non-numeric hour part
     * returns the rewritten pattern, and a pattern SimpleDateFormat rejects throws from its
     * constructor.
     */
    public static String elapsedTimeFormat(double serial, String formatString, boolean dateSystemFlag) {
        String elapseFormatString = formatString.replace("[h]", "H");
        if (serial <= 1) {
            return elapseFormatString;
        }
        Date date = CalendarConverter.toDate(serial, dateSystemFlag);
        SimpleDateFormat sdf = new SimpleDateFormat(elapseFormatString);
        String dateString = sdf.format(date);
        String hoursString;
        int index = dateString.indexOf(':');
        if (index != -1) {
            try {
                // whole days are added to the hours of the formatted time
                int validHours = Integer.valueOf(dateString.substring(0, index));
                hoursString = (int) serial * 24 + validHours + ":mm:ss";
            } catch (Exception e) {
                hoursString = elapseFormatString;
            }
        } else {
            hoursString = elapseFormatString;
        }
        return hoursString;
    }

    /**
     * Rounds d HALF_UP to y + exc significant digits, where y counts the integer digits of |d| (0
     * when |d| < 1) and exc counts the extra digits the format shows. Zero, a format matched by
     * NO_ROUNDING_PATTERN, or one without a NUMBER_PATTERN match returns d unchanged. With no
     * exponent or percent and a group 2 of length 2, 3.14159 has y = 1 and rounds to 3 digits,
     * 3.14.
     */
    public static double roundToFormat(double d, String formatString) {
        if (d != 0 && !FormatPatterns.NO_ROUNDING_PATTERN.matcher(formatString).find()) {
            String stripped = formatString.replaceAll(",", "");
            Matcher m = FormatPatterns.NUMBER_PATTERN.matcher(stripped);
            if (m.find()) {
                String digitFmt = m.group(1);
                String decimalFmt = m.group(2);
                String exponentFmt = m.group(3);

                int decimalFmtLen;
                boolean hasExponentSign;
                boolean isPercentFmt;

                if (decimalFmt != null) {
                    decimalFmtLen = decimalFmt.length();
                } else {
                    decimalFmtLen = 0;
                }
                if (exponentFmt != null) {
                    hasExponentSign = (exponentFmt.indexOf('E') != -1);
                } else {
                    hasExponentSign = false;
                }
                if (exponentFmt != null) {
                    isPercentFmt = (exponentFmt.indexOf('%') != -1);
                } else {
                    isPercentFmt = false;
                }
                int cnt = 0;
                // Integer digits beyond the group 1 width lower the count: 12345 (paLen 5) against
                // a one-character group 1 gives cnt = -4, and a group 2 of length 3 then gives 5 -
                // 4 + 3 = 4 digits, 12350.
                if (hasExponentSign) {
                    int digitLen;
                    if (digitFmt != null) {
                        digitLen = digitFmt.length();
                    } else {
                        digitLen = 0;
                    }
                    boolean lt1 = (Math.abs(d) < 1);
                    // "%+.0f" rounds and carries a sign, hence the minus one; 9.6 prints as "+10",
                    // so paLen is 2 while y below counts 1.
                    int paLen = (lt1) ? 0 : String.format("%+.0f", d).length() - 1;
                    // the value itself is not changed, only the digit count
                    double scaled = d;
                    if (digitLen < paLen) {
                        for (int i = 0; i < paLen - digitLen; i++) {
                            cnt--;
                        }
                    } else if (lt1 && digitLen > 0) {
                        for (int i = 0; i < digitLen; i++) {
                            scaled *= 10;
                            cnt++;
                        }
                    }
                    // d is non-zero here, so this ends: 0.00123 with digitLen 1 scales through
                    // 0.0123, 0.123 and 1.23, ending with cnt = 3.
                    while (lt1 && (long) scaled == 0) {
                        scaled *= 10;
                        cnt++;
                    }
                } else if (isPercentFmt) {
                    // The percent form shows two more digits of d.
                    cnt += 2;
                }

                for (int i = 0; i < decimalFmtLen; i++) {
                    cnt++;
                }
                int exc = cnt;
                int y = 0;
                double fd = Math.abs(d);
                while (fd >= 1) {
                    y++;
                    fd /= 10;
                }
                BigDecimal bd = BigDecimal.valueOf(d);
                // Rounding to 15 digits first drops binary noise: 0.1 + 0.2 becomes
                // 0.30000000000000004 from valueOf, then 0.300000000000000.
                bd = bd.round(new MathContext(15));
                // A total of 0 leaves the value unrounded, since MathContext treats precision 0 as
                // unlimited; a negative total makes its constructor throw
                // IllegalArgumentException.
                bd = bd.round(new MathContext(y + exc));
                d = bd.doubleValue();
                return d;
            }
        }
        return d;
    }

    /**
     * Inserts the currency text of bracketed "[$...]" sections into numberString, an already
     * formatted number. Only item codes of 0xA4 and above, or 0x29 to 0x2C, take this path; other
     * codes, a null format or a format with no such text return numberString unchanged. The scan
     * gathers the text and the positions of the last bracket pair and of the first non-literal
     * character, and the placement step below uses them.
     */
    public static String fillPlaceholder(int freespecItem, String numberFormatString, String numberString) {
        if (numberFormatString != null && (freespecItem >= 0xA4 || (freespecItem >= 0x29 && freespecItem <= 0x2C))) {
            scratch.setLength(0);
            boolean inBracket = false;
            boolean inQuote = false;
            boolean escaped = false;
            boolean fillWithSpace = false;
            boolean currencyInBracket = false;
            int dashIndex = -1, currencyIndex = -1, leftBracketIndex = -1, rightBracketIndex = -1, literalIndex = -1;
            int N = numberFormatString.length();
            // collects the currency text of bracketed "[$...]" sections
            for (int i = 0; i < N; i++) {
                char c = numberFormatString.charAt(i);
                boolean norm = !inQuote && !escaped && !inBracket;
                switch (c) {
                    case 0x21:
                    case 0x5C:
                        escaped = norm;
                        break;
                    case 0x22:
                        if (!escaped)
                            inQuote = !inQuote;
                        break;
                    // Only the first '$' inside a bracket sets currencyIndex, but every '$'
                    // updates currencyInBracket.
                    case 0x24:
                        if (currencyIndex == -1)
                            currencyIndex = inBracket ? i : -1;
                        currencyInBracket = inBracket;
                        break;
                    case 0x2A:
                        if (norm && !fillWithSpace) {
                            // a repeat-fill character needs no handling here
                        }
                        break;
                    case 0x2D:
                        dashIndex = inBracket ? i : -1;
                        break;
                    case 0x5B:
                        inBracket = !escaped && !inQuote;
                        if (inBracket)
                            leftBracketIndex = i;
                        break;
                    case 0x5D:
                        if (!escaped && !inQuote) {
                            if (inBracket && currencyInBracket) {
                                // The text runs from the character after '$' up to a '-' or the
                                // ']', so "[$abc]" and "[$abc-def]" both contribute "abc"; text
                                // from several sections is concatenated.
                                int end = dashIndex >= 0 ? dashIndex : i;
                                currencyIndex++;
                                scratch.append(numberFormatString.substring(currencyIndex, end));
                            }
                            currencyIndex = -1;
                            dashIndex = -1;
                            inBracket = false;
                            currencyInBracket = false;
                            rightBracketIndex = i;
                        }
                        break;
                    case 0x5F:
                        fillWithSpace = norm;
                        break;
                    default:
                        // This is the first character outside quotes, brackets and escapes that is
                        // neither literal nor switched on above, such as a '0' or '#'.
                        if (literalIndex < 0 && norm && !isLiteralChar(c)) {
                            literalIndex = i;
                        }
                }
                if (c != '_')
                    fillWithSpace = false;
                // An escape covers only the next character; any character other than '!' or '\\'
                // clears it.
                if (c != '!' && c != '\\')
                    escaped = false;
            }
            if (scratch.length() == 0) {
                return numberString;
            }
            if (leftBracketIndex < 0) {
                return numberString;
            }
            // True when the last '[' precedes the first non-literal character; if there is none,
            // literalIndex is -1 and this is false.
            boolean litBeforeBkt = leftBracketIndex < literalIndex;
            int numberLen = numberString.length();
            int posRef = -1;
            // find where the currency text goes in the formatted number
            if (leftBracketIndex == 0) {
                posRef = 0;
            } else {
                if (rightBracketIndex != N - 1) {
                    if (litBeforeBkt) {
                        // Anchors on the literal just before '[', inserting after its first
                        // occurrence: "([$abc]0)" with "(12)" gives "(abc12)"; with no anchor the
                        // text goes first.
                        char c = numberFormatString.charAt(leftBracketIndex - 1);
                        if (isLiteralChar(c)) {
                            posRef = numberString.indexOf(c);
                        }
                        if (posRef >= 0) {
                            posRef++;
                        } else {
                            posRef = 0;
                        }
                    } else {
                        // Skips '!' and '\\' after ']' and inserts before the last occurrence of
                        // the next literal: "(0[$abc])" with "(12)" gives "(12abc)"; with no
                        // anchor the text goes last.
                        char c = 0;
                        int i = rightBracketIndex + 1;
                        while (i < N) {
                            c = numberFormatString.charAt(i);
                            if (c == '!' || c == '\\') {
                                i++;
                            } else {
                                break;
                            }
                        }
                        if (isLiteralChar(c)) {
                            posRef = numberString.lastIndexOf(c);
                        } else {
                            posRef = -1;
                        }
                        if (posRef < 0) {
                            posRef = numberLen;
                        }
                    }
                } else {
                    posRef = numberLen;
                }
            }
            if (posRef == 0) {
                scratch.append(' ');
                scratch.append(numberString);
            } else if (posRef == numberLen) {
                scratch.insert(0, ' ');
                scratch.insert(0, numberString);
            } else {
                // Insertion inside the number adds no space.
                String s = scratch.toString();
                scratch.setLength(0);
                scratch.append(numberString);
                scratch.insert(posRef, s);
            }

            numberString = scratch.toString();
        }
        return numberString;
    }

    /**
     * Each insert at index i lands at the end, so this appends; n of 0 or less gives an empty
     * string.
     */
    private static final String repeatChar(char ch, int n) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < n; i++) {
            buf.insert(i, ch);
        }
        return buf.toString();
    }

    /**
     * A leading '0' of each integer run becomes '#', and a decimal run mixing '0' and '#' becomes
     * all '0', so "00.0#" turns into "#0.00". Each edit keeps the buffer length, so the matcher's
     * positions stay valid while it scans the same buffer.
     */
    public static void normalizeZeros(StringBuffer fmt) {
        Matcher m = DIGITS_PATTERN.matcher(fmt);
        while (m.find()) {
            String first = m.group(1);
            String second = m.group(2);
            if (first != null && first.charAt(0) == '0') {
                fmt.setCharAt(m.start(1), '#');
            }
            if (second != null && second.indexOf('#') != -1 && second.indexOf('0') != -1) {
                fmt.replace(m.start(2) + 1, m.end(2), repeatChar('0', second.length() - 1));
            }
        }
    }

    /**
     * Walks the quote pairs in order: i is an opening quote and m is one past its closing quote,
     * and the result is true once start > i and end < m. In ab"cd"e the pair is 2 and 5, so (3, 4)
     * and (3, 5) are inside but (2, 4) is not. A null or empty s, an unclosed quote or no further
     * pair gives false.
     */
    public static boolean isInsideQuotes(String s, int start, int end) {
        boolean result = false;
        int len = (s != null) ? s.length() : 0;
        if (len != 0) {
            int m = 0, i;
            do {
                if (m >= 0 && m + 1 < len) {
                    i = s.indexOf('"', m);
                } else {
                    return result;
                }
                if (i >= 0 && i + 1 < len) {
                    m = s.indexOf('"', i + 1);
                    if (m < 0) {
                        m = -2;
                    }
                } else {
                    m = -2;
                }
                m++;
            } while (!(start > i && end < m));
            result = true;
        }
        return result;
    }

    /**
     * Drops quoted text, the character after each '!' or '\\', and bracket contents, but keeps the
     * opening quote, the escape character and the '[', because the keep test is taken before that
     * character changes the state: 0"kg" gives 0", \x0 gives \0, [red]0 gives [0.
     */
    public static String stripLiterals(String s) {
        if (s == null) {
            return null;
        }
        int len = s.length();
        scratch.setLength(0);
        boolean escaped = false;
        boolean isqQot = false;
        boolean isBr = false;
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            boolean scheckEscape = (!isqQot && !escaped && !isBr);
            switch (c) {
                case '"':
                    if (escaped) {
                    } else {
                        isqQot = !isqQot;
                    }
                    break;
                case '!':
                case '\\':
                    escaped = scheckEscape;
                    break;
                case '[':
                    isBr = !escaped && !isqQot;
                    break;
                case ']':
                    if (escaped || isqQot) {
                    } else {
                        isBr = false;
                    }
                    break;
            }
            if (scheckEscape) {
                scratch.append(c);
            }
            if (c != '!' && c != '\\') {
                escaped = false;
            }
        }
        return scratch.toString();
    }

    /**
     * Removes bracketed sections with their brackets but keeps quoted and escaped text, so
     * [red]0.00 gives 0.00 while "[x]"0 and \[0 come back whole. An unescaped, unquoted ']' is
     * dropped even with no '[' before it, and a null s throws NullPointerException.
     */
    public static String stripBrackets(String s) {
        scratch.setLength(0);
        int len = s.length();
        boolean escaped = false;
        boolean isqQot = false;
        boolean isBr = false;
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);

            boolean scheckEscape = (!isqQot && !escaped && !isBr);
            switch (c) {
                case '!':
                case '\\':
                    escaped = scheckEscape;
                    break;
                case '"':
                    if (escaped) {
                        break;
                    }
                    isqQot = !isqQot;
                    break;
                case '[':
                    isBr = (!escaped && !isqQot);
                    break;
                case ']':
                    if (escaped || isqQot) {
                        break;
                    }
                    escaped = false;
                    isBr = false;
                    // the closing bracket itself is dropped
                    continue;
            }
            if (!isBr) {
                scratch.append(c);
            }
            if (c != '!' && c != '\\') {
                escaped = false;
            }
        }
        return scratch.toString();
    }

    public static String hashes(int nhashes) {
        return repeatChar('#', nhashes);
    }

    /**
     * Adds decimals zeros to, or removes -decimals places from, each section that splitSections
     * places in the four-slot array, then rejoins the non-null sections with ';'. A decimals of 0
     * rejoins them unchanged, "General" is first turned into "#", a section neither pattern
     * matches is kept as it is, and with no non-null section the input is returned.
     */
    public static String applyDecimals(String formatString, int decimals) {
        String[] parts = new String[4];
        FormatSections.splitSections(formatString, parts);
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part != null) {
                if (decimals != 0) {
                    if (part.equals("General")) {
                        part = "#";
                    }

                    Matcher m = FormatPatterns.DECIMAL_PATTERN.matcher(part);
                    if (!m.find()) {
                        m = FormatPatterns.NUMBER_PATTERN.matcher(part);
                        if (!m.find()) {
                            result.append(part);
                            result.append(';');
                            continue;
                        }
                    }
                    String decimal = m.group(2);
                    int n = (decimal != null) ? decimal.length() : 0;
                    scratch.setLength(0);
                    scratch.append(part);
                    // Growing writes n + decimals zeros over group 2, so '#' decimal placeholders
                    // become '0'; with no group 2, a '.' and the zeros go right after group 1, so
                    // a group 1 of "0" with 2 becomes "0.00".
                    if (decimals > 0) {
                        String s = repeatChar('0', n + decimals);
                        if (decimal != null) {
                            scratch.replace(m.start(2), m.end(2), s);
                        } else {
                            scratch.insert(m.end(1), '.');
                            scratch.insert(m.end(1) + 1, s);
                        }
                    } else if (n > 0) {
                        int x = n + decimals;
                        if (x < 0) {
                            x = 0;
                        }
                        String s = repeatChar('0', x);
                        int startIndex = (x != 0) ? m.start(2) : m.start(2) - 1;
                        scratch.replace(startIndex, m.end(2), s);
                    }
                    part = scratch.toString();
                }
                result.append(part);
                result.append(';');
            }
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
            formatString = result.toString();
        }
        return formatString;
    }
}
