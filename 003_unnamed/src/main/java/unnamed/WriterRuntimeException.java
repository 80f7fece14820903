/*
 * Final unchecked RuntimeException subtype that carries only a message.
 */
package unnamed;

public final class WriterRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public WriterRuntimeException(String message) {
		super(message);
	}
}
