package unnamed;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The number, date and list conventions of one language, taken from its locale: separators, date
 * order, AM/PM words, the currency affixes a typed number may carry, the default currency format
 * and the lists of day and month names that autofill continues.
 */
public final class LocaleRules {

    /** A number format code that the language offers by default. */
    public static final class FormatCode {
        public final String code;

        FormatCode(String code) {
            this.code = code;
        }
    }

    private static final Map<LanguageId, LocaleRules> cache =
            new EnumMap<LanguageId, LocaleRules>(LanguageId.class);

    public final FormulaSeparators separators;
    public final LocaleInfo config;
    public final String amDesignator;
    public final String pmDesignator;
    public final List<BracketFormat> affixFormats = new ArrayList<BracketFormat>();
    /** formats[0] is the currency format. */
    public final FormatCode[] formats;
    public final String[][] nameTable;

    private LocaleRules(Locale locale) {
        DecimalFormatSymbols numbers = DecimalFormatSymbols.getInstance(locale);
        char decimal = numbers.getDecimalSeparator();
        char group = numbers.getGroupingSeparator();
        if (decimal == '.')
            separators = group == '\'' || group == '\u2019' ? FormulaSeparators.SWISS : FormulaSeparators.ENGLISH;
        else
            separators = group == '.' ? FormulaSeparators.GERMAN : FormulaSeparators.FRENCH;

        DateFormatSymbols dates = DateFormatSymbols.getInstance(locale);
        amDesignator = dates.getAmPmStrings()[0];
        pmDesignator = dates.getAmPmStrings()[1];
        config = dateConfig(locale, dates);

        String symbol = numbers.getCurrencySymbol();
        NumberFormat currency = NumberFormat.getCurrencyInstance(locale);
        String pattern = currency instanceof DecimalFormat ? ((DecimalFormat) currency).toPattern()
                : "\u00a4#,##0.00";
        String positive = pattern.split(";")[0];
        int at = positive.indexOf('\u00a4');
        boolean head = at <= positive.indexOf('#') && at <= Math.max(0, positive.indexOf('0'));
        boolean spaced = head ? at + 1 < positive.length() && Character.isSpaceChar(positive.charAt(at + 1))
                : at > 0 && Character.isSpaceChar(positive.charAt(at - 1));
        BracketFormat.Segment segment = head
                ? (spaced ? BracketFormat.Segment.HEAD_SPACE : BracketFormat.Segment.HEAD)
                : (spaced ? BracketFormat.Segment.SPACE_END : BracketFormat.Segment.END);
        affixFormats.add(new BracketFormat(symbol, segment,
                head ? BracketFormat.Arrangement.BRACKET_HEAD : BracketFormat.Arrangement.BRACKET_END,
                head ? symbol : null, head ? null : symbol));
        String quoted = "\"" + symbol + "\"";
        String code = head ? quoted + (spaced ? " " : "") + "#,##0.00"
                : "#,##0.00" + (spaced ? " " : "") + quoted;
        formats = new FormatCode[] { new FormatCode(code) };

        nameTable = buildNameTable(locale, dates);
    }

    private static LocaleInfo dateConfig(Locale locale, DateFormatSymbols dates) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        String pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern()
                : "M/d/yy";
        int d = pattern.indexOf('d');
        int m = pattern.indexOf('M');
        int y = pattern.indexOf('y');
        LocaleInfo.DateOrder order;
        if (y >= 0 && y < m && y < d)
            order = LocaleInfo.DateOrder.YMD;
        else if (m >= 0 && m < d)
            order = LocaleInfo.DateOrder.MDY;
        else
            order = LocaleInfo.DateOrder.DMY;
        char separator = '/';
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (!Character.isLetter(c) && c != '\'' && c != ' ') {
                separator = c;
                break;
            }
        }
        String accepted = "/-" + (separator == '/' || separator == '-' ? "" : String.valueOf(separator));
        String[] months = null;
        if (!"en".equals(locale.getLanguage())) {
            months = new String[12];
            System.arraycopy(dates.getMonths(), 0, months, 0, 12);
        }
        return new LocaleInfo(order, accepted, separator, months,
                order == LocaleInfo.DateOrder.MDY);
    }

    /**
     * The series autofill knows: short and long day names, short and long month names, in English
     * and, for other languages, in the language itself.
     */
    private static String[][] buildNameTable(Locale locale, DateFormatSymbols dates) {
        List<String[]> rows = new ArrayList<String[]>();
        addNames(rows, DateFormatSymbols.getInstance(Locale.ENGLISH));
        if (!"en".equals(locale.getLanguage()))
            addNames(rows, dates);
        return rows.toArray(new String[rows.size()][]);
    }

    private static void addNames(List<String[]> rows, DateFormatSymbols symbols) {
        rows.add(copy(symbols.getShortWeekdays(), 1, 7));
        rows.add(copy(symbols.getWeekdays(), 1, 7));
        rows.add(copy(symbols.getShortMonths(), 0, 12));
        rows.add(copy(symbols.getMonths(), 0, 12));
    }

    private static String[] copy(String[] names, int from, int count) {
        String[] out = new String[count];
        System.arraycopy(names, from, out, 0, count);
        return out;
    }

    public static synchronized LocaleRules forLanguage(LanguageId language) {
        LocaleRules rules = cache.get(language);
        if (rules == null) {
            rules = new LocaleRules(language.getLocale());
            cache.put(language, rules);
        }
        return rules;
    }
}
