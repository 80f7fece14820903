package unnamed;

/**
 * Stand-in for the spell checker's per-word inflection codes, which are not in the repo (nor the
 * word lists WordTable, WordList3 and WordTable2): each word of a list gets an index into
 * InflectionMatcher's patterns. A plain lowercase word gets pattern 32, which allows every regular
 * ending the matcher checks (-er/-est, plural and possessive, -s/-ed/-ing), so regular forms of
 * dictionary words are not flagged; words with capitals, digits or punctuation get pattern 0 and
 * match only as written.
 */
final class InflectionCodes {
    static final int ALL_ENDINGS = 32;
    static final int NO_ENDINGS = 0;

    private InflectionCodes() {
    }

    static int[] forWords(String[] words) {
        int[] codes = new int[words.length];
        for (int i = 0; i < words.length; i++) {
            codes[i] = isPlainLowercase(words[i]) ? ALL_ENDINGS : NO_ENDINGS;
        }
        return codes;
    }

    private static boolean isPlainLowercase(String word) {
        if (word.length() < 2) {
            return false;
        }
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (c < 'a' || c > 'z') {
                return false;
            }
        }
        return true;
    }
}
