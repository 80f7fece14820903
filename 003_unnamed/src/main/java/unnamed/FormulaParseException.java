package unnamed;

/**
 * Unchecked, and only the default constructor exists, so no message.
 */
public final class FormulaParseException extends RuntimeException {
    private static final long serialVersionUID = 1;
}
