package unnamed;

/**
 * PageNumberController.setStyle turns these into integer format codes, and fromCode turns codes
 * back. For example, code 18 is NumberInCircle and code 0 is Arabic.
 */
public enum PageNumberStyle
{
    /// Arabic numbering 1,2,3,4
    kPageNumberStyleArabic,

    /// Uppercase Roman numbering I,II,...
    kPageNumberStyleUppercaseRoman,

    /// Lowercase Roman numbering i,ii,...
    kPageNumberStyleLowercaseRoman,

    /// Uppercase letter, A,B,C
    kPageNumberStyleUppercaseLetter,

    /// Lowercase letter, a,b,c
    kPageNumberStyleLowercaseLetter,

    /// Full width arabic numbering
    kPageNumberStyleArabicFullWidth,

    /// Traditional kanji used for Japanese numbering
    kPageNumberStyleKanjiTraditional,

    /// Circled arabic digits
    kPageNumberStyleNumberInCircle,

    kPageNumberStyleTradChinNum1,

    kPageNumberStyleTradChinNum2,

    kPageNumberStyleSimpChinNum1,

    kPageNumberStyleSimpChinNum2,

    /// Arabic digits in dashes
    kPageNumberStyleNumberInDash,

    /// Cardinal text numbering
    kPageNumberStyleCardinalText,

    /// Ordinal numbering
    kPageNumberStyleOrdinal,

    /// Ordinal text
    kPageNumberStyleOrdinalText,

    /// Japanese Zodiac 1
    kPageNumberStyleZodiac1,

    /// Japanese Zodiac 2
    kPageNumberStyleZodiac2,

    /// Japanese "aiueo" numbering
    kPageNumberStyleAiueo,

    /// Japanese "iroha" numbering
    kPageNumberStyleIroha
}
