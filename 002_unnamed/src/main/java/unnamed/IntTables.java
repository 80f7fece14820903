package unnamed;

/**
 * Inflection pattern codes of WordList4's words, index for index (see InflectionCodes).
 */
final class IntTables {
    static final int[] values = InflectionCodes.forWords(WordList4.words);

    private IntTables() {
    }
}
