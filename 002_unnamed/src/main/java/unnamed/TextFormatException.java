/*
 * Checked exception offering the four usual Exception constructors, each passing its message, its
 * cause or both unchanged to the superclass.
 */
package unnamed;

public final class TextFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public TextFormatException() {
		super();
	}

	public TextFormatException(String msg) {
		super(msg);
	}

	public TextFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public TextFormatException(Throwable cause) {
		super(cause);
	}
}
