package unnamed;

/**
 * Inflection pattern codes of WordTable2's words, index for index (see InflectionCodes).
 */
final class LookupTable {
    static final int[] lookupValues = InflectionCodes.forWords(WordTable2.words);

    private LookupTable() {
    }
}
