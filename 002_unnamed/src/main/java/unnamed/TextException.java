/*
 * Checked exception with the four usual Exception constructors, each passing any message and cause
 * straight to the superclass.
 */
package unnamed;

public final class TextException extends Exception {

	private static final long serialVersionUID = 1L;

	public TextException() {
		super();
	}

	public TextException(String s) {
		super(s);
	}

	public TextException(String message, Throwable cause) {
		super(message, cause);
	}

	public TextException(Throwable cause) {
		super(cause);
	}
}
