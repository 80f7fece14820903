/*
 * Formats numbers with thousands grouping by rebuilding a grouping-only DecimalFormat pattern from
 * a spreadsheet-style number pattern, and rounds values before formatting. One shared instance is
 * reused and retargeted by forPattern, so its pattern is whatever the last caller set.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberPatternFormat extends Format {
    private static final long serialVersionUID = -6190385296686289695L;
    /**
     * Group 2 holds the fractional part, e.g. ".00" in "#,##0.00", or an empty string when there
     * is none.
     */
    private static final Pattern numberPattern = Pattern.compile("([#0]+,+)+[#0]*(\\.?[#0]*)");
    private static NumberPatternFormat instance = null;
    private String pattern = null;
    private DecimalFormat decimalFormat = null;

    private NumberPatternFormat(String pattern, Locale locale) {
        this.pattern = pattern;
        Locale l = (locale == null) ? Locale.getDefault() : locale;
        try {
            // If the locale's NumberFormat is not a DecimalFormat, the cast fails and a default
            // DecimalFormat is used instead.
            decimalFormat = (DecimalFormat) NumberFormat.getInstance(l);
        } catch (Exception e) {
            decimalFormat = new DecimalFormat();
        }
    }

    /**
     * Grouped patterns with no fractional part round half up to an integer: for "#,##0", 2.5
     * becomes 3.0 and -2.5 becomes -2.0. Other patterns go through NumberFormat2 only when the
     * rounding-mode flag is off or the pattern has an exponent 'E'. The two RMB General patterns
     * are rounded to two decimals.
     */
    public static double roundForFormat(String format, double value) {
        if (!format.equals("[DBNum2][$RMB]General") && !format.equals("[Red][DBNum2][$RMB]General")) {
            Matcher matcher = numberPattern.matcher(format);
            if (matcher.find()) {
                String decimalPart = matcher.group(2);
                if (decimalPart == null || decimalPart.length() == 0 || decimalPart.charAt(0) != '.') {
                    value = Math.floor(0.5 + value);
                    return value;
                }
            }
            if (!FormatPatterns.ROUNDING_MODE_AVAILABLE || format.indexOf('E') != -1) {
                value = NumberFormat2.roundToFormat(value, format);
            }
        } else {
            value = NumberFormat2.roundToFormat(value, "#.00");
        }
        return value;
    }

    /**
     * Each non-empty comma-separated part before the last becomes "###,", and the last becomes
     * "###" plus any fraction from its dot on. For "#,##0.00" the built pattern is "###,###.00",
     * so 1234.5 formats as "1,234.50". A trailing comma scales values whose integer part exceeds
     * 999 by one thousand and cuts the output at its last comma.
     */
    private String formatNumber(Number number) {
        Matcher matcher = numberPattern.matcher(pattern);
        if (!matcher.find()) return null;
        String matched = matcher.group(0);
        String[] parts = matched.split(",");
        int groups = parts.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < groups - 1; i++)
            if (parts[i].length() != 0) {
                sb.append("###");
                sb.append(',');
            }


        boolean hasTrailingComma = (matched.charAt(matched.length() - 1) == ',');
        if (hasTrailingComma) {
            sb.append("###");
        } else {
            sb.append("###");
            int dotIndex = parts[groups - 1].indexOf('.');
            if (dotIndex != -1) {
                sb.append(parts[groups - 1].substring(dotIndex, parts[groups - 1].length()));
            }
        }

        String result;
        try {
            decimalFormat.applyPattern(sb.toString());
            sb.delete(0, sb.length());
            double value = number.doubleValue();
            if (hasTrailingComma && (long) value > 999L) {
                value /= 1000.0;
            }
            sb.append(decimalFormat.format(value));
            if (hasTrailingComma) {
                int i = sb.lastIndexOf(",");
                if (i != -1) {
                    sb.delete(i, sb.length());
                }
            }
        } catch (Exception e) {
            sb.append(number.toString());
        }

        result = sb.toString();

        return result;
    }

    /**
     * The locale is used only when the shared instance is first created; later calls replace the
     * pattern and keep the first formatter.
     */
    public static NumberPatternFormat forPattern(String pattern, Locale locale) {
        if (instance == null) {
            instance = new NumberPatternFormat(pattern, locale);
        }
        if (!pattern.equals(instance.pattern)) {
            instance.pattern = pattern;
        }
        return instance;
    }

    /**
     * Needs the whole string to be one or more runs of '#' each ending in a comma, so "#,##,"
     * matches but "#,##0" does not.
     */
    public static boolean isGroupedPattern(String pattern) {
        Pattern n1Pattern = Pattern.compile("(#+,)+");
        Matcher matcher = n1Pattern.matcher(pattern);
        return matcher.matches();
    }

    @Override
    public final StringBuffer format(Object object, StringBuffer result, FieldPosition position) {
        return result.append(formatNumber((Number) object));
    }

    /**
     * Parses with the DecimalFormat pattern left by the most recent format call.
     */
    @Override
    public final Object parseObject(String string, ParsePosition position) {
        return decimalFormat.parseObject(string, position);
    }
}
