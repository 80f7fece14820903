package unnamed;

/**
 * Unchecked; thrown when the text of a formula cannot be compiled.
 */
public final class FormulaParseException extends RuntimeException {
    private static final long serialVersionUID = 1;

    public FormulaParseException() {
    }

    public FormulaParseException(String message) {
        super(message);
    }
}
