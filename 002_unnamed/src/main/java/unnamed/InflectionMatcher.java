/*
 * Holds a word-to-code table and decides whether a word is an inflected form of a stored base
 * word. loadDictionary fills the table from paired word and code arrays, and each stored code is
 * an index into patterns, whose entry lists the space-separated tags the base word allows.
 * isSuffixedForm picks a rule by the word's last character and strips or rewrites the ending to
 * rebuild a candidate base. It looks that base up through matchesWord and accepts only if the
 * base's tag string contains what the ending requires. firstWordOfLength and nextWordOfLength
 * expose the table's length-filtered enumeration, which SpellSuggester walks to gather candidates.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Dictionary of words with their inflection codes. Checks whether a word is an
 * inflected form of a word in the dictionary.
 */
public final class InflectionMatcher {

    /**
     * Size passed to the table's allocate call before loading; it is static and non-final, so
     * changing it affects every instance loaded afterwards.
     */
    static int dictionaryCapacity = 53480;
    /**
     * The position in this list is the suffix code stored in the table, so entries must keep this
     * order; the initial capacity matches the 34 codes, 0 to 33.
     */
    ArrayList<String> patterns = new ArrayList<String>(34);
    /**
     * Maps each dictionary word to its suffix code; filled only by loadDictionary.
     */
    StringIntTable trie = new StringIntTable();
    /**
     * Single holder reused by isSuffixedForm for every lookup; each matchesWord call overwrites
     * its value.
     */
    IntRef cursor = new IntRef();

    /**
     * Every entry ends with a space and its tags are separated by single spaces; code 0 is a lone
     * space, so a word with that code satisfies no tag search.
     */
    public InflectionMatcher() {
        patterns.add(" "); // suffix code 0
        patterns.add("a_r "); // 1
        patterns.add("a_t "); // 2
        patterns.add("n_c "); // 3
        patterns.add("v_g "); // 4
        patterns.add("v_s "); // 5
        patterns.add("a_r a_t "); // 6
        patterns.add("n_c n_s "); // 7
        patterns.add("n_c v_g "); // 8
        patterns.add("n_c v_s "); // 9
        patterns.add("v_d v_s "); // 10
        patterns.add("v_g v_s "); // 11
        patterns.add("a_r a_t n_c "); // 12
        patterns.add("a_r a_t v_s "); // 13
        patterns.add("n_c n_s v_s "); // 14
        patterns.add("n_c v_d v_s "); // 15
        patterns.add("n_c v_g v_s "); // 16
        patterns.add("v_d v_g v_s "); // 17
        patterns.add("a_r a_t n_c v_g "); // 18
        patterns.add("a_r a_t n_s n_c "); // 19
        patterns.add("a_r a_t v_d v_s "); // 20
        patterns.add("a_r a_t v_g v_s "); // 21
        patterns.add("n_c n_s v_d v_s "); // 22
        patterns.add("n_c n_s v_g v_s "); // 23
        patterns.add("n_c v_d v_g v_s "); // 24
        patterns.add("a_r a_t n_c n_s v_s "); // 25
        patterns.add("a_r a_t v_s v_d v_g "); // 26
        patterns.add("n_c n_s v_d v_g v_s "); // 27
        patterns.add("a_r a_t n_c n_s v_d v_s "); // 28
        patterns.add("a_r a_t n_c n_s v_g v_s "); // 29
        patterns.add("a_r a_t n_c v_d v_g v_s "); // 30
        patterns.add("a_r n_c n_s v_d v_g v_s "); // 31
        patterns.add("a_r a_t n_s n_c v_s v_d v_g "); // 32
        patterns.add("n_c v_d v_g "); // 33
    }

    /**
     * Callers read result.value only after a true return and use it directly as an index into
     * patterns, so every stored code must lie in 0 to 33 or that get throws.
     */
    public final boolean matchesWord(String word, IntRef result) {
        return trie.contains(word, result);
    }

