/*
 * Groups the checked storage exceptions under one StorageException base, so callers can catch them
 * all together or tell server errors apart from failed logins.
 */
package cn.norvavio.moffice.documentmanager.storage.common;

public final class StorageErrors {
	
	public static class StorageException extends Exception {
		private static final long serialVersionUID = -8594369096212290294L;
		public StorageException() {
			super();
		}
		public StorageException(String detailMessage) {
			super(detailMessage);
		}
	}

	public static final class ServerErrorException extends StorageException {
		private static final long serialVersionUID = 8593232345991653120L;

		public ServerErrorException(String detailMessage) {
			super(detailMessage);
		}
	}

	public static final class LoginFailedException extends StorageException {
		private static final long serialVersionUID = 2687606653234787005L;

		public LoginFailedException() {
			super();
		}
		
		/**
		 * The message names only the username; the password argument is not used.
		 */
		public LoginFailedException(String username, String password) {
			super("login false: " + username);
		}
	}
	
	
}
