package unnamed;

/**
 * Base representation of a named value.
 */
public abstract class NamedValue3 {
    /**
     * Get the name of the value.
     *
     * @return the value
     */
    public abstract String getName();
}
