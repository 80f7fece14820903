package unnamed;

/**
 * Inflection pattern codes of WordList6's words, index for index (see InflectionCodes).
 */
final class NounCodes {
    static final int[] codes = InflectionCodes.forWords(WordList6.words);

    private NounCodes() {
    }
}
