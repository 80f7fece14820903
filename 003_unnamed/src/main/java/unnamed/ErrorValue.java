package unnamed;

/**
 * An error met while a formula is evaluated, with its code as stored in BIFF files (#NULL! 0x00,
 * #DIV/0! 0x07, #VALUE! 0x0F, #REF! 0x17, #NAME? 0x1D, #NUM! 0x24, #N/A 0x2A). The functions name
 * the same errors after the case that raises them, so several constants share one instance.
 */
public final class ErrorValue implements Value {

	public static final int CODE_NULL = 0x00;
	public static final int CODE_DIV0 = 0x07;
	public static final int CODE_VALUE = 0x0F;
	public static final int CODE_REF = 0x17;
	public static final int CODE_NAME = 0x1D;
	public static final int CODE_NUM = 0x24;
	public static final int CODE_NA = 0x2A;

	public static final ErrorValue NULL = new ErrorValue(CODE_NULL);
	public static final ErrorValue DIV0 = new ErrorValue(CODE_DIV0);
	public static final ErrorValue VALUE = new ErrorValue(CODE_VALUE);
	public static final ErrorValue REF = new ErrorValue(CODE_REF);
	public static final ErrorValue NAME = new ErrorValue(CODE_NAME);
	public static final ErrorValue NUM = new ErrorValue(CODE_NUM);
	public static final ErrorValue NA = new ErrorValue(CODE_NA);

	/** A divisor of zero. */
	public static final ErrorValue DIV_ZERO = DIV0;
	/** Too few values to compute the statistic, e.g. a variance of one value. */
	public static final ErrorValue INSUFFICIENT_DATA = DIV0;
	/** An argument of the wrong type, or a value that cannot be converted. */
	public static final ErrorValue VALUE_INVALID = VALUE;
	/** An evaluation that cannot go on. */
	public static final ErrorValue FAILURE = VALUE;
	/** A call with the wrong number of arguments. */
	public static final ErrorValue ARG_COUNT = VALUE;
	public static final ErrorValue WRONG_ARG_COUNT = VALUE;
	public static final ErrorValue INVALID_ARGUMENT_COUNT = VALUE;
	/** A number outside the domain of the function, or a result that is not finite. */
	public static final ErrorValue INVALID_NUMBER = NUM;
	public static final ErrorValue INVALID_NUM = NUM;
	/** Ranges whose sizes do not fit together. */
	public static final ErrorValue DIM = REF;
	public static final ErrorValue INVALID_DIMENSIONS = REF;
	/** No value available. */
	public static final ErrorValue NOT_AVAILABLE = NA;

	private final int errorCode;

	private ErrorValue(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * The instance for an error code; an unknown code throws IllegalArgumentException.
	 */
	public static ErrorValue valueOf(int errorCode) {
		switch (errorCode) {
			case CODE_NULL: return NULL;
			case CODE_DIV0: return DIV0;
			case CODE_VALUE: return VALUE;
			case CODE_REF: return REF;
			case CODE_NAME: return NAME;
			case CODE_NUM: return NUM;
			case CODE_NA: return NA;
		}
		throw new IllegalArgumentException("Unexpected error code (" + errorCode + ")");
	}

	/**
	 * The text that a cell shows for an error code, e.g. "#DIV/0!".
	 */
	public static String getText(int errorCode) {
		switch (errorCode) {
			case CODE_NULL: return "#NULL!";
			case CODE_DIV0: return "#DIV/0!";
			case CODE_VALUE: return "#VALUE!";
			case CODE_REF: return "#REF!";
			case CODE_NAME: return "#NAME?";
			case CODE_NUM: return "#NUM!";
			case CODE_NA: return "#N/A";
		}
		return "~non~std~err(" + errorCode + ")~";
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final String toString() {
		return getClass().getName() + " [" + getText(errorCode) + "]";
	}
}
