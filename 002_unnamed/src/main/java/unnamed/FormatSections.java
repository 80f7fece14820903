/*
 * Splits a format pattern into up to four semicolon-separated sections (positive, negative, zero
 * and text) and picks the one that applies to a value. It also shrinks a number string to fit a
 * column width. One lazily created instance holds the last parse in its fields, so formatValue and
 * findTextSection each reparse the pattern before reading those fields, and getSectionCount
 * reports on the most recent call. The static helpers need no instance.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FormatSections {

    /**
     * Created on the first getInstance call without locking and shared by every caller, so all
     * callers see each other's parse results.
     */
    private static FormatSections instance;

    /**
     * Sections of the last parsed pattern; parseSections fills in the missing ones.
     */
    public String positive = null;
    public String negative = null;
    public String zero = null;
    public String text = null;

    private String[] sections = null;
    private short sectionCount = 0;
    /**
     * Index from 0 to 3 of the section formatValue last chose. It is reset to 0 by each parse and
     * stays there when the hash-fill result is returned.
     */
    private short selectedSection = 0;

    private FormatSections() {
        sections = new String[4];
    }

    public static FormatSections getInstance() {
        if (instance == null) {
            instance = new FormatSections();
        }
        return instance;
    }

    /**
     * Rewrites an already formatted number so it fits in width characters. Very long or tiny
     * values go to %.5E, and long fractions are cut to 11 characters and then to width. Anything
     * still too wide is retried in scientific form or filled with '#', and trailing fraction zeros
     * are stripped at the end.
     */
    public static String fitToWidth(int width, double value, String output) {
        // Fit to width, if needed
        Matcher m = FormatPatterns.NUMBER.matcher(output);
        // Set once the output is known to fit, skips the scientific fallback
        boolean fitted = false;
        if (m.matches()) {
            String intPart = m.group(1);
            String fracPart = m.group(2);
            boolean negNum;
            int len = intPart.length();
            if (intPart.indexOf('-') != -1 || intPart.indexOf('+') != -1) {
                negNum = true;
            } else {
                negNum = false;
            }
            int digits = len - (negNum ? 1 : 0);
            // For example, a value of 5e-10 has integer part 0 and is nonzero but below 1e-9, so
            // it goes straight to "%.5E".
            if (digits > 11 || (len > 7 && len > width) || ((int) value == 0 && Math.abs(value) < 1.0e-9 && value != 0.0)) {
                // Either more than 11 digits before dec point, or (>7 chars && >width),
                //  or zero int part, >=9 zeros after dec point, and not actually zero,
                //  force exponential format
                output = String.format("%.5E", value);
            } else if (fracPart != null) {
                // Has a fractional part, limit to 11 digits
                int fpLen = fracPart.length() + digits;
                if (fpLen > 11) {
                    // Too long, round off to 11 characters, the decimal point included
                    int prec = 11 - len + (negNum ? 1 : 0) - 1;
                    output = String.format("%." + (prec >= 0 ? prec : 0) + "f", value);
                }
                if (width < output.length()) {
                    // Reduce the fractional part
                    if ((int) value == 0 && fracPart.indexOf("0000") != -1) {
                        // Small value -- use exponential format
                        output = String.format("%.5E", value);
                    } else {
                        // For example, len 3 and width 8 give "%.4f", so 123.456789 prints as
                        // "123.4568", which is exactly 8 characters.
                        if (len + 1 < width) {
                            // Room for some decimals (at least 1)
                            output = String.format("%." + (width - len - 1) + "f", value);
                            fitted = true;
                        } else if (len + 1 == width || len == width) {
                            // No room for decimals, round off
                            output = String.format("%.0f", value);
                            fitted = true;
                        }
                    }
                }
            }
        }
        // If fitting failed, try scientific
        if (!fitted && width < output.length()) {
            m = FormatPatterns.SCIENTIFIC.matcher(output);
            if (m.matches()) {
                String intPart = m.group(1);
                int maxExpLen = width - (output.length() - (intPart != null ? intPart.length() : 0));
                if (maxExpLen >= 0) {
                    // Long exponent, reduce mantissa precision
                    if (maxExpLen == 0 || maxExpLen == 1) {
                        // Length is width or width+1 -- use zero decimal place
                        output = String.format("%.0E", value);
                    } else {
                        int prec = maxExpLen - 1;
                        output = String.format("%." + prec + "E", value);
                    }
                } else {
                    // Exponent can't fit, "#"-infill
                    output = "######".substring(0, width);
                }
            } else {
                // No match, "#"-infill
                output = "######".substring(0, width);
            }
        }
        // Finally, remove any trailing zeros
        m = FormatPatterns.DECIMAL.matcher(output);
        // When DECIMAL matches, the exponent is split off before trimming and appended afterwards,
        // so "1.50000E+03" ends as "1.5E+03".
        if (m.matches()) {
            int ndx = output.indexOf("E");
            String expo = "";
            if (ndx != -1) {
                expo = output.substring(ndx);
                output = output.substring(0, ndx);
            }
            int len = output.length();
            output = trimTrailingZeros(output, len);
            output += expo;
        }
        return output;
    }

    /**
     * Fills sections from index 0 and returns how many were stored, at most four. A ';' separates
     * sections only outside double quotes and brackets and when it does not directly follow an
     * escape ('!' or backslash). For example, "0;-0" gives 2, "0;" gives 1 because a trailing
     * separator adds no empty section, "0;;" gives 2 with the second section empty, and "" gives
     * 0.
     */
    public static short splitSections(final String fmtPattern, String[] sections) {
        int len = fmtPattern.length();
        short ndx = 0;
        boolean quotedText = false, inBrackets = false, EscapeNext = false;
        boolean afterSemicolon = false;
        int i = 0, lastSemicolonPosition = 0;
        for (char ch; i < len; i++) {
            switch (ch = fmtPattern.charAt(i)) {
                case '"': {
                    if (!EscapeNext) {
                        quotedText = !quotedText;
                    }
                    afterSemicolon = false;
                    break;
                }
                case ';' : {
                    if (!(quotedText || EscapeNext || inBrackets)) {
                        sections[ndx] = fmtPattern.substring(lastSemicolonPosition, i);
                        lastSemicolonPosition = i + 1;
                        afterSemicolon = true;
                        ++ndx;
                    } else {
                        afterSemicolon = false;
                    }
                    break;
                }
                case '[': {
                    inBrackets = !(EscapeNext || quotedText);
                    afterSemicolon = false;
                    break;
                }
                case ']': {
                    if (!(EscapeNext || quotedText)) {
                        inBrackets = false;
                    }
                    afterSemicolon = false;
                    break;
                }
                case '!':
                case '\\': {
                    // Only escapes when not already escaped, quoted or in brackets
                    EscapeNext = !(quotedText || EscapeNext || inBrackets);
                    afterSemicolon = false;
                    break;
                }
                default:
                    afterSemicolon = false;
            }
            // An escape covers exactly one following character, and any other character clears it.
            // A second '!' or backslash sets it false through the rule above, so two backslashes
            // in a row form one escaped backslash.
            switch (ch) {
                case '!':
                case '\\': {
                    break;
                }
                default:
                    EscapeNext = false;
            }
            // Anything after a fourth separating ';' is ignored.
            if (ndx >= 4) {
                break;
            }
        }
        // The remainder becomes the last section unless the pattern ended on a separator or four
        // sections are already stored.
        if (!afterSemicolon && ndx < 4 && lastSemicolonPosition < len) {
            sections[ndx++] = fmtPattern.substring(lastSemicolonPosition, len);
        }
        return ndx;
    }

    /**
     * Returns true when the section has an '@' that counts as a text placeholder. An '@' directly
     * after the first escape character, with '!' searched before backslash, is skipped, and the
     * search moves on to the next escape and the next '@'. When the whole section starts with '['
     * or '"' and ends with one of them, the found '@' must not be the section's first '@', so
     * "\"@\"" returns false.
     */
    private static boolean hasTextPlaceholder(String section) {
        int ndx = section.indexOf('@');
        if (ndx == -1) {
            return false;
        } else {
            int endQuote = section.indexOf('!');
            if (endQuote == -1) {
                endQuote = section.indexOf('\\');
            }
            // Skip '@'s directly preceded by an escape character
            while (ndx > 0 && endQuote >= 0 && ++endQuote == ndx) {
                endQuote = section.indexOf('!', ndx + 1);
                if (endQuote == -1) {
                    endQuote = section.indexOf('\\', ndx + 1);
                }
                ndx = section.indexOf('@', ndx + 1);
            }
            if (ndx == -1) {
                // all @'s are escaped
                return false;
            } else {
                Matcher m = Pattern.compile("^[\\[\"].*?@.*[\\[\"]$").matcher(section);
                if (m.find()) {
                    String nested = m.group(0);
                    int base = section.indexOf(nested);
                    return ndx != base + nested.indexOf('@');  // is the same '@' in both?
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Splits fmtPattern and fills the four public fields. One section serves all numbers, two
     * sections give the first one to both positive and zero, and a missing text section becomes
     * "@". It returns false, with every field set to "", only when no section was found.
     */
    private boolean parseSections(String fmtPattern) {
        sectionCount = splitSections(fmtPattern, sections);
        selectedSection = 0;
        if (sectionCount <= 0) {
            positive = negative = zero = text = "";
            return false;
        }
        switch (sectionCount) {
            case 4: {
                positive = sections[0];
                negative = sections[1];
                zero = sections[2];
                text = sections[3];
                break;
            }
            case 3: {
                positive = sections[0];
                negative = sections[1];
                zero = sections[2];
                text = "@";
                break;
            }
            case 2: {
                positive = sections[0];
                zero = sections[0];
                negative = sections[1];
                text = "@";
                break;
            }
            case 1: {
                negative = sections[0];
                positive = sections[0];
                zero = sections[0];
                text = "@";
                break;
            }
            default: {
                break;
            }
        }
        return true;
    }

    // Scan for final digit that is neither '0' nor '.'
    private static String trimTrailingZeros(String output, int length) {
        char ch;
        // Zeros before the decimal point are kept, for example "0.000" becomes "0".
        for (int i = length - 1, dot = output.indexOf('.'); dot >= 0 && i >= dot; --i) {
            // Scanning from the end, the first character other than '0' ends the cut, and a '.' is
            // cut too: "2.500" gives "2.5" and "3.000" gives "3". With no '.', nothing changes.
            if ((ch = output.charAt(i)) != '0') {
                output = output.substring(0, ch == '.' ? i : i + 1);
                break;
            }
        }
        return output;
    }

    /**
     * Returns the chosen section's pattern, not formatted text. A number is tried against the
     * positive, negative and zero sections in turn, each by its condition when CONDITION finds one
     * and otherwise by sign. A non-number gets the text section, and a pattern that yields no
     * sections is returned unchanged.
     */
    public final String formatValue(Object value, String fmtPattern, int width) {
        if(parseSections(fmtPattern)) {
            if (value instanceof Number) {
                double dVal = ((Number) value).doubleValue();
                Matcher m = FormatPatterns.CONDITION.matcher(positive);
                boolean posFailed = false, negFailed = false, zeroFailed = false;
                if (m.find()) {
                    // CONDITION group 1 is passed as the operator text and group 2 as the number,
                    // so an unknown operator or a non-numeric value throws from Criterion2.create.
                    if (Criterion2.create(m.group(1), m.group(2)).test(dVal)) {
                        selectedSection = 0;
                        return positive;
                    } else {
                        posFailed = true;
                    }
                } else if (dVal > 0) {
                    selectedSection = 0;
                    return positive;
                }
                m.reset(negative);
                if (m.find()) {
                    if (Criterion2.create(m.group(1), m.group(2)).test(dVal)) {
                        selectedSection = 1;
                        return negative;
                    } else {
                        negFailed = true;
                    }
                } else if (dVal < 0) {
                    // Prefer the positive section when the negative one is just "@"
                    if (sectionCount > 1 && negative.equals("@") &&
                        CalendarConverter.isDatePattern(width, positive)) {
                        selectedSection = 0;
                        return positive;
                    } else {
                        selectedSection = 1;
                        return negative;
                    }
                }
                m.reset(zero);
                if (m.find()) {
                    if (Criterion2.create(m.group(1), m.group(2)).test(dVal)) {
                        selectedSection = 2;
                        return zero;
                    } else {
                        zeroFailed = true;
                    }
                } else if (dVal == 0.0) {
                    selectedSection = 2;
                    return zero;
                }
                // Reached when no earlier section was chosen. For example, if the first two
                // sections' conditions both fail and the zero section has none, the zero section
                // is used whatever the value.
                if (!zeroFailed) {
                    // Zero section has no condition, use it
                    selectedSection = 2;
                    return zero;
                }
                // All except Text section tests failed
                if (posFailed && !negFailed) {
                    selectedSection = 1;
                    return negative;
                }
                return NumberFormat2.HASH_FILL;
            } else {
                selectedSection = 3;
                return text;
            }
        }
        return fmtPattern;
    }

    public final short getSectionCount() {
        return sectionCount;
    }

    /**
     * Returns the first section holding a real '@' placeholder, or null. Sections are checked only
     * up to sectionCount because parseSections copies the first section into the missing numeric
     * ones and fills a missing text section with "@". A pattern of just "@" returns null without
     * parsing.
     */
    public final String findTextSection(String fmtPattern) {
        if (!fmtPattern.equals("@") && parseSections(fmtPattern)) {
            if (hasTextPlaceholder(positive)) {
                return positive;
            }
            if (sectionCount > 1 && hasTextPlaceholder(negative)) {
                return negative;
            }
            if (sectionCount > 2 && hasTextPlaceholder(zero)) {
                return zero;
            }
            if (sectionCount > 3 && hasTextPlaceholder(text)) {
                return text;
            }
        }
        return null;
    }

}
