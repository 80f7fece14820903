/*
 * A checked exception that carries one ErrorValue, so evaluation can stop at any depth and hand
 * that error code back to the caller.
 */
package unnamed;

public final class ErrorValueException extends Exception {
	
	private static final long serialVersionUID = 1L;

	private final ErrorValue error;

	public ErrorValueException(ErrorValue error) {
		this.error = error;
	}
	
	/**
	 * Blank input is reported as VALUE_INVALID, not as a separate code.
	 */
	public static ErrorValueException ofBlank(){
		return new ErrorValueException(ErrorValue.VALUE_INVALID);
	}
	public static ErrorValueException ofFailure(){
		return new ErrorValueException(ErrorValue.FAILURE);
	}
	
	public final ErrorValue getError() {
		return error;
	}

}
