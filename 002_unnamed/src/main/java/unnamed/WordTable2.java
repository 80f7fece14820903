package unnamed;

/**
 * One of the spell checker's word lists (between WordList4 and WordList5 by word length); its words are not in the repo, so it is empty and
 * InflectionMatcher loads the other lists only.
 */
final class WordTable2 {
    static String[] words = new String[0];

    private WordTable2() {
    }
}
