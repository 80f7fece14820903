package unnamed;

import java.util.Locale;

/**
 * The languages the document engines format and parse for, each with its Windows language id
 * (LCID) and the locale whose number and date conventions it follows.
 */
public enum LanguageId {
    DEFAULT(0x0409, "en-US"),
    LANGUAGE_ARABIC_ALGERIA(0x1401, "ar-DZ"),
    LANGUAGE_ARABIC_BAHRAIN(0x3C01, "ar-BH"),
    LANGUAGE_ARABIC_EGYPT(0x0C01, "ar-EG"),
    LANGUAGE_ARABIC_IRAQ(0x0801, "ar-IQ"),
    LANGUAGE_ARABIC_JORDAN(0x2C01, "ar-JO"),
    LANGUAGE_ARABIC_KUWAIT(0x3401, "ar-KW"),
    LANGUAGE_ARABIC_LEBANON(0x3001, "ar-LB"),
    LANGUAGE_ARABIC_LIBYA(0x1001, "ar-LY"),
    LANGUAGE_ARABIC_MOROCCO(0x1801, "ar-MA"),
    LANGUAGE_ARABIC_OMAN(0x2001, "ar-OM"),
    LANGUAGE_ARABIC_QATAR(0x4001, "ar-QA"),
    LANGUAGE_ARABIC_SAUDI_ARABIA(0x0401, "ar-SA"),
    LANGUAGE_ARABIC_SYRIA(0x2801, "ar-SY"),
    LANGUAGE_ARABIC_TUNISIA(0x1C01, "ar-TN"),
    LANGUAGE_ARABIC_UAE(0x3801, "ar-AE"),
    LANGUAGE_ARABIC_YEMEN(0x2401, "ar-YE"),
    LANGUAGE_BOSNIAN(0x141A, "bs-BA"),
    LANGUAGE_BULGARIAN(0x0402, "bg-BG"),
    LANGUAGE_CHINESE(0x0004, "zh"),
    LANGUAGE_CHINESE_HONGKONG(0x0C04, "zh-HK"),
    LANGUAGE_CHINESE_MACAU(0x1404, "zh-MO"),
    LANGUAGE_CHINESE_SIMPLIFIED(0x0804, "zh-CN"),
    LANGUAGE_CHINESE_TRADITIONAL(0x0404, "zh-TW"),
    LANGUAGE_CROATIAN(0x041A, "hr-HR"),
    LANGUAGE_CZECH(0x0405, "cs-CZ"),
    LANGUAGE_DANISH(0x0406, "da-DK"),
    LANGUAGE_DUTCH(0x0413, "nl-NL"),
    LANGUAGE_ENGLISH(0x0009, "en"),
    LANGUAGE_ENGLISH_CAN(0x1009, "en-CA"),
    LANGUAGE_ENGLISH_UK(0x0809, "en-GB"),
    LANGUAGE_ENGLISH_US(0x0409, "en-US"),
    LANGUAGE_ESTONIAN(0x0425, "et-EE"),
    LANGUAGE_FARSI(0x0429, "fa-IR"),
    LANGUAGE_FINNISH(0x040B, "fi-FI"),
    LANGUAGE_FRENCH(0x040C, "fr-FR"),
    LANGUAGE_GERMAN(0x0407, "de-DE"),
    LANGUAGE_GERMAN_SWISS(0x0807, "de-CH"),
    LANGUAGE_GREEK(0x0408, "el-GR"),
    LANGUAGE_HINDI(0x0439, "hi-IN"),
    LANGUAGE_HUNGARIAN(0x040E, "hu-HU"),
    LANGUAGE_INDONESIAN(0x0421, "id-ID"),
    LANGUAGE_ITALIAN(0x0410, "it-IT"),
    LANGUAGE_JAPANESE(0x0411, "ja-JP"),
    LANGUAGE_KOREAN(0x0412, "ko-KR"),
    LANGUAGE_KOREAN_JOHAB(0x0812, "ko-KR"),
    LANGUAGE_LATVIAN(0x0426, "lv-LV"),
    LANGUAGE_LITHUANIAN(0x0427, "lt-LT"),
    LANGUAGE_MACEDONIAN(0x042F, "mk-MK"),
    LANGUAGE_MALAY(0x043E, "ms-MY"),
    LANGUAGE_NORWEGIAN(0x0414, "nb-NO"),
    LANGUAGE_POLISH(0x0415, "pl-PL"),
    LANGUAGE_PORTUGUESE(0x0816, "pt-PT"),
    LANGUAGE_PORTUGUESE_BRAZILIAN(0x0416, "pt-BR"),
    LANGUAGE_ROMANIAN(0x0418, "ro-RO"),
    LANGUAGE_RUSSIAN(0x0419, "ru-RU"),
    LANGUAGE_SERBIAN(0x081A, "sr-Latn-RS"),
    LANGUAGE_SLOVAK(0x041B, "sk-SK"),
    LANGUAGE_SLOVENIAN(0x0424, "sl-SI"),
    LANGUAGE_SPANISH(0x040A, "es-ES"),
    LANGUAGE_SPANISH_MEXICAN(0x080A, "es-MX"),
    LANGUAGE_SPANISH_ARGENTINA(0x2C0A, "es-AR"),
    LANGUAGE_SPANISH_BOLIVIA(0x400A, "es-BO"),
    LANGUAGE_SPANISH_CHILE(0x340A, "es-CL"),
    LANGUAGE_SPANISH_COLOMBIA(0x240A, "es-CO"),
    LANGUAGE_SPANISH_COSTARICA(0x140A, "es-CR"),
    LANGUAGE_SPANISH_DOMINICAN_REPUBLIC(0x1C0A, "es-DO"),
    LANGUAGE_SPANISH_ECUADOR(0x300A, "es-EC"),
    LANGUAGE_SPANISH_EL_SALVADOR(0x440A, "es-SV"),
    LANGUAGE_SPANISH_GUATEMALA(0x100A, "es-GT"),
    LANGUAGE_SPANISH_HONDURAS(0x480A, "es-HN"),
    LANGUAGE_SPANISH_LATIN_AMERICA(0x580A, "es-419"),
    LANGUAGE_SPANISH_MODERN(0x0C0A, "es-ES"),
    LANGUAGE_SPANISH_NICARAGUA(0x4C0A, "es-NI"),
    LANGUAGE_SPANISH_PANAMA(0x180A, "es-PA"),
    LANGUAGE_SPANISH_PARAGUAY(0x3C0A, "es-PY"),
    LANGUAGE_SPANISH_PERU(0x280A, "es-PE"),
    LANGUAGE_SPANISH_PUERTO_RICO(0x500A, "es-PR"),
    LANGUAGE_SPANISH_UNITED_STATES(0x540A, "es-US"),
    LANGUAGE_SPANISH_URUGUAY(0x380A, "es-UY"),
    LANGUAGE_SPANISH_VENEZUELA(0x200A, "es-VE"),
    LANGUAGE_SWEDISH(0x041D, "sv-SE"),
    LANGUAGE_THAI(0x041E, "th-TH"),
    LANGUAGE_TURKISH(0x041F, "tr-TR"),
    LANGUAGE_UKRAINIAN(0x0422, "uk-UA"),
    LANGUAGE_VIETNAMESE(0x042A, "vi-VN");

    private final short lcid;
    private final Locale locale;

    LanguageId(int lcid, String tag) {
        this.lcid = (short) lcid;
        this.locale = Locale.forLanguageTag(tag);
    }

    public final short getLcid() {
        return lcid;
    }

    /** The primary language (the low ten bits of the LCID), shared by a language's variants. */
    public final short getPrimaryId() {
        return (short) (lcid & 0x3FF);
    }

    public final Locale getLocale() {
        return locale;
    }
}