    public final boolean loadDictionary() {
        trie.allocate(dictionaryCapacity);

        // Each word list is paired by position with a code array, which must be at least as long
        // as its word list or the loop throws ArrayIndexOutOfBoundsException; a word present in
        // several lists is put once per list.
        for (int i = 0, max = WordList.words.length; i < max; i++) {
            trie.put(WordList.words[i], CharTypeTable.typeTable[i]);
        }

        for (int i = 0, max = WordList2.words.length; i < max; i++) {
            trie.put(WordList2.words[i], TransitionTable.transitions[i]);
        }

        for (int i = 0, max = WordTable.words.length; i < max; i++) {
            trie.put(WordTable.words[i], IntTable.values[i]);
        }

        for (int i = 0, max = WordList3.words.length; i < max; i++) {
            trie.put(WordList3.words[i], CharClassTable.categoryCodes[i]);
        }

        for (int i = 0, max = WordList4.words.length; i < max; i++) {
            trie.put(WordList4.words[i], IntTables.values[i]);
        }

        for (int i = 0, max = WordTable2.words.length; i < max; i++) {
            trie.put(WordTable2.words[i], LookupTable.lookupValues[i]);
        }

        for (int i = 0, max = WordList5.words.length; i < max; i++) {
            trie.put(WordList5.words[i], LookupTable2.values[i]);
        }

        for (int i = 0, max = WordList6.words.length; i < max; i++) {
            trie.put(WordList6.words[i], NounCodes.codes[i]);
        }

        for (int i = 0, max = AuxiliaryIrregulars.words.length; i < max; i++) {
            trie.put(AuxiliaryIrregulars.words[i], AuxiliaryCodes.codes[i]);
        }

        // Always returns true; no step here reports failure.
        return true;
    }

