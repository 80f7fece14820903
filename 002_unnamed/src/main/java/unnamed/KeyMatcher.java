package unnamed;

/**
 * Interface to associate a key with a designator for comparison to another key.
 * This is useful for using ordinal values but checking for compatibility with
 * items indexed independently.
 */
public interface KeyMatcher {
    /**
     * Get the key of the ordinal it represents.  This key is compared to that
     * of the parallel value to see if they are to be considered equal
     * regardless of their ordinal values.
     *
     * @return the ordinal key
     */
    String getName();

    /**
     * Check whether the given key is to be considered equal to the one
     * associated with this index.
     *
     * @param testname the key to check against
     * @return whether they are to be considered equal
     */
    boolean accepts(String testname);
}
