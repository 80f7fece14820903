/*
 * Checked exception that carries an ErrorCode and an optional message, so callers can branch on
 * getErrorCode instead of on the text.
 */
package unnamed;

public final class ClientException extends Exception {

	private static final long serialVersionUID = 1L;
	private ErrorCode errorCode;
	
	public ClientException(ErrorCode errorCode) {
		this.errorCode  = errorCode;
	}

    public ClientException(ErrorCode errorCode, String message) {
        super(message);
		this.errorCode  = errorCode;
	}
	
	public final ErrorCode getErrorCode() {
		return errorCode;
	}

}
