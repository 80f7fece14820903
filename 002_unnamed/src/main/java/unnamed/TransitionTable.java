package unnamed;

/**
 * Inflection pattern codes of WordList2's words, index for index (see InflectionCodes).
 */
final class TransitionTable {
    static final int[] transitions = InflectionCodes.forWords(WordList2.words);

    private TransitionTable() {
    }
}
