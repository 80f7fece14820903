package unnamed;

/**
 * Tells whether a value meets a counting criterion (MatchCounter counts the values that do).
 */
public interface ValueMatcher {
    /**
     * @param value       the value to test
     * @param isBareValue true for a value given directly rather than read from a cell of a range
     */
    boolean matches(Value value, boolean isBareValue);
}
