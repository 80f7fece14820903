/*
 * Unchecked exception with an optional message; as a RuntimeException, callers need not declare or
 * catch it.
 */
package unnamed;

public final class TextEditException extends RuntimeException {

    private static final long serialVersionUID = -965459879744468707L;

    public TextEditException() {
        super();
    }

    public TextEditException(String message) {
        super(message);
    }

} // TextEditException
