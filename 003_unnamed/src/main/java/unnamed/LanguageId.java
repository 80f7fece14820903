package unnamed;

import java.util.Locale;

/**
 * The languages the engine formats and parses for, each with its Windows language id (LCID) and
 * the locale whose number and date conventions it follows.
 */
public enum LanguageId {
    DEFAULT(0x0409, "en-US"),
    ARABIC(0x0401, "ar-SA"),
    BOSNIAN(0x141A, "bs-BA"),
    BULGARIAN(0x0402, "bg-BG"),
    CHINESE(0x0004, "zh"),
    CHINESE_HONG_KONG(0x0C04, "zh-HK"),
    CHINESE_SIMPLIFIED(0x0804, "zh-CN"),
    CHINESE_TAIWAN(0x0404, "zh-TW"),
    CROATIAN(0x041A, "hr-HR"),
    CZECH(0x0405, "cs-CZ"),
    DANISH(0x0406, "da-DK"),
    DUTCH(0x0413, "nl-NL"),
    ENGLISH_US(0x0409, "en-US"),
    ESTONIAN(0x0425, "et-EE"),
    FARSI(0x0429, "fa-IR"),
    FINNISH(0x040B, "fi-FI"),
    FRENCH(0x040C, "fr-FR"),
    GERMAN(0x0407, "de-DE"),
    GREEK(0x0408, "el-GR"),
    HINDI(0x0439, "hi-IN"),
    HUNGARIAN(0x040E, "hu-HU"),
    INDONESIAN(0x0421, "id-ID"),
    ITALIAN(0x0410, "it-IT"),
    JAPANESE(0x0411, "ja-JP"),
    KOREAN(0x0412, "ko-KR"),
    KOREAN_ALTERNATE(0x0812, "ko-KR"),
    LATVIAN(0x0426, "lv-LV"),
    LITHUANIAN(0x0427, "lt-LT"),
    MACEDONIAN(0x042F, "mk-MK"),
    MALAY(0x043E, "ms-MY"),
    NORWEGIAN(0x0414, "nb-NO"),
    POLISH(0x0415, "pl-PL"),
    PORTUGUESE(0x0816, "pt-PT"),
    PORTUGUESE_BRAZIL(0x0416, "pt-BR"),
    ROMANIAN(0x0418, "ro-RO"),
    RUSSIAN(0x0419, "ru-RU"),
    SERBIAN(0x081A, "sr-Latn-RS"),
    SLOVAK(0x041B, "sk-SK"),
    SLOVENIAN(0x0424, "sl-SI"),
    SPANISH(0x0C0A, "es-ES"),
    SPANISH_MEXICO(0x080A, "es-MX"),
    SWEDISH(0x041D, "sv-SE"),
    THAI(0x041E, "th-TH"),
    TURKISH(0x041F, "tr-TR"),
    UKRAINIAN(0x0422, "uk-UA"),
    VIETNAMESE(0x042A, "vi-VN");

    private final int lcid;
    private final Locale locale;

    LanguageId(int lcid, String tag) {
        this.lcid = lcid;
        this.locale = Locale.forLanguageTag(tag);
    }

    /** The primary language (the low ten bits of the LCID), shared by a language's variants. */
    public final int code() {
        return lcid & 0x3FF;
    }

    public final Locale getLocale() {
        return locale;
    }
}
