package unnamed;

/**
 * Interface to associate a name with an index value but permit comparison to
 * another name.  This is useful for using ordinal values but checking for
 * compatibility with items indexed independently.
 */
public interface NameMatcher {
    /**
     * Get the name of the ordinal it represents.  This name is compared to
     * that of the parallel value to see if they are to be considered equal
     * regardless of their ordinal values.
     *
     * @return the ordinal name
     */
    String getName();

    /**
     * Check whether the given name is to be considered equal to the one
     * associated with this index.
     *
     * @param testname the name to check against
     * @return whether they are to be considered equal
     */
    boolean accepts(String testname);
}
