package unnamed;

/**
 * Inflection pattern codes of WordList5's words, index for index (see InflectionCodes).
 */
final class LookupTable2 {
    static final int[] values = InflectionCodes.forWords(WordList5.words);

    private LookupTable2() {
    }
}
