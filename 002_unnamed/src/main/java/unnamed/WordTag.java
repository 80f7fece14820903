/*
 * Pairs a matcher with a text; equality and hashing use the identity of both fields, so equal but
 * distinct strings compare unequal.
 */
package unnamed;

public final class WordTag {

    public InflectionMatcher rules;
    public String text;


    @Override
    public final boolean equals(Object o) {
        return ((o instanceof WordTag)
                && (((WordTag) o).rules == rules)
                && (((WordTag) o).text == text));
    }

    @Override
    public final int hashCode() {
        return 31 * System.identityHashCode(rules) + System.identityHashCode(text);
    }
}
