package unnamed;

import java.util.regex.Pattern;

/**
 * The regular expressions the number and date formatters read format codes and formatted output
 * with, and whether DecimalFormat can be given a rounding mode here.
 */
public final class FormatPatterns {
    /** A colour in a format code, "[Red]" or "[Color 12]": group 1 the name, group 2 a number. */
    public static final Pattern COLOR = Pattern.compile(
            "\\[(?i)(black|blue|cyan|green|magenta|red|white|yellow|color\\s*(\\d+))\\]");
    /** A section condition such as "[>=100]": group 1 the operator, group 2 the number. */
    public static final Pattern CONDITION = Pattern.compile("\\[([<>=]{1,2})\\s*([-+]?[0-9.]+)\\]");
    /** Plain formatted output: group 1 the integer part with its sign, group 2 the decimals. */
    public static final Pattern NUMBER = Pattern.compile("([-+]?[0-9,]+)(?:\\.([0-9]*))?");
    /** Formatted output in exponent form: group 1 the mantissa's decimal point and decimals. */
    public static final Pattern SCIENTIFIC = Pattern.compile("[-+]?[0-9]+(\\.[0-9]*)?[Ee][-+]?[0-9]+");
    /** Formatted output with a decimal point, whose trailing zeros can go. */
    public static final Pattern DECIMAL = Pattern.compile("[-+]?[0-9]*\\.[0-9]*(?:[Ee][-+]?[0-9]+)?");
    /**
     * The digits of a number format code: group 1 the integer digits, group 2 the decimals,
     * group 3 the exponent digits.
     */
    public static final Pattern NUMBER_PATTERN = Pattern.compile(
            "([#0?]+)(?:\\.([#0?]*))?(?:[Ee][-+]?([#0?]+))?");
    /** A number format code with a decimal point: group 2 the decimals. */
    public static final Pattern DECIMAL_PATTERN = Pattern.compile("([#0?]*)\\.([#0?]+)");
    /** A fraction format code such as "# ?/?" or "# ??/100". */
    public static final Pattern FRACTION_PATTERN = Pattern.compile("[#0?]\\s*/\\s*[#0?1-9]");
    /** Codes whose values are not rounded to the digits they show: percents, fractions, text. */
    public static final Pattern NO_ROUNDING_PATTERN = Pattern.compile("[%/@]");
    /** A date code without AM/PM markers. */
    public static final Pattern PLAIN_PATTERN = Pattern.compile("(?i)(?:(?!am/pm|a/p).)*");
    /** An AM/PM marker of a date code. */
    public static final Pattern AT_PATTERN = Pattern.compile("(?i)am/pm|a/p");
    /** A weekday name in a date code ("ddd" or "dddd"). */
    public static final Pattern DAY_PATTERN = Pattern.compile("(?i)d{3,}");
    /** An exponent written with both signs, "E+-", in formatted output: group 1 the number. */
    public static final Pattern SCI_PATTERN = Pattern.compile("([0-9.]+E\\+-[0-9]+)");
    /** An East Asian weekday name in a date code ("aaa" or "aaaa"). */
    public static final Pattern weekdayPattern = Pattern.compile("a{3,4}");
    /** The renminbi amount marker of a format code. */
    public static final Pattern rmbPattern = Pattern.compile("\\[\\$RMB\\]");
    /** A numeral-system code such as "[DBNum1]": group 1 the code. */
    public static final Pattern numeralPattern = Pattern.compile("\\[(DBNum\\d+)\\]");
    /** A format code with digit placeholders. */
    public static final Pattern numericPattern = Pattern.compile("[#0?]");

    /** Set by CellValueFormatter.applyRoundingMode after each attempt. */
    public static boolean ROUNDING_MODE_AVAILABLE = false;
}
