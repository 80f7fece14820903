package unnamed;

/**
 * The English number words Numerals spells cardinal and ordinal numbers with (lowercase; Numerals
 * capitalises the first letter itself).
 */
public final class EnglishWords {
    /** 0 to 9. */
    public static final String[] ONES = { "zero", "one", "two", "three", "four", "five", "six", "seven",
            "eight", "nine" };

    /** 10 to 19, indexed by the ones digit. */
    public static final String[] TEENS = { "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen" };

    /** Indexed by the tens digit; 0 and 1 are spelled through ONES and TEENS. */
    public static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy",
            "eighty", "ninety" };

    /** Ordinal endings: th, and st, nd, rd for numbers ending in 1, 2, 3. */
    public static final String[] ORDINAL_SUFFIXES = { "th", "st", "nd", "rd" };

    private EnglishWords() {
    }
}
