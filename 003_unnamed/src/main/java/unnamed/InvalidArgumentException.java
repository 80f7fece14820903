/*
 * Unchecked exception, a final IllegalArgumentException subtype carrying only a message.
 */
package unnamed;

public final class InvalidArgumentException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;
	
	public InvalidArgumentException(String message) {
		super(message);
	}
}
