package unnamed;

/**
 * An error held as a plain cell or array value (outside formula evaluation), e.g. an error
 * constant in an array or the criterion of a filter; one shared instance for each error code.
 */
public final class ErrorCarrier {

	private static final ErrorCarrier NULL = new ErrorCarrier(ErrorValue.CODE_NULL);
	private static final ErrorCarrier DIV0 = new ErrorCarrier(ErrorValue.CODE_DIV0);
	private static final ErrorCarrier VALUE = new ErrorCarrier(ErrorValue.CODE_VALUE);
	private static final ErrorCarrier REF = new ErrorCarrier(ErrorValue.CODE_REF);
	private static final ErrorCarrier NAME = new ErrorCarrier(ErrorValue.CODE_NAME);
	private static final ErrorCarrier NUM = new ErrorCarrier(ErrorValue.CODE_NUM);
	private static final ErrorCarrier NA = new ErrorCarrier(ErrorValue.CODE_NA);

	private final int errorCode;

	private ErrorCarrier(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * The instance for an error code; an unknown code throws IllegalArgumentException.
	 */
	public static ErrorCarrier fromCode(int errorCode) {
		switch (errorCode) {
			case ErrorValue.CODE_NULL: return NULL;
			case ErrorValue.CODE_DIV0: return DIV0;
			case ErrorValue.CODE_VALUE: return VALUE;
			case ErrorValue.CODE_REF: return REF;
			case ErrorValue.CODE_NAME: return NAME;
			case ErrorValue.CODE_NUM: return NUM;
			case ErrorValue.CODE_NA: return NA;
		}
		throw new IllegalArgumentException("Undefined error code (" + errorCode + ")");
	}

	public final int getErrorCode() {
		return this.errorCode;
	}

	/**
	 * The text that a cell shows, e.g. "#N/A".
	 */
	public final String getText() {
		return ErrorValue.getText(this.errorCode);
	}

	public final String toString() {
		return getClass().getName() + " [" + getText() + "]";
	}
}
