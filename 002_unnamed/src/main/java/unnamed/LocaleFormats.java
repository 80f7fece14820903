/*
 * Maps language identifiers to Java locales and adjusts number and date formatting symbols for
 * specific languages and calendars. Two static tables, filled once by the static block, key each
 * registered language by its LCID to a LanguageId and to a language/country pair; resolveLocale
 * reads them and falls back by primary language id. The static currentLanguage and currentLocale
 * fields must be set together through setCurrentLanguage before getCurrentLcid or the locale
 * fallback in getLocale can use them. The single instance holds a cache from a pattern's
 * hexadecimal locale code to a Locale, so repeated patterns skip the table search.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LocaleFormats {
    public static Locale currentLocale;
    public static LanguageId currentLanguage;
    private static LocaleFormats instance;
    public static Locale systemLocale = Locale.getDefault();
    /**
     * Keyed by LCID; a later register call with the same LCID replaces the earlier entry.
     */
    private static final HashMap<Short, LanguageId> languagesByLcid = new HashMap<>();
    /**
     * Each value is a two-element array, language code then country code, read by resolveLocale to
     * build a Locale.
     */
    private static final HashMap<Short, String[]> localeParts = new HashMap<>();
    /**
     * Keys are hexadecimal locale codes in the form returned by getLocaleLanguageHex, such as the
     * preloaded "409"; getLocale adds each locale it resolves.
     */
    private HashMap<String, Locale> localeCache = new HashMap<>();

    static {
        register(LanguageId.LANGUAGE_CHINESE_TRADITIONAL, "zh", "TW");
        register(LanguageId.LANGUAGE_CHINESE_SIMPLIFIED, "zh", "CN");
        register(LanguageId.LANGUAGE_ENGLISH_US, "en", "US");
        register(LanguageId.LANGUAGE_ENGLISH_UK, "en", "GB");
        register(LanguageId.LANGUAGE_JAPANESE, "ja", "JP");
        register(LanguageId.LANGUAGE_CHINESE_HONGKONG, "zh", "HK");
        register(LanguageId.LANGUAGE_CHINESE_MACAU, "zh", "TW");
        register(LanguageId.LANGUAGE_ENGLISH_CAN, "en", "CA");
        register(LanguageId.LANGUAGE_GERMAN, "de", "DE");
        register(LanguageId.LANGUAGE_FRENCH, "fr", "FR");
        register(LanguageId.LANGUAGE_SPANISH, "es", "ES");
        register(LanguageId.LANGUAGE_ITALIAN, "it", "IT");
        register(LanguageId.LANGUAGE_SWEDISH, "sv", "SE");
        register(LanguageId.LANGUAGE_KOREAN, "ko", "KR");
        register(LanguageId.LANGUAGE_RUSSIAN, "ru", "RU");
        register(LanguageId.LANGUAGE_PORTUGUESE_BRAZILIAN, "pt", "BR");
        register(LanguageId.LANGUAGE_PORTUGUESE, "pt", "PT");
        register(LanguageId.LANGUAGE_ARABIC_UAE, "ar", "AE");
        register(LanguageId.LANGUAGE_ARABIC_SAUDI_ARABIA, "ar", "SA");
        register(LanguageId.LANGUAGE_ARABIC_ALGERIA, "ar", "DZ");
        register(LanguageId.LANGUAGE_ARABIC_IRAQ, "ar", "IQ");
        register(LanguageId.LANGUAGE_ARABIC_YEMEN, "ar", "YE");
        register(LanguageId.LANGUAGE_ARABIC_QATAR, "ar", "QA");
        register(LanguageId.LANGUAGE_ARABIC_LEBANON, "ar", "LB");
        register(LanguageId.LANGUAGE_ARABIC_KUWAIT, "ar", "KW");
        register(LanguageId.LANGUAGE_ARABIC_SYRIA, "ar", "SY");
        register(LanguageId.LANGUAGE_ARABIC_BAHRAIN, "ar", "BH");
        register(LanguageId.LANGUAGE_ARABIC_TUNISIA, "ar", "TN");
        register(LanguageId.LANGUAGE_ARABIC_JORDAN, "ar", "JO");
        register(LanguageId.LANGUAGE_ARABIC_EGYPT, "ar", "EG");
        register(LanguageId.LANGUAGE_ARABIC_MOROCCO, "ar", "MA");
        register(LanguageId.LANGUAGE_ARABIC_LIBYA, "ar", "LY");
        register(LanguageId.LANGUAGE_ARABIC_OMAN, "ar", "OM");
    }

    /**
     * Any language sharing the Saudi Arabic primary id gets US symbols as its base, so Arabic
     * variants format with ',' grouping and '.' decimals. A caller-supplied locale is otherwise
     * kept and only null is resolved. Explicit separator overrides then replace whatever the base
     * locale chose, so German is always '.' grouping and ',' decimal, for example 1.234,5,
     * whatever locale is passed in.
     */
    public static DecimalFormatSymbols decimalSymbols(Locale locale, LanguageId languageId) {
        if (isSaudiArabic(languageId)) {
            locale = Locale.US;
        } else if (locale == null) {
            locale = resolveLocale(languageId);
        }

        DecimalFormatSymbols result = new DecimalFormatSymbols(locale);
        short primary = languageId.getPrimaryId();
        short lcid = languageId.getLcid();

        if (primary == LanguageId.LANGUAGE_GERMAN.getPrimaryId()) {
            // Swiss German is the one German variant given an apostrophe grouping and a dot
            // decimal, e.g. 1'234.5.
            if (lcid == LanguageId.LANGUAGE_GERMAN_SWISS.getLcid()) {
                result.setGroupingSeparator('\'');
                result.setDecimalSeparator('.');
            } else {
                result.setGroupingSeparator('.');
                result.setDecimalSeparator(',');
            }
        } else if (primary == LanguageId.LANGUAGE_FRENCH.getPrimaryId()
                || primary == LanguageId.LANGUAGE_SWEDISH.getPrimaryId()
                || lcid == LanguageId.LANGUAGE_HUNGARIAN.getLcid()
                || lcid == LanguageId.LANGUAGE_RUSSIAN.getLcid()) {
            result.setGroupingSeparator(' ');
            result.setDecimalSeparator(',');
        } else {
            switch (languageId) {
                case LANGUAGE_ITALIAN:
                case LANGUAGE_PORTUGUESE:
                case LANGUAGE_PORTUGUESE_BRAZILIAN:
                case LANGUAGE_SPANISH:
                case LANGUAGE_SPANISH_ARGENTINA:
                case LANGUAGE_SPANISH_BOLIVIA:
                case LANGUAGE_SPANISH_CHILE:
                case LANGUAGE_SPANISH_COLOMBIA:
                case LANGUAGE_SPANISH_COSTARICA:
                case LANGUAGE_SPANISH_ECUADOR:
                case LANGUAGE_SPANISH_PARAGUAY:
                case LANGUAGE_SPANISH_MODERN:
                case LANGUAGE_SPANISH_URUGUAY:
                case LANGUAGE_SPANISH_VENEZUELA:
                case LANGUAGE_GREEK:
                    result.setGroupingSeparator('.');
                    result.setDecimalSeparator(',');
                    break;

                case LANGUAGE_SPANISH_DOMINICAN_REPUBLIC:
                case LANGUAGE_SPANISH_EL_SALVADOR:
                case LANGUAGE_SPANISH_GUATEMALA:
                case LANGUAGE_SPANISH_HONDURAS:
                case LANGUAGE_SPANISH_LATIN_AMERICA:
                case LANGUAGE_SPANISH_MEXICAN:
                case LANGUAGE_SPANISH_NICARAGUA:
                case LANGUAGE_SPANISH_PANAMA:
                case LANGUAGE_SPANISH_PERU:
                case LANGUAGE_SPANISH_PUERTO_RICO:
                case LANGUAGE_SPANISH_UNITED_STATES:
                case LANGUAGE_ARABIC_SAUDI_ARABIA:
                    result.setGroupingSeparator(',');
                    result.setDecimalSeparator('.');
                    break;
                // Languages not listed keep the separators of the base locale chosen above.
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Preloads the cache so these codes never reach the table search; both F400 and F800 map to
     * the system locale captured at class load.
     */
    private LocaleFormats() {
        localeCache.put("804", Locale.CHINESE);
        localeCache.put("409", Locale.US);
        localeCache.put("411", Locale.JAPAN);
        localeCache.put("F400", systemLocale);
        localeCache.put("F800", systemLocale);
    }

    private static void register(LanguageId pair, String language, String country) {
        short lcid = pair.getLcid();
        String[] region = {language, country};
        languagesByLcid.put(lcid, pair);
        localeParts.put(lcid, region);
    }

    /**
     * The pattern must not be null, since the second check calls indexOf on it. When a descriptor
     * is present its calendar type picks the month and weekday name set; with no descriptor but a
     * B2 marker, calendar type 6 (the Arabic names) is assumed. Full and short names are set to
     * the same arrays. The second block runs independently and may overwrite the first, adding
     * Arabic AM/PM strings.
     */
    public static void applyNumeralSymbols(SimpleDateFormat sdf, NumeralDescriptor numeralDescriptor, String pattern) {
        if (numeralDescriptor != null || HijriDateUtil.hasB2Marker(pattern)) {
            DateFormatSymbols symbols = null;

            switch (numeralDescriptor != null ? numeralDescriptor.getCalendarType() : (byte) 6) {
                case 6:
                    symbols = sdf.getDateFormatSymbols();
                    symbols.setMonths(DateNames.monthsArabic);
                    symbols.setShortMonths(DateNames.monthsArabic);
                    symbols.setWeekdays(DateNames.weekdaysArabic);
                    symbols.setShortWeekdays(DateNames.weekdaysArabic);
                    break;

                case 9: {
                    symbols = sdf.getDateFormatSymbols();
                    symbols.setMonths(DateNames.monthsAlt2);
                    symbols.setShortMonths(DateNames.monthsAlt2);
                    symbols.setWeekdays(DateNames.weekdaysAlt2);
                    symbols.setShortWeekdays(DateNames.weekdaysAlt2);
                    break;
                }
                case 10:
                case 11:
                case 12: {
                    symbols = sdf.getDateFormatSymbols();
                    symbols.setMonths(DateNames.monthsAlt);
                    symbols.setShortMonths(DateNames.monthsAlt);
                    symbols.setWeekdays(DateNames.weekdaysAlt);
                    symbols.setShortWeekdays(DateNames.weekdaysAlt);
                    break;
                }
                // Other calendar types leave symbols null, so the formatter keeps its existing
                // names.
                default:
                    break;
            }

            if (symbols != null) {
                sdf.setDateFormatSymbols(symbols);
            }
        }

        // The F400 code only selects Arabic names while the current language is exactly Saudi
        // Arabic; other Arabic variants need the numeral-shape check in isSaudiArabicFormat.
        boolean b = pattern.indexOf("[$-F400]") != -1 && currentLanguage == LanguageId.LANGUAGE_ARABIC_SAUDI_ARABIA;
        if (b || isSaudiArabicFormat(pattern)) {
            DateFormatSymbols symbols = sdf.getDateFormatSymbols();
            symbols.setMonths(DateNames.monthsArabic);
            symbols.setShortMonths(DateNames.monthsArabic);
            symbols.setWeekdays(DateNames.weekdaysArabic);
            symbols.setShortWeekdays(DateNames.weekdaysArabic);
            symbols.setAmPmStrings(DateNames.amPmArabic);
            sdf.setDateFormatSymbols(symbols);
        }
    }

    /**
     * Symbols are replaced only for a non-null locale. Locale.CHINESE carries no country, so only
     * a bare "zh" locale matches the first branch, and zh_TW matches the second. Any locale whose
     * language is "ar" gets the full Arabic set, and a Hong Kong country code replaces only month
     * names.
     */
    public static void applyLocaleSymbols(SimpleDateFormat sdf, Locale locale) {
        if (locale != null) {
            DateFormatSymbols symbols = sdf.getDateFormatSymbols();

            if (locale.equals(Locale.CHINESE)) {
                symbols.setShortWeekdays(DateNames.shortWeekdaysChinese);
                symbols.setWeekdays(DateNames.weekdaysChinese);
            } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                symbols.setShortWeekdays(DateNames.shortWeekdaysTraditional);
                symbols.setWeekdays(DateNames.weekdaysChinese);
            } else if (locale.getLanguage().equals("ar")) {
                symbols.setMonths(DateNames.monthsArabic);
                symbols.setShortMonths(DateNames.monthsArabic);
                symbols.setWeekdays(DateNames.weekdaysArabic);
                symbols.setShortWeekdays(DateNames.weekdaysArabic);
                symbols.setAmPmStrings(DateNames.amPmArabic);
            } else if (locale.getCountry().equals("HK")) {
                symbols.setMonths(DateNames.monthsHongKong);
            }
            sdf.setDateFormatSymbols(symbols);
        }
    }

    public static boolean isArabicFormat(Locale locale, String pattern) {
        return locale != null && locale.getLanguage().equals("ar") && pattern.indexOf("[$-F400]") != -1;
    }

    /**
     * Created on the first call and reused afterwards, so the cache in localeCache persists across
     * calls.
     */
    public static LocaleFormats getInstance() {
        if (instance == null) instance = new LocaleFormats();
        return instance;
    }

    /**
     * Throws NullPointerException until setCurrentLanguage has supplied a language.
     */
    public static int getCurrentLcid() {
        return currentLanguage.getLcid();
    }

    /**
     * Keeps currentLocale in step with currentLanguage; getLocale returns currentLocale for plain
     * numeric patterns.
     */
    public static void setCurrentLanguage(LanguageId languageId) {
        LocaleFormats.currentLanguage = languageId;
        LocaleFormats.currentLocale = resolveLocale(languageId);
    }

    /**
     * Looks up the exact LCID first, then falls back by primary id, so an unregistered variant
     * such as Mexican Spanish resolves to es_ES and an unregistered English variant to en_US.
     * Languages with no rule end at systemLocale.
     */
    private static Locale resolveLocale(LanguageId languageId) {
        Short lcid = Short.valueOf(languageId.getLcid());
        String[] parts = localeParts.get(lcid);
        Locale result = (parts != null) ? new Locale(parts[0], parts[1]) : null;
        if (result == null) {
            short primary = languageId.getPrimaryId();
            if (primary == LanguageId.LANGUAGE_ENGLISH.getPrimaryId()) {
                result = Locale.US;
            } else if (primary == LanguageId.LANGUAGE_GERMAN.getPrimaryId()) {
                result = Locale.GERMAN;
            } else if (primary == LanguageId.LANGUAGE_FRENCH.getPrimaryId()) {
                result = Locale.FRANCE;
            } else if (primary == LanguageId.LANGUAGE_SPANISH.getPrimaryId()) {
                result = new Locale("es", "ES");
            } else if (primary == LanguageId.LANGUAGE_ARABIC_SAUDI_ARABIA.getPrimaryId()) {
                result = new Locale("ar", "SA");
            } else {
                result = systemLocale;
            }
        }
        return result;
    }

    /**
     * Compares only primary ids, so every Arabic regional variant that shares the Saudi Arabic
     * primary id returns true.
     */
    public static boolean isSaudiArabic(LanguageId language) {
        return language.getPrimaryId() == LanguageId.LANGUAGE_ARABIC_SAUDI_ARABIA.getPrimaryId();
    }

    /**
     * Requires both the Arabic primary language in the pattern's locale code and numeral shape 1;
     * a pattern without a parsable descriptor returns false.
     */
    public static boolean isSaudiArabicFormat(String pattern) {
        NumeralDescriptor descriptor = NumeralDescriptor.parse(pattern);
        return descriptor != null
                && descriptor.getLocaleLanguageMasked() == LanguageId.LANGUAGE_ARABIC_SAUDI_ARABIA.getPrimaryId()
                && descriptor.getNumeralShape() == 1;
    }

    /**
     * With a locale descriptor, the cache is checked by hex code first; on a miss the exact LCID
     * is tried, then the first registered entry with the same primary id, then US English, and the
     * resolved locale is cached. Because the primary-id search walks a HashMap, which regional
     * variant wins among several registered ones is not fixed by insertion order. Without a
     * descriptor, only numeric patterns lacking a B2 marker get currentLocale; everything else
     * returns null.
     */
    public final Locale getLocale(String pattern) {
        Locale result = null;

        NumeralDescriptor descriptor = NumeralDescriptor.parse(pattern);
        if (descriptor != null) {
            String language = descriptor.getLocaleLanguageHex();
            result = localeCache.get(language);
            if (result == null) {
                assert descriptor != null;
                Short lcid = descriptor.getLocaleLanguage();
                LanguageId languageId = languagesByLcid.get(lcid);
                if (languageId == null) {
                    short primary = descriptor.getLocaleLanguageMasked();
                    for (Map.Entry<Short, LanguageId> entry : languagesByLcid.entrySet()) {
                        if (primary == entry.getValue().getPrimaryId()) {
                            languageId = entry.getValue();
                            break;
                        }
                    }
                    if (languageId == null) {
                        languageId = LanguageId.LANGUAGE_ENGLISH_US;
                    }
                }
                result = resolveLocale(languageId);
                if (result != null) {
                    localeCache.put(language, result);
                }
            }
        } else {
            if (!HijriDateUtil.hasB2Marker(pattern)
                    && FormatPatterns.numericPattern.matcher(pattern).find()) {
                result = currentLocale;
            }
        }
        return result;
    }
}
