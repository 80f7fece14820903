/*
 * Final unchecked RuntimeException subtype that carries only a message.
 */
package unnamed;

public final class ReaderRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public ReaderRuntimeException(String message) {
		super(message);
	}
}
