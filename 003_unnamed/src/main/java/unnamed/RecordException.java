package unnamed;

/**
 * Thrown when the record classes cannot be registered or a record cannot be built from its data.
 * Unchecked, like the reader's own ReaderRuntimeException.
 */
public final class RecordException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RecordException(String message) {
        super(message);
    }

    public RecordException(String message, Throwable cause) {
        super(message, cause);
    }
}
