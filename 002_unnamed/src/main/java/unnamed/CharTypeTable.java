package unnamed;

/**
 * Inflection pattern codes of WordList's words, index for index (see InflectionCodes).
 */
final class CharTypeTable {
    static final int[] typeTable = InflectionCodes.forWords(WordList.words);

    private CharTypeTable() {
    }
}
