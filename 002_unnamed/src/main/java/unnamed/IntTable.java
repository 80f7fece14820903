package unnamed;

/**
 * Inflection pattern codes of WordTable's words, index for index (see InflectionCodes).
 */
final class IntTable {
    static final int[] values = InflectionCodes.forWords(WordTable.words);

    private IntTable() {
    }
}
