package unnamed;

/**
 * The process-wide set of word and pattern filters that Environment2 holds; PatternRegistry is
 * the implementation.
 */
public interface FilterRegistry {
}
