package unnamed;

/**
 * An unchecked failure to read a part of a package, carrying the I/O or construction error.
 */
public final class PartReadException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PartReadException(Throwable cause) {
        super(cause);
    }
}
