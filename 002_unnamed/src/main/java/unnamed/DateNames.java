package unnamed;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The names that East Asian and Arabic number and date formats print: numerals, the units of
 * Chinese and Japanese amounts, AM/PM words, and Arabic, Chinese and Hong Kong month and weekday
 * names. Weekday arrays are indexed like DateFormatSymbols, from Calendar.SUNDAY (1).
 */
public final class DateNames {
    /** The AM/PM pair of Chinese date codes. */
    public static final String[] PARTS = {"\u4e0a\u5348", "\u4e0b\u5348"};
    public static final String[] ampmNames = {"\u4e0a\u5348", "\u4e0b\u5348"};
    public static final String[] ampmNamesJa = {"\u5348\u524d", "\u5348\u5f8c"};
    public static final String[] amPmArabic = {"\u0635", "\u0645"};

    /** [DBNum1] digits. */
    public static final String[] digitNames = split("\u3007\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d");
    /** [DBNum2] (financial) digits. */
    public static final String[] digitNamesAlt = split("\u96f6\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396");
    /** Japanese [DBNum2] digits. */
    public static final String[] digitNamesJa = split("\u3007\u58f1\u5f10\u53c2\u56db\u4f0d\u516d\u4e03\u516b\u4e5d");
    /** [DBNum3] full-width digits. */
    public static final String[] bigNumerals = split("\uff10\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19");
    /** Arabic-Indic digits. */
    public static final String[] digitStrings = split("\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669");

    /** Ten, hundred, thousand with [DBNum1] digits. */
    public static final String[] smallUnitNames = {"\u5341", "\u767e", "\u5343"};
    /** Ten, hundred, thousand with financial digits. */
    public static final String[] largeUnitNames = {"\u62fe", "\u4f70", "\u4edf"};
    public static final String[] largeUnitNamesJa = {"\u62fe", "\u767e", "\u9621"};
    /** Ten thousand, hundred million, trillion (simplified). */
    public static final String[] groupUnitNames = {"\u4e07", "\u4ebf", "\u5146"};
    /** Ten thousand, hundred million, trillion (traditional). */
    public static final String[] groupUnitNamesSimp = {"\u842c", "\u5104", "\u5146"};
    public static final String[] groupUnitNamesJa = {"\u4e07", "\u5104", "\u5146"};
    /** Yuan, jiao, fen and "exactly" of an amount in renminbi. */
    public static final String[] specialUnitNames = {"\u5143", "\u89d2", "\u5206", "\u6574"};
    /** The minus word and the decimal point word (simplified). */
    public static final String[] yuanSuffixes2 = {"\u8d1f", "\u70b9"};
    /** The minus word and the decimal point word (traditional). */
    public static final String[] yuanSuffixesSimp = {"\u8ca0", "\u9ede"};
    public static final String[] yuanSuffixesJa = {"\u30de\u30a4\u30ca\u30b9", "\u70b9"};
    /** Year, month and day, which split a date into its parts. */
    public static final String[] separatorNames = {"\u5e74", "\u6708", "\u65e5"};

    /** The months of the Hijri calendar. */
    public static final String[] monthsArabic = {"\u0645\u062d\u0631\u0645", "\u0635\u0641\u0631",
            "\u0631\u0628\u064a\u0639 \u0627\u0644\u0623\u0648\u0644", "\u0631\u0628\u064a\u0639 \u0627\u0644\u0622\u062e\u0631",
            "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u0623\u0648\u0644\u0649", "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u0622\u062e\u0631\u0629",
            "\u0631\u062c\u0628", "\u0634\u0639\u0628\u0627\u0646", "\u0631\u0645\u0636\u0627\u0646", "\u0634\u0648\u0627\u0644",
            "\u0630\u0648 \u0627\u0644\u0642\u0639\u062f\u0629", "\u0630\u0648 \u0627\u0644\u062d\u062c\u0629", ""};
    public static final String[] weekdaysArabic = DateFormatSymbols.getInstance(new Locale("ar")).getWeekdays();
    /** Gregorian months in Arabic. */
    public static final String[] monthsAlt = DateFormatSymbols.getInstance(new Locale("ar", "EG")).getMonths();
    public static final String[] weekdaysAlt = weekdaysArabic;
    /** Gregorian months as French names written in Arabic letters. */
    public static final String[] monthsAlt2 = DateFormatSymbols.getInstance(new Locale("ar", "DZ")).getMonths();
    public static final String[] weekdaysAlt2 = weekdaysArabic;
    public static final String[] weekdaysChinese = DateFormatSymbols.getInstance(Locale.SIMPLIFIED_CHINESE).getWeekdays();
    public static final String[] shortWeekdaysChinese = DateFormatSymbols.getInstance(Locale.SIMPLIFIED_CHINESE).getShortWeekdays();
    public static final String[] shortWeekdaysTraditional = DateFormatSymbols.getInstance(Locale.TRADITIONAL_CHINESE).getShortWeekdays();
    public static final String[] monthsHongKong = DateFormatSymbols.getInstance(new Locale("zh", "HK")).getMonths();

    private static String[] split(String chars) {
        String[] out = new String[chars.length()];
        for (int i = 0; i < out.length; i++)
            out[i] = String.valueOf(chars.charAt(i));
        return out;
    }

    /** The names joined with the separator, as a date code spells them ("AM/PM" style). */
    public static String join(String[] names, String separator) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (i > 0)
                out.append(separator);
            out.append(names[i]);
        }
        return out.toString();
    }

    /** A regular expression matching any of the names, each preceded by the prefix. */
    public static String joinPatterns(String[] names, String prefix) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (i > 0)
                out.append('|');
            out.append(Pattern.quote(prefix + names[i]));
        }
        return out.toString();
    }
}
