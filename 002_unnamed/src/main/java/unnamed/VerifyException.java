/*
 * Checked exception for verification failures, with an optional message.
 */
package unnamed;

public final class VerifyException extends Exception {
    private static final long serialVersionUID = 1L;

    public VerifyException() {
        super();
    }

    public VerifyException(final String message) {
        super(message);
    }
}
