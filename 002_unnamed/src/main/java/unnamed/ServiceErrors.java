/*
 * Holds ServiceException, a checked exception that carries only a message.
 */
package unnamed;

public final class ServiceErrors {
	public static final class ServiceException extends Exception {
		private static final long serialVersionUID = -7835577292725053409L;

		public ServiceException(String message) {
			super(message);
		}
	}
}
