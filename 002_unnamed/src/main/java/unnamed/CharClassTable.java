package unnamed;

/**
 * Inflection pattern codes of WordList3's words, index for index (see InflectionCodes).
 */
final class CharClassTable {
    static final int[] categoryCodes = InflectionCodes.forWords(WordList3.words);

    private CharClassTable() {
    }
}
