package unnamed;

/**
 * Thrown when a selection cannot be made into a range for a filter: it is inverted, out of the
 * sheet, or a single cell that cannot grow.
 */
public final class InvalidRangeException extends RuntimeException {
    public InvalidRangeException() {
    }
}