    /**
     * Null or empty input is rejected before chars[length - 1] is read.
     */
    public final boolean isSuffixedForm(String stem) {
        if ((stem == null) || (stem.length() == 0)) {
            return false;
        }
        IntRef ptr = cursor;
        String testWord;
        int length = stem.length();
        char[] chars = stem.toCharArray();
        int length2;
        // The last character selects the ending family; any other final character means no rule
        // applies.
        switch (chars[length - 1]) {
            case '\'':
                // Plural possessive such as ladies': needs at least three characters ending in s',
                // drops the apostrophe and tests testWord as a plural; every branch demands the
                // n_s tag on the rebuilt base.
                if (length >= 3 && chars[length - 2] == 's') {
                    testWord = stem.substring(0, length - 1);
                    length2 = testWord.length();
                    // Consonant plus ies becomes y. For ladies, length2 is 6, ies starts at 3 and
                    // chars[2] is d, so lady is looked up; chars can be indexed with length2
                    // because testWord shares stem's prefix.
                    if (length2 >= 4
                            && testWord.regionMatches(length2 - 3, "ies", 0, 3)
                            && chars[length2 - 4] != 'a'
                            && chars[length2 - 4] != 'e'
                            && chars[length2 - 4] != 'i'
                            && chars[length2 - 4] != 'o'
                            && chars[length2 - 4] != 'u'
                            && this.matchesWord(testWord.substring(0, length2 - 3) + "y", ptr)
                            && this.patterns.get(ptr.value).indexOf("n_s") != -1) {
                        return true;
                    } else if (length2 >= 4
                            && testWord.regionMatches(length2 - 2, "es", 0, 2)
                            && (testWord.regionMatches(length2 - 4, "ch", 0, 2)
                                || testWord.regionMatches(length2 - 4, "sh", 0, 2)
                                || testWord.regionMatches(length2 - 3, "s", 0, 1)
                                || testWord.regionMatches(length2 - 3, "x", 0, 1))
                            && this.matchesWord(testWord.substring(0, length2 - 2), ptr)
                            && this.patterns.get(ptr.value).indexOf("n_s") != -1) {
                        return true;
                    } else if (length2 >= 3
                            && (testWord.regionMatches(length2 - 3, "ay", 0, 2)
                            || testWord.regionMatches(length2 - 3, "ey", 0, 2)
                            || testWord.regionMatches(length2 - 3, "iy", 0, 2)
                            || testWord.regionMatches(length2 - 3, "oy", 0, 2)
                            || testWord.regionMatches(length2 - 3, "uy", 0, 2))) {
                        if (this.matchesWord(testWord.substring(0, length2 - 1), ptr)
                                && this.patterns.get(ptr.value).indexOf("n_s") != -1) {
                            return true;
                        }
                    } else if (length2 >= 3
                            && chars[length2 - 2] != 's'
                            && chars[length2 - 2] != 'x'
                            && !testWord.regionMatches(length2 - 3, "ch", 0, 2)
                            && !testWord.regionMatches(length2 - 3, "sh", 0, 2)
                            && this.matchesWord(testWord.substring(0, length2 - 1), ptr)
                            && this.patterns.get(ptr.value).indexOf("n_s") != -1) {
                        return true;
                    }
                }
                return false;
            // Past forms in d. Each accepting test looks for the character with code 100 through
            // indexOf(int), which finds that single character inside any tag rather than matching
            // a whole tag.
            case 'd':
                // Consonant plus ied becomes y, so tried looks up try.
                if (length >= 4
                        && stem.regionMatches(length - 3, "ied", 0, 3)
                        && chars[length - 4] != 'a'
                        && chars[length - 4] != 'e'
                        && chars[length - 4] != 'i'
                        && chars[length - 4] != 'o'
                        && chars[length - 4] != 'u'
                        && this.matchesWord(stem.substring(0, length - 3) + "y", ptr)
                        && this.patterns.get(ptr.value).indexOf(100) != -1) {
                    return true;
                } else if (length >= 4 && stem.regionMatches(length - 2, "ed", 0, 2)) {
                    // Without vowel-y before ed, ed is stripped only when the letter before it is
                    // not e or y; a base ending in e, as in agreed, is left to the strip-d step
                    // below.
                    if (!stem.regionMatches(length - 4, "ay", 0, 2)
                            && !stem.regionMatches(length - 4, "ey", 0, 2)
                            && !stem.regionMatches(length - 4, "iy", 0, 2)
                            && !stem.regionMatches(length - 4, "oy", 0, 2)
                            && !stem.regionMatches(length - 4, "uy", 0, 2)) {
                        if (chars[length - 3] != 'e'
                                && chars[length - 3] != 'y'
                                && this.matchesWord(stem.substring(0, length - 2), ptr)
                                && this.patterns.get(ptr.value).indexOf(100) != -1) {
                            return true;
                        }
                    } else if (this.matchesWord(stem.substring(0, length - 2), ptr)
                            && this.patterns.get(ptr.value).indexOf(100) != -1) {
                        return true;
                    }
                }
                // Fallback for bases ending in e: when the second-to-last character is e only the
                // d is dropped, so baked looks up bake after bak failed above.
                if (length >= 3
                        && stem.regionMatches(length - 2, "e", 0, 1)
                        && this.matchesWord(stem.substring(0, length - 1), ptr)
                        && this.patterns.get(ptr.value).indexOf(100) != -1) {
                    return true;
                }

                return false;
            case 'g':
                // Needs at least one character before ing, then tries the bare stem, stem plus e
                // and stem plus y in that order; making fails on mak and succeeds on make.
                if (length < 4 || !stem.regionMatches(length - 3, "ing", 0, 3)) {
                    return false;
                } else if (this.matchesWord(stem.substring(0, length - 3), ptr)
                        && this.patterns.get(ptr.value).indexOf(103) != -1) {
                    return true;
                } else if (this.matchesWord(stem.substring(0, length - 3) + "e", ptr)
                        && this.patterns.get(ptr.value).indexOf(103) != -1) {
                    return true;
                } else {
                    return this.matchesWord(stem.substring(0, length - 3) + "y", ptr)
                            && this.patterns.get(ptr.value).indexOf(103) != -1;
                }
            case 'r':
                // Comparatives mirror the d rules with ier, er and a strip-r fallback, checking
                // for the character with code 114; happier looks up happy.
                if (length >= 4
                        && stem.regionMatches(length - 3, "ier", 0, 3)
                        && chars[length - 4] != 'a'
                        && chars[length - 4] != 'e'
                        && chars[length - 4] != 'i'
                        && chars[length - 4] != 'o'
                        && chars[length - 4] != 'u'
                        && this.matchesWord(stem.substring(0, length - 3) + "y", ptr)
                        && this.patterns.get(ptr.value).indexOf(114) != -1) {
                    return true;
                } else if (length >= 4 && stem.regionMatches(length - 2, "er", 0, 2)) {
                    if (!stem.regionMatches(length - 4, "ay", 0, 2)
                            && !stem.regionMatches(length - 4, "ey", 0, 2)
                            && !stem.regionMatches(length - 4, "iy", 0, 2)
                            && !stem.regionMatches(length - 4, "oy", 0, 2)
                            && !stem.regionMatches(length - 4, "uy", 0, 2)) {
                        if (chars[length - 3] != 'e'
                                && chars[length - 3] != 'y'
                                && this.matchesWord(stem.substring(0, length - 2), ptr)
                                && this.patterns.get(ptr.value).indexOf(114) != -1) {
                            return true;
                        }
                    } else if (this.matchesWord(stem.substring(0, length - 2), ptr)
                            && this.patterns.get(ptr.value).indexOf(114) != -1) {
                        return true;
                    }
                }
                if (length >= 3
                        && chars[length - 2] == 'e'
                        && this.matchesWord(stem.substring(0, length - 1), ptr)
                        && this.patterns.get(ptr.value).indexOf(114) != -1) {
                    return true;
                }

                return false;
            case 's':
                // Singular possessive: a word ending in 's with at least one character before it
                // loses both, and its base must carry the character with code 99.
                if (length >= 3 && chars[length - 2] == '\'') {
                    testWord = stem.substring(0, length - 2);
                    return matchesWord(testWord, ptr)
                            ? this.patterns.get(ptr.value).indexOf(99) != -1 : false;
                } else if (length >= 4
                        && stem.regionMatches(length - 3, "ies", 0, 3)
                        && chars[length - 4] != 'a'
                        && chars[length - 4] != 'e'
                        && chars[length - 4] != 'i'
                        && chars[length - 4] != 'o'
                        && chars[length - 4] != 'u'
                        && this.matchesWord(stem.substring(0, length - 3) + "y", ptr)
                        && this.patterns.get(ptr.value).indexOf(115) != -1) {
                    return true;
                } else if (length >= 4
                        && stem.regionMatches(length - 2, "es", 0, 2)
                        && (stem.regionMatches(length - 4, "ch", 0, 2)
                        || stem.regionMatches(length - 4, "sh", 0, 2)
                        || stem.regionMatches(length - 3, "s", 0, 1)
                        || stem.regionMatches(length - 3, "x", 0, 1))
                        && this.matchesWord(stem.substring(0, length - 2), ptr)
                        && this.patterns.get(ptr.value).indexOf(115) != -1) {
                    return true;
                } else if (length >= 3
                        && (stem.regionMatches(length - 3, "ay", 0, 2)
                        || stem.regionMatches(length - 3, "ey", 0, 2)
                        || stem.regionMatches(length - 3, "iy", 0, 2)
                        || stem.regionMatches(length - 3, "oy", 0, 2)
                        || stem.regionMatches(length - 3, "uy", 0, 2))) {
                    if (this.matchesWord(stem.substring(0, length - 1), ptr)
                            && this.patterns.get(ptr.value).indexOf(115) != -1) {
                        return true;
                    }
                } else if (length >= 3
                        && chars[length - 2] != 's'
                        && chars[length - 2] != 'x'
                        && !stem.regionMatches(length - 3, "ch", 0, 2)
                        && !stem.regionMatches(length - 3, "sh", 0, 2)
                        && this.matchesWord(stem.substring(0, length - 1), ptr)
                        && this.patterns.get(ptr.value).indexOf(115) != -1) {
                    return true;
                }

                return false;
            case 't':
                // Superlatives: consonant plus iest becomes y, est is stripped after vowel plus y
                // or after a letter other than e or y, and the last step drops only st, so latest
                // looks up late after lat fails. The length >= 5 guards keep length - 5
                // non-negative.
                if (length >= 5
                        && stem.regionMatches(length - 4, "iest", 0, 4)
                        && chars[length - 5] != 'a'
                        && chars[length - 5] != 'e'
                        && chars[length - 5] != 'i'
                        && chars[length - 5] != 'o'
                        && chars[length - 5] != 'u'
                        && this.matchesWord(stem.substring(0, length - 4) + "y", ptr)
                        && this.patterns.get(ptr.value).indexOf(116) != -1) {
                    return true;
                } else if (length >= 5 && stem.regionMatches(length - 3, "est", 0, 3)) {
                    if (!stem.regionMatches(length - 5, "ay", 0, 2)
                            && !stem.regionMatches(length - 5, "ey", 0, 2)
                            && !stem.regionMatches(length - 5, "iy", 0, 2)
                            && !stem.regionMatches(length - 5, "oy", 0, 2)
                            && !stem.regionMatches(length - 5, "uy", 0, 2)) {
                        if (chars[length - 4] != 'e'
                                && chars[length - 4] != 'y'
                                && this.matchesWord(stem.substring(0, length - 3), ptr)
                                && this.patterns.get(ptr.value).indexOf(116) != -1) {
                            return true;
                        }
                    } else if (this.matchesWord(stem.substring(0, length - 3), ptr)
                            && this.patterns.get(ptr.value).indexOf(116) != -1) {
                        return true;
                    }
                }
                if (length >= 4
                        && stem.regionMatches(length - 3, "est", 0, 3)
                        && this.matchesWord(stem.substring(0, length - 2), ptr)
                        && this.patterns.get(ptr.value).indexOf(116) != -1) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * SpellSuggester calls this once per length, then nextWordOfLength with the same length,
     * treating null or an empty string as the end.
     */
    public final String firstWordOfLength(int length) {
        return trie.firstKey(length);
    }

    public final String nextWordOfLength(int length) {
        return trie.nextKey(length);
    }
}
