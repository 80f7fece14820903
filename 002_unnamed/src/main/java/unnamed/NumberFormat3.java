/*
 * Maps an attribute onto one of sixty-three numbering format names by passing the attribute and
 * the nested value table to the EnumElement constructor. The table is built once, when
 * NumberFormatValue is initialized. Names are kept exactly as written, so near pairs such as
 * "decimalFullWidth" and "decimalFullWidth2" are distinct entries, with codes 15 and 20.
 */
package unnamed;

public final class NumberFormat3 extends EnumElement
{
  public NumberFormat3( final org.dom4j.Attribute element )
  {
    super(element, NumberFormatValue.VALUES);
  }

  public static final class NumberFormatValue extends NamedValue5
  {
    /**
     * Each code is a literal argument that equals the entry's one-based position: "decimal" is 1,
     * "none" is 48 and "custom" is 63. Codes are not taken from array indexes. Moving a line
     * leaves its code unchanged, and inserting a line in the middle does not renumber the lines
     * after it, so the match between code and position would then no longer hold.
     */
    public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(new NumberFormatValue[] {
        new NumberFormatValue("decimal", 1),
        new NumberFormatValue("upperRoman", 2),
        new NumberFormatValue("lowerRoman", 3),
        new NumberFormatValue("upperLetter", 4),
        new NumberFormatValue("lowerLetter", 5),
        new NumberFormatValue("ordinal", 6),
        new NumberFormatValue("cardinalText", 7),
        new NumberFormatValue("ordinalText", 8),
        new NumberFormatValue("hex", 9),
        new NumberFormatValue("chicago", 10),
        new NumberFormatValue("ideographDigital", 11),
        new NumberFormatValue("japaneseCounting", 12),
        new NumberFormatValue("aiueo", 13),
        new NumberFormatValue("iroha", 14),
        new NumberFormatValue("decimalFullWidth", 15),
        new NumberFormatValue("decimalHalfWidth", 16),
        new NumberFormatValue("japaneseLegal", 17),
        new NumberFormatValue("japaneseDigitalTenThousand", 18),
        new NumberFormatValue("decimalEnclosedCircle", 19),
        new NumberFormatValue("decimalFullWidth2", 20),
        new NumberFormatValue("aiueoFullWidth", 21),
        new NumberFormatValue("irohaFullWidth", 22),
        new NumberFormatValue("decimalZero", 23),
        new NumberFormatValue("bullet", 24),
        new NumberFormatValue("ganada", 25),
        new NumberFormatValue("chosung", 26),
        new NumberFormatValue("decimalEnclosedFullstop", 27),
        new NumberFormatValue("decimalEnclosedParen", 28),
        new NumberFormatValue("decimalEnclosedCircleChinese", 29),
        new NumberFormatValue("ideographEnclosedCircle", 30),
        new NumberFormatValue("ideographTraditional", 31),
        new NumberFormatValue("ideographZodiac", 32),
        new NumberFormatValue("ideographZodiacTraditional", 33),
        new NumberFormatValue("taiwaneseCounting", 34),
        new NumberFormatValue("ideographLegalTraditional", 35),
        new NumberFormatValue("taiwaneseCountingThousand", 36),
        new NumberFormatValue("taiwaneseDigital", 37),
        new NumberFormatValue("chineseCounting", 38),
        new NumberFormatValue("chineseLegalSimplified", 39),
        new NumberFormatValue("chineseCountingThousand", 40),
        new NumberFormatValue("koreanDigital", 41),
        new NumberFormatValue("koreanCounting", 42),
        new NumberFormatValue("koreanLegal", 43),
        new NumberFormatValue("koreanDigital2", 44),
        new NumberFormatValue("vietnameseCounting", 45),
        new NumberFormatValue("russianLower", 46),
        new NumberFormatValue("russianUpper", 47),
        new NumberFormatValue("none", 48),
        new NumberFormatValue("numberInDash", 49),
        new NumberFormatValue("hebrew1", 50),
        new NumberFormatValue("hebrew2", 51),
        new NumberFormatValue("arabicAlpha", 52),
        new NumberFormatValue("arabicAbjad", 53),
        new NumberFormatValue("hindiVowels", 54),
        new NumberFormatValue("hindiConsonants", 55),
        new NumberFormatValue("hindiNumbers", 56),
        new NumberFormatValue("hindiCounting", 57),
        new NumberFormatValue("thaiLetters", 58),
        new NumberFormatValue("thaiNumbers", 59),
        new NumberFormatValue("thaiCounting", 60),
        new NumberFormatValue("bahtText", 61),
        new NumberFormatValue("dollarText", 62),
        new NumberFormatValue("custom", 63)
    });

    /**
     * Private, so only this nested class can create values. The sixty-three table entries are
     * therefore the only instances, and adding a format means adding a table line with its own
     * name and code.
     */
    private NumberFormatValue( final String name, final int value )
    {
      super(name, value);
    }
  }
}
